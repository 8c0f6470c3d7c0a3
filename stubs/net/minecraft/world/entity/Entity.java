/* Stand-in for the host's Entity: only the members this mod calls. */
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final int id = IDS.incrementAndGet();
    protected Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean removed;
    private boolean shiftKeyDown;
    private CompoundTag persistentData;
    protected final RandomSource random = RandomSource.create();

    protected Entity(Level level) { this.level = level; }

    protected Entity() { this(null); }

    public Level level() { return level; }
    public int getId() { return id; }
    public RandomSource getRandom() { return random; }
    public Vec3 position() { return position; }
    public void setPos(Vec3 pos) { position = pos; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    /**
     * This stub only sets the flag, while the game's discard also removes the entity from its
     * level.
     */
    public void discard() { removed = true; }
    public boolean isSpectator() { return false; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public RegistryAccess registryAccess() { return level().registryAccess(); }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
}

/* Stand-in for the host's Level: only the members this mod calls. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public class Level implements BlockAndTintGetter {
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final RegistryAccess registryAccess;
    private final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, RegistryAccess registryAccess) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.registryAccess = registryAccess;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return clientSide; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public RandomSource getRandom() { return random; }
    /**
     * Game time here changes only through setGameTime and never advances on its own, unlike
     * Minecraft, where it advances each tick.
     */
    public long getGameTime() { return gameTime; }
    public void setGameTime(long time) { gameTime = time; }
    /**
     * Every position counts as loaded in this stub, unlike Minecraft, which reports false outside
     * loaded chunks.
     */
    public boolean isLoaded(BlockPos pos) { return true; }
    public boolean hasChunkAt(BlockPos pos) { return isLoaded(pos); }

    /** No spawn protection or world border in the stand-in: every loaded position may be used. */
    public boolean mayInteract(Entity entity, BlockPos pos) { return isLoaded(pos); }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, BlockState.AIR); }
    /**
     * Only stores or removes the state and always returns true; Minecraft can return false and
     * also updates neighbours and clients.
     */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos.immutable());
        else blocks.put(pos.immutable(), state);
        return true;
    }
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.isRemoved() ? null : be;
    }
    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(be.getBlockPos().immutable(), be);
    }

    /** No audio in the stand-in. */
    public void playSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {}

    /**
     * This overload is silent too.
     */
    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void addFreshEntity(Entity entity) { entities.add(entity); }
    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved()) players.add(p);
        return players;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && !e.isRemoved() && box.contains(e.position()) && filter.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }
}

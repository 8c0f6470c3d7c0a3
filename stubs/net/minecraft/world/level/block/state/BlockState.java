/* Stand-in for the host's BlockState: only the members this mod calls. */
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class BlockState {
    public static final BlockState AIR = new BlockState(new Block(), Fluids.EMPTY.defaultFluidState(), true);
    private final Block block;
    private final FluidState fluidState;
    private final boolean air;
    private final Map<Property<?>, Comparable<?>> values = new HashMap<>();

    public BlockState(Block block, FluidState fluidState, boolean air) { this.block = block; this.fluidState = fluidState; this.air = air; }

    public Block getBlock() { return block; }
    public FluidState getFluidState() { return fluidState; }
    public boolean isAir() { return air; }
    public boolean is(Block other) { return block == other; }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property.getName());
        return property.getValueClass().cast(value);
    }

    /**
     * Accepts any property and always builds a new state; Minecraft throws for properties the
     * block lacks and returns shared cached states.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        BlockState copy = new BlockState(block, fluidState, air);
        copy.values.putAll(values);
        copy.values.put(property, value);
        return copy;
    }
}

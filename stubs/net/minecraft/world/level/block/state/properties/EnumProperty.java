/* Stand-in for the host's EnumProperty: only the members this mod calls. */
package net.minecraft.world.level.block.state.properties;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private EnumProperty(String name, Class<T> type) { super(name, type); }

    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type) { return new EnumProperty<>(name, type); }
}

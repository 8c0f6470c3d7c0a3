/* Stand-in for the host's DataComponentType: only the members this mod calls. */
package net.minecraft.core.component;

/** Identity key for one kind of component value T. */
public class DataComponentType<T> {
    public DataComponentType() {
    }
}

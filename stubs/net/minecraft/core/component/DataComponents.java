/* Stand-in for the host's DataComponents: only the members this mod calls. */
package net.minecraft.core.component;

public class DataComponents {
}

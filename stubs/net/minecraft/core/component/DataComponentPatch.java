/* Stand-in for the host's DataComponentPatch: only the members this mod calls. */
package net.minecraft.core.component;

public class DataComponentPatch {
}

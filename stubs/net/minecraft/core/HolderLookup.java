/* Stand-in for the host's HolderLookup: only the members this mod calls. */
package net.minecraft.core;

public interface HolderLookup {
    /** Access to the registries a codec may need. */
    interface Provider {
    }
}

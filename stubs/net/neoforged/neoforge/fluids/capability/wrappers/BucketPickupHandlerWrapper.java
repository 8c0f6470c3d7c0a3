/* Stand-in for the host's BucketPickupHandlerWrapper: only the members this mod calls. */
package net.neoforged.neoforge.fluids.capability.wrappers;

public class BucketPickupHandlerWrapper {
}

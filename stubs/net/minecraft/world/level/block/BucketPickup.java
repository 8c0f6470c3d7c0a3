/* Stand-in for the host's BucketPickup: only the members this mod calls. */
package net.minecraft.world.level.block;

public class BucketPickup {
}

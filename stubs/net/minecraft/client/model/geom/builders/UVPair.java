/* Stand-in for the host's UVPair: only the members this mod calls. */
package net.minecraft.client.model.geom.builders;

public class UVPair {
}

/* Stand-in for the host's PacketDistributor: only the members this mod calls. */
package net.neoforged.neoforge.network;

public class PacketDistributor {
}

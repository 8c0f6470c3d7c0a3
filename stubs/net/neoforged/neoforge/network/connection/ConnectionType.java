/* Stand-in for the host's ConnectionType: only the members this mod calls. */
package net.neoforged.neoforge.network.connection;

public enum ConnectionType {
	NEOFORGE,
	OTHER
}

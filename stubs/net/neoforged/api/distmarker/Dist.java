/* Stand-in for the host's Dist: only the members this mod calls. */
package net.neoforged.api.distmarker;

public enum Dist {
	CLIENT,
	DEDICATED_SERVER
}

/* Stand-in for the host's ContentsFilterType: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

public enum ContentsFilterType {
	ALLOW, BLOCK, STORAGE
}

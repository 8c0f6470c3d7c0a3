/* Stand-in for the host's IContentsFilteredUpgrade: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

public interface IContentsFilteredUpgrade {
	ContentsFilterLogic getFilterLogic();
}

/* Stand-in for the host's MagnetUpgradeWrapper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.magnet;

import java.util.HashSet;
import java.util.Set;

public class MagnetUpgradeWrapper {
	private static long nextTickTime = 0;
	private static final Set<IMagnetPreventionChecker> magnetCheckers = new HashSet<>();

}

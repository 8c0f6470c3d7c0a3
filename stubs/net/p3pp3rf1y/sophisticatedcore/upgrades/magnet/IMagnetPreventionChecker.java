/* Stand-in for the host's IMagnetPreventionChecker: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.magnet;

public class IMagnetPreventionChecker {
}

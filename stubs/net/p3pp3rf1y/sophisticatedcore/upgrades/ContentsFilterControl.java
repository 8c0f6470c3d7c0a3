/* Stand-in for the host's ContentsFilterControl: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

public class ContentsFilterControl {
}

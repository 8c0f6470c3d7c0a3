/* Stand-in for the host's UpgradeGroup: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

public record UpgradeGroup(String name, String translName) {}

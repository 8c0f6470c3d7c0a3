/* Stand-in for the host's PrimaryMatch: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

public enum PrimaryMatch { ITEM, MOD, TAGS }

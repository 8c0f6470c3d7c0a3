/* Stand-in for the host's DepositFilterType: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.deposit;

public enum DepositFilterType {
	ALLOW, BLOCK, INVENTORY
}

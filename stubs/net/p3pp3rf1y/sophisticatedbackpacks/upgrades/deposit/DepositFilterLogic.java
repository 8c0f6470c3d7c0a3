/* Stand-in for the host's DepositFilterLogic: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.deposit;

public class DepositFilterLogic {
}

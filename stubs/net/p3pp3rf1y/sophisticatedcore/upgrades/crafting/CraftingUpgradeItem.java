/* Stand-in for the host's CraftingUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.crafting;

public class CraftingUpgradeItem {
}

/* Stand-in for the host's AlchemyUpgradeContainer: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy;

import net.minecraft.resources.Identifier;

public class AlchemyUpgradeContainer {
	public static final Identifier EMPTY_POTION_SLOT_BACKGROUND = Identifier.fromNamespaceAndPath("sophisticatedcore", "empty_potion_slot");
}

/* Stand-in for the host's Capabilities: only the members this mod calls. */
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;

public class Capabilities {
	public static final class Energy {
		public static final ItemCapability<EnergyHandler, ItemAccess> ITEM =
				new ItemCapability<>(Identifier.fromNamespaceAndPath("neoforge", "energy"));

		private Energy() {}
	}
}

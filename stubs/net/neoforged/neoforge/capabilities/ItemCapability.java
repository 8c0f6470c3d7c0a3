/* Stand-in for the host's ItemCapability: only the members this mod calls. */
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** A named capability that item stacks may offer, queried with a context of type C. */
public final class ItemCapability<T, C> {
	private final Identifier name;

	ItemCapability(Identifier name) {
		this.name = name;
	}

	public Identifier name() {
		return name;
	}

	/** No capability providers exist in the stand-in world, so lookups find nothing. */
	public T getCapability(ItemStack stack, C context) {
		return null;
	}
}

/* Stand-in for the host's FilterSlotItemHandler: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.function.Supplier;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.transfer.ResourceHandler;

/**
 * This stub passes a null container to Slot and never reads the handler, unlike the host's slot,
 * which is backed by that handler.
 */
public class FilterSlotItemHandler extends Slot {
	private final Supplier<ResourceHandler> handler;
	private Identifier background;

	public FilterSlotItemHandler(Supplier<ResourceHandler> handler, int slot, int x, int y) {
		super(null, slot, x, y);
		this.handler = handler;
	}

	public void setBackground(Identifier background) { this.background = background; }
}

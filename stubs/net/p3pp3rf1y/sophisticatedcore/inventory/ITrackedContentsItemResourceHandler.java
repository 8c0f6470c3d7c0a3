/* Stand-in for the host's ITrackedContentsItemResourceHandler: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.inventory;

import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public interface ITrackedContentsItemResourceHandler extends ResourceHandler<ItemResource> {
	int insert(ItemResource resource, int amount, TransactionContext transaction);
}

/* Stand-in for the host's IUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public interface IUpgradeItem<T extends IUpgradeWrapper> {
	UpgradeType<T> getType();

	default List<UpgradeConflictDefinition> getUpgradeConflicts() { return List.of(); }

	record UpgradeConflictDefinition(Predicate<Item> isConflictingItem, int maxConflictingAllowed,
			Component otherBeingAddedErrorMessage, Component addingOtherErrorMessage) {}
}

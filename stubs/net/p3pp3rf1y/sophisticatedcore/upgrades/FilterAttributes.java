/* Stand-in for the host's FilterAttributes: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemContainerContents;

public record FilterAttributes(Set<TagKey<Item>> tagKeys, boolean isAllowList, boolean matchDurability, boolean matchComponents,
		PrimaryMatch primaryMatch, boolean matchAnyTag, ItemContainerContents filterItems, boolean filterByStorage,
		boolean filterByInventory) {
}

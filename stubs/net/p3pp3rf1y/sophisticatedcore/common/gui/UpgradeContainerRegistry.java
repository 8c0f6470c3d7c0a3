/* Stand-in for the host's UpgradeContainerRegistry: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.resources.Identifier;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;

public final class UpgradeContainerRegistry {
	private static final Map<Identifier, UpgradeContainerType<?, ?>> TYPES = new HashMap<>();

	private UpgradeContainerRegistry() {}

	public static <W extends IUpgradeWrapper, C extends UpgradeContainerBase<W, C>> void register(Identifier id, UpgradeContainerType<W, C> type) {
		TYPES.put(id, type);
	}

	/** Builds the container of the type registered under the upgrade item's id, if there is one. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Optional<UpgradeContainerBase<?, ?>> instantiateContainer(Player player, int containerId, IUpgradeWrapper wrapper) {
		Identifier id = BuiltInRegistries.ITEM.getKey(wrapper.getUpgradeStack().getItem());
		UpgradeContainerType type = id == null ? null : TYPES.get(id);
		return type == null ? Optional.empty() : Optional.of((UpgradeContainerBase<?, ?>) type.create(player, containerId, wrapper));
	}
}

/* Stand-in for the host's UpgradeContainerRegistry: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;

public final class UpgradeContainerRegistry {
	private static final Map<Identifier, UpgradeContainerType<?, ?>> TYPES = new HashMap<>();

	private UpgradeContainerRegistry() {}

	public static <W extends IUpgradeWrapper, C extends UpgradeContainerBase<W, C>> void register(Identifier id, UpgradeContainerType<W, C> type) {
		TYPES.put(id, type);
	}
}

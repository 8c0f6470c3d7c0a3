/* Stand-in for the host's UpgradeGuiManager: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import java.util.HashMap;
import java.util.Map;

import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;

/** Pairs each upgrade container type with the factory of its settings tab. */
public class UpgradeGuiManager {
	private static final Map<UpgradeContainerType<?, ?>, TabFactory<?>> UPGRADE_TAB_FACTORIES = new HashMap<>();

	private UpgradeGuiManager() {}

	public static <W extends IUpgradeWrapper, C extends UpgradeContainerBase<W, C>> void registerTab(UpgradeContainerType<W, C> containerType, TabFactory<C> tabFactory) {
		UPGRADE_TAB_FACTORIES.put(containerType, tabFactory);
	}

	/** Builds the settings tab registered for the container's type, or null when none is. */
	@SuppressWarnings("unchecked")
	public static <C extends UpgradeContainerBase<?, ?>> UpgradeSettingsTab<C> getTab(C container, Position position, StorageScreenBase<?> screen) {
		TabFactory<C> factory = (TabFactory<C>) UPGRADE_TAB_FACTORIES.get(container.getType());
		return factory == null ? null : (UpgradeSettingsTab<C>) factory.create(container, position, screen);
	}

	public interface TabFactory<C> {
		UpgradeSettingsTab<?> create(C container, Position position, StorageScreenBase<?> screen);
	}
}

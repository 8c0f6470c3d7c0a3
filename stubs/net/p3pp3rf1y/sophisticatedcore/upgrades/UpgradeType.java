/* Stand-in for the host's UpgradeType: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public class UpgradeType<T extends IUpgradeWrapper> {
	private final IFactory<T> factory;

	public UpgradeType(IFactory<T> factory) { this.factory = factory; }

	public T create(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler) {
		return factory.create(storageWrapper, upgrade, upgradeSaveHandler);
	}

	public interface IFactory<T extends IUpgradeWrapper> {
		T create(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler);
	}
}

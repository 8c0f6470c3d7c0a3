/* Stand-in for the host's IStorageWrapper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.api;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.p3pp3rf1y.sophisticatedcore.inventory.ITrackedContentsItemResourceHandler;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.renderdata.RenderInfo;
import net.p3pp3rf1y.sophisticatedcore.settings.SettingsHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

public interface IStorageWrapper {
	Optional<UUID> getContentsUuid();
	Optional<Integer> getOpenTabId();
	void removeOpenTabId();
	SettingsHandler getSettingsHandler();
	UpgradeHandler getUpgradeHandler();
	InventoryHandler getInventoryHandler();
	ITrackedContentsItemResourceHandler getInventoryForUpgradeProcessing();
	Optional<EnergyHandler> getEnergyHandler();
	Optional<ResourceHandler<FluidResource>> getFluidHandler();
	int getNumberOfSlotRows();
	ItemStack getWrappedStorageStack();
	RenderInfo getRenderInfo();
}

/* Stand-in for the host's BackpackWrapper: a backpack's storage (slots, upgrades, settings, tanks) held in memory. */
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedcore.inventory.ITrackedContentsItemResourceHandler;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.renderdata.RenderInfo;
import net.p3pp3rf1y.sophisticatedcore.settings.SettingsHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

public class BackpackWrapper implements IBackpackWrapper {
	private final ItemStack backpack;
	/**
	 * A fresh random id is made for each wrapper and kept only in memory, so two wrappers of the
	 * same stack get different ids; in Sophisticated Backpacks the id is stored on the backpack
	 * stack and names its saved contents.
	 */
	private final UUID contentsUuid = UUID.randomUUID();
	private final InventoryHandler inventory;
	private final UpgradeHandler upgrades;
	private final SettingsHandler settings = new SettingsHandler();
	private final RenderInfo renderInfo = new RenderInfo();
	private EnergyHandler energy;
	private ResourceHandler<FluidResource> fluids;
	private Integer openTabId;

	public BackpackWrapper(ItemStack backpack, int slots, int upgradeSlots) {
		this.backpack = backpack;
		this.inventory = new InventoryHandler(slots, 1);
		this.upgrades = new UpgradeHandler(upgradeSlots, this, null, () -> {}, () -> {});
	}

	/** The backpack's tank and battery come from its tank and battery upgrades in the host. */
	public void setTanks(EnergyHandler energy, ResourceHandler<FluidResource> fluids) {
		this.energy = energy;
		this.fluids = fluids;
	}

	@Override public Optional<UUID> getContentsUuid() { return Optional.of(contentsUuid); }
	@Override public Optional<Integer> getOpenTabId() { return Optional.ofNullable(openTabId); }
	@Override public void removeOpenTabId() { openTabId = null; }
	/** Opening an upgrade's tab in the backpack screen records its container id. */
	public void setOpenTabId(int openTabId) { this.openTabId = openTabId; }
	@Override public SettingsHandler getSettingsHandler() { return settings; }
	@Override public UpgradeHandler getUpgradeHandler() { return upgrades; }
	@Override public InventoryHandler getInventoryHandler() { return inventory; }
	@Override public ITrackedContentsItemResourceHandler getInventoryForUpgradeProcessing() { return inventory; }
	@Override public Optional<EnergyHandler> getEnergyHandler() { return Optional.ofNullable(energy); }
	@Override public Optional<ResourceHandler<FluidResource>> getFluidHandler() { return Optional.ofNullable(fluids); }
	@Override public int getNumberOfSlotRows() { return (inventory.size() + 8) / 9; }
	@Override public ItemStack getWrappedStorageStack() { return backpack; }
	@Override public RenderInfo getRenderInfo() { return renderInfo; }
	@Override public int getMainColor() { return BackpackItem.getMainColor(backpack); }
	@Override public int getAccentColor() { return BackpackItem.getAccentColor(backpack); }
}

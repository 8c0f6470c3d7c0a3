/*
 * Holds the runtime state of one remote auto-smelting upgrade, built on the core auto-cooking
 * wrapper for SMELTING recipes. The endpoint, the source priority and the fuel batch are stored in
 * the upgrade stack's data, and each setter calls save() after writing. Two transfer filters sit
 * beside the core input and fuel filters. isSmeltableInput and isApprovedFuel use the core
 * filters. On the server, RemoteAutoSmeltingService runs before the inherited tick, and it reads
 * the package-visible cooldowns.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.cooking.RemoteCookingPlanner;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EndpointBinding;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.ItemDeliveryJournal;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageEndpoint;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.RecipePropertySet;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedcore.api.IIOFilterUpgrade;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.cooking.AutoCookingUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.util.RecipeHelper;
import net.p3pp3rf1y.sophisticatedcore.util.WorldHelper;

public final class RemoteAutoSmeltingUpgradeWrapper
		extends AutoCookingUpgradeWrapper<RemoteAutoSmeltingUpgradeWrapper, RemoteAutoSmeltingUpgradeItem, SmeltingRecipe>
		implements IIOFilterUpgrade, LinkedUpgradeInventory
{
	/**
	 * Key for the fuel batch in the upgrade's custom data.
	 */
	private static final String FUEL_BATCH = "fuel_batch";
	private final FilterLogic externalInputFilter;
	private final FilterLogic externalOutputFilter;
	/**
	 * Cooldowns are kept in memory for each wrapper instance and are not written to the upgrade
	 * stack's data.
	 */
	final RemoteAutoSmeltingService.Cooldowns cooldowns =
			new RemoteAutoSmeltingService.Cooldowns();

	public RemoteAutoSmeltingUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade,
			Consumer<ItemStack> saveHandler)
	{
		super(storageWrapper, upgrade, saveHandler, RecipeType.SMELTING,
				RecipePropertySet.FURNACE_INPUT, 1f);
		// These transfer filters are separate from getInputFilterLogic() and getFuelFilterLogic(),
		// which gate what gets smelted and burned.
		this.externalInputFilter = new TransferInputFilter(storageWrapper, upgrade, saveHandler);
		this.externalOutputFilter = new TransferOutputFilter(storageWrapper, upgrade, saveHandler);
	}

	@Override
	public IStorageWrapper getStorageWrapper()
	{
		return storageWrapper;
	}

	@Override
	public Optional<StorageEndpoint> getEndpoint()
	{
		return EndpointBinding.read(upgrade);
	}

	public void setEndpoint(StorageEndpoint endpoint)
	{
		EndpointBinding.write(upgrade, endpoint);
		// Saving right after the write lets the save handler persist the changed stack. Without it
		// the binding could be lost.
		save();
	}

	@Override
	public Optional<FilterLogic> getInputFilter()
	{
		// This returns the transfer input filter, not the core smelting input filter, so
		// IIOFilterUpgrade callers see the transfer rules.
		return Optional.of(externalInputFilter);
	}

	public Optional<FilterLogic> getOutputFilter()
	{
		return Optional.of(externalOutputFilter);
	}

	public SourcePriority getSourcePriority()
	{
		return PriorityLinkedStorageUpgradeWrapper.readSourcePriority(upgrade);
	}

	public void setSourcePriority(SourcePriority priority)
	{
		PriorityLinkedStorageUpgradeWrapper.writeSourcePriority(upgrade, priority);
		save();
	}

	public int getFuelBatch()
	{
		// A missing component or a missing key both read as 0. The value then goes through
		// sanitizeBatch, the same function the setter uses.
		var data = upgrade.get(DataComponents.CUSTOM_DATA);
		return RemoteCookingPlanner
				.sanitizeBatch(data == null ? 0 : data.copyTag().getIntOr(FUEL_BATCH, 0));
	}

	public void setFuelBatch(int batch)
	{
		// The value is sanitized on write as well, so stored data and reads agree.
		CustomData.update(DataComponents.CUSTOM_DATA, upgrade,
				tag -> tag.putInt(FUEL_BATCH, RemoteCookingPlanner.sanitizeBatch(batch)));
		save();
	}

	public ItemDeliveryJournal deliveryJournal(HolderLookup.Provider registries)
	{
		// Each call builds a fresh journal over the same stack, and that journal persists through
		// this wrapper's save().
		return new ItemDeliveryJournal(upgrade, registries, this::save);
	}

	public boolean hasPendingDelivery()
	{
		return ItemDeliveryJournal.hasPending(upgrade);
	}

	boolean isSmeltableInput(ItemStack stack)
	{
		// The empty check comes first, and the recipe lookup comes before the filter. A stack must
		// have a smelting recipe and also pass the core input filter.
		return !stack.isEmpty()
				&& RecipeHelper.getCookingRecipe(stack, RecipeType.SMELTING).isPresent()
				&& getInputFilterLogic().matchesFilter(stack);
	}

	boolean isApprovedFuel(ItemStack stack)
	{
		// Fuel must both burn and pass the core fuel filter.
		return isFuel(stack) && getFuelFilterLogic().matchesFilter(stack);
	}

	static boolean isFuel(ItemStack stack)
	{
		// This is static so it can test burn time without a wrapper. Burn time is measured for the
		// SMELTING recipe type against the world's fuel values, and only a positive burn time
		// counts.
		return !stack.isEmpty()
				&& stack.getBurnTime(RecipeType.SMELTING, WorldHelper.getFuelValues()) > 0;
	}

	@Override
	public void tick(Entity entity, Level level, BlockPos pos)
	{
		// The remote service runs only on the server side. The inherited tick still runs on both
		// sides, after the service.
		if (!level.isClientSide()) {
			RemoteAutoSmeltingService.tick(this, entity, level, pos);
		}
		super.tick(entity, level, pos);
	}
}

/* Stand-in for the host's AutoCookingUpgradeWrapper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.cooking;

import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipePropertySet;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.inventory.ITrackedContentsItemResourceHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterAttributes;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeItemBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeWrapperBase;
import net.p3pp3rf1y.sophisticatedcore.util.RecipeHelper;
import net.p3pp3rf1y.sophisticatedcore.util.WorldHelper;

/**
 * Cooks what the storage holds: each tick it puts the previous result back into the storage, moves
 * a cookable stack and a fuel stack that pass the filters into the furnace slots, and cooks; a new
 * result waits in the output slot until the next tick.
 * Empty filters deny nothing.
 */
public class AutoCookingUpgradeWrapper<W extends AutoCookingUpgradeWrapper<W, U, R>, U extends UpgradeItemBase<W> & IAutoCookingUpgradeItem, R extends SmeltingRecipe>
		extends UpgradeWrapperBase<W, U> implements ITickableUpgrade {
	private static final DataComponentType<FilterAttributes> INPUT_FILTER = new DataComponentType<>();
	private static final DataComponentType<FilterAttributes> FUEL_FILTER = new DataComponentType<>();

	private final CookingLogic<R> cookingLogic;
	private final RecipeType<R> recipeType;
	private final FilterLogic inputFilterLogic;
	private final FilterLogic fuelFilterLogic;

	public AutoCookingUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler,
			RecipeType<R> recipeType, RecipePropertySet inputProperties, float burnTimeModifier) {
		super(storageWrapper, upgrade, upgradeSaveHandler);
		this.recipeType = recipeType;
		this.cookingLogic = new CookingLogic<>(recipeType, burnTimeModifier);
		AutoCookingUpgradeConfig config = upgradeItem.getAutoCookingUpgradeConfig();
		this.inputFilterLogic = filter(upgrade, config == null ? 8 : config.inputFilterSlots.get(), INPUT_FILTER);
		this.fuelFilterLogic = filter(upgrade, config == null ? 4 : config.fuelFilterSlots.get(), FUEL_FILTER);
	}

	private FilterLogic filter(ItemStack upgrade, int slots, DataComponentType<FilterAttributes> component) {
		FilterLogic filter = new FilterLogic(upgrade, upgradeSaveHandler, slots, () -> component);
		if (upgrade.get(component) == null) {
			filter.setAllowList(false);
		}
		return filter;
	}

	public CookingLogic<R> getCookingLogic() { return cookingLogic; }

	public FilterLogic getInputFilterLogic() { return inputFilterLogic; }

	public FilterLogic getFuelFilterLogic() { return fuelFilterLogic; }

	@Override
	public void tick(Entity entity, Level level, BlockPos pos) {
		if (isInCooldown(level)) {
			return;
		}
		ITrackedContentsItemResourceHandler storage = storageWrapper.getInventoryForUpgradeProcessing();
		ItemStack output = cookingLogic.getCookOutput();
		if (!output.isEmpty()) {
			try (Transaction transaction = Transaction.openRoot()) {
				int moved = storage.insert(ItemResource.of(output), output.getCount(), transaction);
				transaction.commit();
				cookingLogic.getCookingInventory().setStackInSlotWithoutValidation(CookingLogic.COOK_OUTPUT_SLOT, output.copyWithCount(output.getCount() - moved));
			}
		}
		if (cookingLogic.getCookInput().isEmpty()) {
			moveInto(storage, CookingLogic.COOK_INPUT_SLOT, stack -> RecipeHelper.getCookingRecipe(stack, recipeType).isPresent() && inputFilterLogic.matchesFilter(stack));
		}
		if (cookingLogic.getFuel().isEmpty()) {
			moveInto(storage, CookingLogic.FUEL_SLOT, stack -> stack.getBurnTime(recipeType, WorldHelper.getFuelValues()) > 0 && fuelFilterLogic.matchesFilter(stack));
		}
		cookingLogic.tick();
	}

	private void moveInto(ITrackedContentsItemResourceHandler storage, int cookingSlot, Predicate<ItemStack> accepts) {
		for (int slot = 0; slot < storage.size(); slot++) {
			ItemResource resource = storage.getResource(slot);
			ItemStack stack = resource.toStack(storage.getAmountAsInt(slot));
			if (stack.isEmpty() || !accepts.test(stack)) {
				continue;
			}
			try (Transaction transaction = Transaction.openRoot()) {
				int moved = storage.extract(slot, resource, Math.min(stack.getCount(), stack.getMaxStackSize()), transaction);
				transaction.commit();
				cookingLogic.getCookingInventory().setStackInSlotWithoutValidation(cookingSlot, stack.copyWithCount(moved));
			}
			return;
		}
	}
}

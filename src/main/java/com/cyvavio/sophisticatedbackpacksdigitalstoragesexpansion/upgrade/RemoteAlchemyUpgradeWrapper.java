/*
 * Keeps an eight-slot alchemy filter on an upgrade item, storing each slot's condition and value
 * in the item's data components alongside the filter stacks that FilterLogic manages. The
 * constructor first trims oversized stored data, then snapshots every filter slot so that later
 * slot-change callbacks can tell a newly placed filter from a cleared one. Every setter validates
 * its input, writes a fresh immutable attribute list or flag to the item and calls save. On server
 * ticks with a player holder, work is handed to AlchemyService, and the cooldown and reservation
 * methods expose setCooldown and save to outside callers.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin.AlchemyDefinitionsAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterAttributes;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IFilteredUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy.AlchemyCondition;
import net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy.AlchemyFilterAttribute;
import net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy.AlchemyUpgradeWrapper;

public final class RemoteAlchemyUpgradeWrapper extends PriorityLinkedStorageUpgradeWrapper<RemoteAlchemyUpgradeWrapper, RemoteAlchemyUpgradeItem> implements IFilteredUpgrade, ITickableUpgrade {
	public static final int FILTER_SLOT_COUNT = 8;

	private final FilterLogic filterLogic;
	/**
	 * Last seen copy of each filter slot, compared with the new stack in syncFilterAttributes to
	 * detect a slot being filled or cleared.
	 */
	private final ItemStack[] previousFilters = new ItemStack[FILTER_SLOT_COUNT];

	public RemoteAlchemyUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> saveHandler) {
		super(storageWrapper, upgrade, saveHandler);
		// Runs before FilterLogic reads the FILTER_ATTRIBUTES component, so the handler is built
		// from already trimmed data.
		normalizeFilterAttributes();
		filterLogic = new FilterLogic(upgrade, saveHandler, FILTER_SLOT_COUNT, this::isDefinedAlchemyItem, ModCoreDataComponents.FILTER_ATTRIBUTES);
		FilterLogic.ObservableFilterItemStackHandler filterHandler = filterLogic.getFilterHandler();
		for (int slot = 0; slot < FILTER_SLOT_COUNT; slot++) {
			// Copied so that later edits to the handler's stacks cannot alter the snapshot.
			previousFilters[slot] = filterHandler.getStackInSlot(slot).copy();
		}
		// Registered only after the snapshot is filled, so the first callback compares against the
		// real prior contents.
		filterLogic.getFilterHandler().setOnSlotChange(this::syncFilterAttributes);
		normalizeAlchemyAttributes();
	}

	@Override
	public FilterLogic getFilterLogic() {
		return filterLogic;
	}

	public List<AlchemyFilterAttribute> getAlchemyAttributes() {
		List<AlchemyFilterAttribute> stored = upgrade.getOrDefault(ModCoreDataComponents.ALCHEMY_FILTER_ATTRIBUTES, List.of());
		List<AlchemyFilterAttribute> result = new ArrayList<>(FILTER_SLOT_COUNT);
		// Always yields exactly eight entries, so indexes 0 to 7 are valid. For example, three
		// stored entries give entries 3 to 7 as empty NEVER attributes, and stored entries past
		// index 7 are dropped.
		for (int i = 0; i < FILTER_SLOT_COUNT; i++) {
			if (i < stored.size()) {
				result.add(stored.get(i));
			} else {
				result.add(new AlchemyFilterAttribute(ItemStack.EMPTY, AlchemyCondition.NEVER, AlchemyCondition.NEVER.defaultValue()));
			}
		}
		return result;
	}

	public AlchemyCondition getCondition(int slot) {
		// A slot outside 0 to 7 throws from the list lookup, because there is no range check here.
		return getAlchemyAttributes().get(slot).condition();
	}

	public float getValue(int slot) {
		return getAlchemyAttributes().get(slot).value();
	}

	public void setConditionValue(int slot, AlchemyCondition condition, float value) {
		// Out-of-range slots, a null condition, NaN or infinite values and empty filter slots are
		// ignored without saving.
		if (slot < 0 || slot >= FILTER_SLOT_COUNT || condition == null || !Float.isFinite(value) || filterLogic.getFilterHandler().getStackInSlot(slot).isEmpty()) {
			return;
		}
		// Only HURT keeps a custom value; every other condition uses its default
		value = condition == AlchemyCondition.HURT ? Math.clamp(value, 0F, 1F) : condition.defaultValue();
		List<AlchemyFilterAttribute> attributes = getAlchemyAttributes();
		attributes.set(slot, attributes.get(slot).setConditionAndValue(condition, value));
		// getAlchemyAttributes returns a new mutable list, so the edit reaches the item only
		// through this set. For example, HURT with 1.5 is stored as 1.0.
		upgrade.set(ModCoreDataComponents.ALCHEMY_FILTER_ATTRIBUTES, List.copyOf(attributes));
		save();
	}

	public void setConditionValue(int slot, AlchemyCondition condition) {
		// A null condition throws here, before the three-argument guard can reject it.
		setConditionValue(slot, condition, condition.defaultValue());
	}

	public void setValue(int slot, float value) {
		// Only changes a slot whose current condition is already HURT; the range check comes first
		// so getCondition never indexes out of bounds.
		if (slot < 0 || slot >= FILTER_SLOT_COUNT || getCondition(slot) != AlchemyCondition.HURT || !Float.isFinite(value)) {
			return;
		}
		setConditionValue(slot, AlchemyCondition.HURT, Math.clamp(value, 0F, 1F));
	}

	public boolean shouldMatchAllEffects() {
		// Each match flag defaults to true when its component is absent.
		return upgrade.getOrDefault(ModCoreDataComponents.MATCH_ALL_EFFECTS, true);
	}

	public void setMatchAllEffects(boolean value) {
		upgrade.set(ModCoreDataComponents.MATCH_ALL_EFFECTS, value);
		save();
	}

	public boolean shouldMatchEffectDuration() {
		return upgrade.getOrDefault(ModCoreDataComponents.MATCH_EFFECT_DURATION, true);
	}

	public void setMatchEffectDuration(boolean value) {
		upgrade.set(ModCoreDataComponents.MATCH_EFFECT_DURATION, value);
		save();
	}

	public boolean shouldMatchEffectAmplifier() {
		return upgrade.getOrDefault(ModCoreDataComponents.MATCH_EFFECT_AMPLIFIER, true);
	}

	public void setMatchEffectAmplifier(boolean value) {
		upgrade.set(ModCoreDataComponents.MATCH_EFFECT_AMPLIFIER, value);
		save();
	}

	public boolean isValidAlchemyItem(ItemStack stack) {
		return isDefinedAlchemyItem(stack);
	}

	public List<AlchemyUpgradeWrapper.AlchemyItemDefinition> getItemDefinitions() {
		return AlchemyDefinitionsAccessor.sophisticatedBackpackIsAddon$getItemDefinitions();
	}

	private boolean isDefinedAlchemyItem(ItemStack stack) {
		// An empty stack never matches; otherwise any alchemy definition whose filter accepts the
		// stack is enough.
		return !stack.isEmpty() && getItemDefinitions().stream().anyMatch(definition -> definition.filter().test(stack));
	}

	private void syncFilterAttributes(int changedSlot) {
		List<AlchemyFilterAttribute> attributes = getAlchemyAttributes();
		ItemStack filter = filterLogic.getFilterHandler().getStackInSlot(changedSlot).copy();
		AlchemyCondition condition = attributes.get(changedSlot).condition();
		float value = attributes.get(changedSlot).value();
		ItemStack previous = previousFilters[changedSlot];
		// A newly set filter takes its definition's default condition; a cleared one resets to NEVER
		if (previous.isEmpty() && !filter.isEmpty()) {
			// The first matching definition decides the condition; if none matches, the slot falls
			// back to NEVER.
			condition = getItemDefinitions().stream()
					.filter(definition -> definition.filter().test(filter))
					.map(definition -> definition.getDefaultCondition().apply(filter))
					.findFirst()
					.orElse(AlchemyCondition.NEVER);
			value = condition.defaultValue();
		} else if (!previous.isEmpty() && filter.isEmpty()) {
			condition = AlchemyCondition.NEVER;
			value = condition.defaultValue();
		}
		// Updated before writing so the next change to this slot compares against this stack.
		previousFilters[changedSlot] = filter.copy();
		// Swapping one non-empty filter for another keeps the slot's existing condition and value.
		attributes.set(changedSlot, attributes.get(changedSlot).setFilter(filter).setConditionAndValue(condition, value));
		upgrade.set(ModCoreDataComponents.ALCHEMY_FILTER_ATTRIBUTES, List.copyOf(attributes));
		save();
	}

	private void normalizeAlchemyAttributes() {
		List<AlchemyFilterAttribute> stored = upgrade.getOrDefault(ModCoreDataComponents.ALCHEMY_FILTER_ATTRIBUTES, List.of());
		// Only lists longer than eight are rewritten; shorter ones are left to be padded on read.
		if (stored.size() > FILTER_SLOT_COUNT) {
			upgrade.set(ModCoreDataComponents.ALCHEMY_FILTER_ATTRIBUTES, List.copyOf(stored.subList(0, FILTER_SLOT_COUNT)));
			save();
		}
	}

	private void normalizeFilterAttributes() {
		FilterAttributes stored = upgrade.get(ModCoreDataComponents.FILTER_ATTRIBUTES);
		// With no component, or eight or fewer slots, nothing is written and save is not called.
		if (stored == null || stored.filterItems().getSlots() <= FILTER_SLOT_COUNT) {
			return;
		}
		// Trim stored filter items down to the supported slot count
		NonNullList<ItemStack> storedFilters = NonNullList.withSize(stored.filterItems().getSlots(), ItemStack.EMPTY);
		stored.filterItems().copyInto(storedFilters);
		List<ItemStack> filters = List.copyOf(storedFilters.subList(0, FILTER_SLOT_COUNT));
		// Every other setting is carried over unchanged and only the item contents are replaced;
		// for example, twelve stored slots keep the first eight.
		FilterAttributes normalized = new FilterAttributes(
				stored.tagKeys(),
				stored.isAllowList(),
				stored.matchDurability(),
				stored.matchComponents(),
				stored.primaryMatch(),
				stored.matchAnyTag(),
				ItemContainerContents.fromItems(filters),
				stored.filterByStorage(),
				stored.filterByInventory()
		);
		upgrade.set(ModCoreDataComponents.FILTER_ATTRIBUTES, normalized);
		save();
	}

	@Override
	public void tick(Entity entity, Level level, BlockPos pos) {
		// Does nothing on the client or when the holder is not a ServerPlayer.
		if (!level.isClientSide() && entity instanceof ServerPlayer player) {
			AlchemyService.tick(this, player);
		}
	}

	public void setServiceCooldown(Level level, int ticks) {
		// Public pass-through to the inherited setCooldown.
		setCooldown(level, ticks);
	}

	public boolean hasPendingReservation() {
		// Pending state is read from the upgrade stack itself.
		return AlchemyReservation.hasPending(upgrade);
	}

	public void saveReservationChange() {
		// Exposes save so that callers who changed reservation data on the upgrade stack can
		// persist it.
		save();
	}
}

/*
 * Menu side of the remote alchemy upgrade: it shows eight filter slots from the wrapper's filter
 * handler, with the empty-potion background. Getters read straight from the wrapper, while setters
 * encode each change as a small CompoundTag sent with sendDataToServer. handleSettingsPacket
 * decodes these tags, validates them and writes the result back into the wrapper. A slot's
 * condition can change only while that slot holds a filter.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.p3pp3rf1y.sophisticatedcore.common.gui.FilterSlotItemHandler;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy.AlchemyCondition;
import net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy.AlchemyUpgradeContainer;

public final class RemoteAlchemyUpgradeContainer extends PriorityLinkedStorageUpgradeContainer<RemoteAlchemyUpgradeWrapper, RemoteAlchemyUpgradeContainer> {
	/**
	 * These keys are shared by the sending setters and handleSettingsPacket, so both sides must
	 * change together.
	 */
	private static final String DATA_SLOT = "alchemySlot";
	private static final String DATA_CONDITION = "alchemyCondition";
	private static final String DATA_VALUE = "alchemyValue";
	private static final String DATA_MATCH_ALL = "alchemyMatchAll";
	private static final String DATA_MATCH_DURATION = "alchemyMatchDuration";
	private static final String DATA_MATCH_AMPLIFIER = "alchemyMatchAmplifier";

	public RemoteAlchemyUpgradeContainer(Player player, int containerId, RemoteAlchemyUpgradeWrapper upgradeWrapper, UpgradeContainerType<RemoteAlchemyUpgradeWrapper, RemoteAlchemyUpgradeContainer> type) {
		super(player, containerId, upgradeWrapper, type);
		for (int slot = 0; slot < RemoteAlchemyUpgradeWrapper.FILTER_SLOT_COUNT; slot++) {
			// The filter handler is passed as a supplier rather than a fixed reference.
			FilterSlotItemHandler filterSlot = new FilterSlotItemHandler(
					() -> (ResourceHandler) upgradeWrapper.getFilterLogic().getFilterHandler(),
					slot,
					0,
					0
			);
			filterSlot.setBackground(AlchemyUpgradeContainer.EMPTY_POTION_SLOT_BACKGROUND);
			slots.add(filterSlot);
		}
	}

	public AlchemyCondition getCondition(int slot) {
		return upgradeWrapper.getCondition(slot);
	}

	public float getValue(int slot) {
		return upgradeWrapper.getValue(slot);
	}

	/**
	 * Out-of-range slots count as unfiltered, so every check built on this treats them as no-ops.
	 */
	public boolean hasNoFilter(int slot) {
		return slot < 0
				|| slot >= RemoteAlchemyUpgradeWrapper.FILTER_SLOT_COUNT
				|| upgradeWrapper.getFilterLogic().getFilterHandler().getStackInSlot(slot).isEmpty();
	}

	public boolean shouldMatchAllEffects() {
		return upgradeWrapper.shouldMatchAllEffects();
	}

	public boolean shouldMatchEffectDuration() {
		return upgradeWrapper.shouldMatchEffectDuration();
	}

	public boolean shouldMatchEffectAmplifier() {
		return upgradeWrapper.shouldMatchEffectAmplifier();
	}

	public void toggleCondition(int slot) {
		if (hasNoFilter(slot)) {
			return;
		}
		// Cycles to the next condition and resets the value to that condition's default.
		AlchemyCondition condition = getCondition(slot).next();
		setConditionValue(slot, condition, condition.defaultValue());
	}

	public void setValue(int slot, float value) {
		// Only the HURT condition takes a value, which is clamped to 0..1 (1.5 becomes 1.0); NaN
		// and infinite values are dropped.
		if (slot < 0 || slot >= RemoteAlchemyUpgradeWrapper.FILTER_SLOT_COUNT || hasNoFilter(slot) || getCondition(slot) != AlchemyCondition.HURT || !Float.isFinite(value)) {
			return;
		}
		setConditionValue(slot, AlchemyCondition.HURT, Math.clamp(value, 0, 1));
	}

	public void setConditionValue(int slot, AlchemyCondition condition, float value) {
		// Slot, condition name and value travel in one tag, because the server applies them only
		// when all three are present.
		sendDataToServer(() -> {
			CompoundTag tag = new CompoundTag();
			tag.putInt(DATA_SLOT, slot);
			tag.putString(DATA_CONDITION, condition.getSerializedName());
			tag.putFloat(DATA_VALUE, value);
			return tag;
		});
	}

	public void setMatchAllEffects(boolean value) {
		sendBooleanSetting(DATA_MATCH_ALL, value);
	}

	public void setMatchEffectDuration(boolean value) {
		sendBooleanSetting(DATA_MATCH_DURATION, value);
	}

	public void setMatchEffectAmplifier(boolean value) {
		sendBooleanSetting(DATA_MATCH_AMPLIFIER, value);
	}

	private void sendBooleanSetting(String key, boolean value) {
		// Each flag goes in its own tag, so the server updates just that one setting.
		sendDataToServer(() -> {
			CompoundTag tag = new CompoundTag();
			tag.putBoolean(key, value);
			return tag;
		});
	}

	@Override
	protected void handleAction(String action, UpgradeOperationContext context) {
		// Alchemy configuration arrives as settings data, so there are no actions to handle.
	}

	@Override
	protected void handleSettingsPacket(CompoundTag data) {
		super.handleSettingsPacket(data);
		if (data.contains(DATA_SLOT) && data.contains(DATA_CONDITION) && data.contains(DATA_VALUE)) {
			int slot = data.getIntOr(DATA_SLOT, 0);
			// The condition != null check below drops names that fromName does not resolve.
			AlchemyCondition condition = AlchemyCondition.fromName(data.getStringOr(DATA_CONDITION, ""));
			float value = data.getFloatOr(DATA_VALUE, 0);
			// The server repeats the filter and finite-value checks instead of relying on the
			// client's.
			if (!hasNoFilter(slot) && condition != null && Float.isFinite(value)) {
				upgradeWrapper.setConditionValue(slot, condition, value);
			}
		}
		// Each match flag is applied on its own, only when its key is present.
		if (data.contains(DATA_MATCH_ALL)) {
			upgradeWrapper.setMatchAllEffects(data.getBooleanOr(DATA_MATCH_ALL, false));
		}
		if (data.contains(DATA_MATCH_DURATION)) {
			upgradeWrapper.setMatchEffectDuration(data.getBooleanOr(DATA_MATCH_DURATION, false));
		}
		if (data.contains(DATA_MATCH_AMPLIFIER)) {
			upgradeWrapper.setMatchEffectAmplifier(data.getBooleanOr(DATA_MATCH_AMPLIFIER, false));
		}
	}
}

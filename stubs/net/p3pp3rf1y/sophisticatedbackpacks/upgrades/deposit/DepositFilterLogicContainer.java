/* Stand-in for the host's DepositFilterLogicContainer: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.deposit;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.Slot;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicContainer;

public class DepositFilterLogicContainer {
	private static final String DEPOSIT_FILTER_TYPE = "depositFilterType";
	private final Supplier<DepositFilterLogic> filterLogic;
	private final UpgradeContainerBase<?, ?> upgradeContainer;
	private final List<Slot> filterSlots = new ArrayList<>();

	public DepositFilterLogicContainer(Supplier<DepositFilterLogic> filterLogic, UpgradeContainerBase<?, ?> upgradeContainer, Consumer<Slot> addSlot) {
		this.filterLogic = filterLogic;
		this.upgradeContainer = upgradeContainer;
		for (int slot = 0; slot < filterLogic.get().getFilterHandler().getSlots(); slot++) {
			Slot filterSlot = new FilterLogicContainer.FilterLogicSlot(() -> filterLogic.get().getFilterHandler(), slot);
			filterSlots.add(filterSlot);
			addSlot.accept(filterSlot);
		}
	}

	public List<Slot> getFilterSlots() {
		return filterSlots;
	}

	public void handlePacket(CompoundTag data) {
		String type = data.getStringOr(DEPOSIT_FILTER_TYPE, "");
		for (DepositFilterType value : DepositFilterType.values())
			if (value.name().equals(type)) filterLogic.get().setDepositFilterType(value);
	}
}

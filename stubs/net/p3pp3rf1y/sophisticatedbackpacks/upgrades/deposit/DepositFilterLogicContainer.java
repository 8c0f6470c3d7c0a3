/* Stand-in for the host's DepositFilterLogicContainer: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.deposit;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.Slot;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;

public class DepositFilterLogicContainer {
	private static final String DEPOSIT_FILTER_TYPE = "depositFilterType";
	private final Supplier<DepositFilterLogic> filterLogic;
	private final UpgradeContainerBase<?, ?> upgradeContainer;

	public DepositFilterLogicContainer(Supplier<DepositFilterLogic> filterLogic, UpgradeContainerBase<?, ?> upgradeContainer, Consumer<Slot> addSlot) {
		this.filterLogic = filterLogic;
		this.upgradeContainer = upgradeContainer;
	}

	public void handlePacket(CompoundTag data) {
		String type = data.getStringOr(DEPOSIT_FILTER_TYPE, "");
		for (DepositFilterType value : DepositFilterType.values())
			if (value.name().equals(type)) filterLogic.get().setDepositFilterType(value);
	}
}

/* Stand-in for the host's ContentsFilterLogicContainer: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.Slot;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;

public class ContentsFilterLogicContainer extends FilterLogicContainer<ContentsFilterLogic> {
	private static final String CONTENTS_FILTER_TYPE = "contentsFilterType";

	public ContentsFilterLogicContainer(Supplier<ContentsFilterLogic> filterLogic, UpgradeContainerBase<?, ?> upgradeContainer, Consumer<Slot> addSlot) {
		super(filterLogic, upgradeContainer, addSlot);
	}

	public ContentsFilterType getContentsFilterType() {
		return filterLogic.get().getFilterType();
	}

	public void setContentsFilterType(ContentsFilterType contentsFilterType) {
		filterLogic.get().setFilterType(contentsFilterType);
	}

	@Override
	public void handlePacket(CompoundTag data) {
		String type = data.getStringOr(CONTENTS_FILTER_TYPE, "");
		for (ContentsFilterType value : ContentsFilterType.values())
			if (value.name().equals(type)) filterLogic.get().setFilterType(value);
		super.handlePacket(data);
	}
}

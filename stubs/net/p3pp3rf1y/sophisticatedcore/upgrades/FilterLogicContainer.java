/* Stand-in for the host's FilterLogicContainer: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;

public class FilterLogicContainer<T0 extends FilterLogic> {
	private static final String IS_ALLOW_LIST = "isAllowList";
	protected final Supplier<T0> filterLogic;
	private final UpgradeContainerBase<?, ?> upgradeContainer;
	private final List<Slot> filterSlots = new ArrayList<>();

	public FilterLogicContainer(Supplier<T0> filterLogic, UpgradeContainerBase<?, ?> upgradeContainer, Consumer<Slot> addSlot) {
		this.filterLogic = filterLogic;
		this.upgradeContainer = upgradeContainer;
		addFilterSlots(() -> filterLogic.get().getFilterHandler(), filterSlots, addSlot);
	}

	/** One slot per filter stack of the logic, each also handed to addSlot (the menu's slot list). */
	static void addFilterSlots(Supplier<FilterLogic.ObservableFilterItemStackHandler> handler, List<Slot> filterSlots, Consumer<Slot> addSlot) {
		for (int slot = 0; slot < handler.get().getSlots(); slot++) {
			Slot filterSlot = new FilterLogicSlot(handler, slot);
			filterSlots.add(filterSlot);
			addSlot.accept(filterSlot);
		}
	}

	public List<Slot> getFilterSlots() {
		return filterSlots;
	}

	/** Shows one filter stack; it sits off screen until a filter control moves it into view. */
	public static class FilterLogicSlot extends Slot {
		private final Supplier<FilterLogic.ObservableFilterItemStackHandler> handler;

		public FilterLogicSlot(Supplier<FilterLogic.ObservableFilterItemStackHandler> handler, int slot) {
			super(null, slot, -100, -100);
			this.handler = handler;
		}

		@Override
		public ItemStack getItem() {
			return handler.get().getStackInSlot(getSlotIndex());
		}
	}

	public void handlePacket(CompoundTag data) {
		if (data.contains(IS_ALLOW_LIST)) filterLogic.get().setAllowList(data.getBooleanOr(IS_ALLOW_LIST, true));
	}
}

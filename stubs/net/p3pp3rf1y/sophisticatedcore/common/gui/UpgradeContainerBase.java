/* Stand-in for the host's UpgradeContainerBase: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;

public abstract class UpgradeContainerBase<W extends IUpgradeWrapper, C extends UpgradeContainerBase<W, C>> {
	protected final Player player;
	protected final int upgradeContainerId;
	protected W upgradeWrapper;
	protected final UpgradeContainerType<W, C> type;
	protected final List<Slot> slots = new ArrayList<>();

	protected UpgradeContainerBase(Player player, int upgradeContainerId, W upgradeWrapper, UpgradeContainerType<W, C> type) {
		this.player = player;
		this.upgradeContainerId = upgradeContainerId;
		this.upgradeWrapper = upgradeWrapper;
		this.type = type;
	}

	public void onInit() {}

	public int getUpgradeContainerId() { return upgradeContainerId; }

	public Player getPlayer() { return player; }

	public W getUpgradeWrapper() { return upgradeWrapper; }

	public ItemStack getUpgradeStack() { return upgradeWrapper.getUpgradeStack(); }

	public List<Slot> getSlots() { return slots; }

	public UpgradeContainerType<W, C> getType() { return type; }

	public abstract void handlePacket(CompoundTag data);

	/** Every packet a container sent to the server, in order: what the host's network would carry. */
	public static final List<CompoundTag> SENT_TO_SERVER = new ArrayList<>();

	/** No network here: the data is built, recorded in SENT_TO_SERVER and handed straight to this container's packet handler. */
	public void sendDataToServer(Supplier<CompoundTag> dataCreator) {
		CompoundTag data = dataCreator.get();
		SENT_TO_SERVER.add(data);
		handlePacket(data);
	}
}

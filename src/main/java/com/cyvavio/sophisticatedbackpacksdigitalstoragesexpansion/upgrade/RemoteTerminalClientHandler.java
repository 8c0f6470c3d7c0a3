/*
 * Applies a remote terminal sync payload on the client. It takes the local player's open storage
 * menu, checks that the payload's `menu` value matches that menu, then looks up the payload's
 * `container` among the menu's upgrade containers and passes the payload on if it is a terminal
 * container.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

final class RemoteTerminalClientHandler {
	private RemoteTerminalClientHandler() {}

	static void handle(RemoteTerminalSyncPayload payload) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		// A payload is dropped if no player exists, the open menu is not a storage menu, or it
		// names a different menu.
		if (player == null || !(((Player) player).f_36096_ instanceof StorageContainerMenuBase<?> menu)
				|| menu.f_38840_ != payload.menu()) {
			return;
		}
		// Another upgrade type, or a null entry (null fails `instanceof`), means the payload is
		// ignored.
		Object upgrade = menu.getUpgradeContainers().get(payload.container());
		if (upgrade instanceof RemoteTerminalUpgradeContainer terminal) {
			terminal.receiveSync(payload);
		}
	}
}

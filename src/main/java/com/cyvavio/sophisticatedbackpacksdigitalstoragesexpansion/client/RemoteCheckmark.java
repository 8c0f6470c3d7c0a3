/*
 * Wraps a shared 8x8 checkmark texture, together with a caller-supplied tooltip, into toggle
 * button state data that several toggles can share.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TextureBlitData;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;

final class RemoteCheckmark {
	/**
	 * Draws the 8x8 texture from UV (0, 0), offset two pixels into the button.
	 */
	private static final TextureBlitData TEXTURE =
			new TextureBlitData(Identifier.fromNamespaceAndPath("sophisticated_backpacks_digital_storages_expansion", "textures/gui/minimal_checkmark.png"),
					new Position(2, 2), new Dimension(8, 8), new UV(0, 0), new Dimension(8, 8));

	/**
	 * Static helper holder that is never instantiated.
	 */
	private RemoteCheckmark() {
	}

	static ToggleButton.StateData state(Component tooltip) {
		return new ToggleButton.StateData(TEXTURE, tooltip);
	}
}

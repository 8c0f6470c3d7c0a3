/*
 * Keeps a per-screen pixel shift for storage screens that make room for the terminal tab. request
 * stores or removes the shift and queues a resize on the client thread. appliedShift reports the
 * stored value, and baseLeftPos adds it back to the shifted gui left. Weak keys let an entry
 * disappear once its screen is gone.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;

/**
 * Tracks how far (if at all) each open {@link StorageScreenBase} is shifted to make room for
 * {@link RemoteTerminalUpgradeTab}.
 *
 * <p>Keyed by the screen object (weakly) so the state goes away with the screen.
 */
public final class RemoteTerminalScreenShift {

	/**
	 * Only non-zero shifts are stored, so an absent key reads as 0.
	 */
	private static final Map<Screen, Integer> APPLIED = new WeakHashMap<>();

	private RemoteTerminalScreenShift() {}

	/**
	 * The amount, in pixels, that the given screen has been shifted.  {@code 0} means no shift is in
	 * effect.
	 */
	public static int appliedShift(Screen screen) {
		return APPLIED.getOrDefault(screen, 0);
	}

	/**
	 * The unshifted left position of the GUI: {@link StorageScreenBase#getGuiLeft()} with the active
	 * shift added back.
	 */
	static int baseLeftPos(StorageScreenBase<?> screen) {
		// The shifted guiLeft is the base minus the shift. For example, guiLeft 60 with a shift of
		// 40 gives a base of 100.
		return screen.getGuiLeft() + appliedShift(screen);
	}

	/**
	 * Records the requested shift for the screen and schedules a re-layout on the client thread.  The
	 * resize is deferred rather than run inline, and skipped if the screen is no longer open by then.
	 */
	static void request(StorageScreenBase<?> screen, int shift) {
		// An unchanged shift returns early and skips a needless resize.
		if (appliedShift(screen) == shift) {
			return;
		}

		if (shift == 0) {
			APPLIED.remove(screen);
		} else {
			APPLIED.put(screen, shift);
		}

		Minecraft minecraft = Minecraft.getInstance();
		// The resize is queued on the client thread and runs only if this screen is still the
		// current one.
		minecraft.execute(() -> {
			if (minecraft.screen == screen) {
				screen.resize(screen.width, screen.height);
			}
		});
	}
}

/*
 * Shifts Sophisticated Core storage screens to the left once their layout is computed. The mixin
 * on the vanilla container screen uses two accessors to read and write `leftPos`. After `init`
 * finishes, it reduces `leftPos` by the shift that `RemoteTerminalScreenShift` reports for that
 * screen.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client.RemoteTerminalScreenShift;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenTerminalShiftMixin {

	@Accessor("leftPos")
	abstract int sophisticatedBackpackIsAddon$leftPos();

	@Accessor("leftPos")
	abstract void sophisticatedBackpackIsAddon$leftPos(int leftPos);

	/**
	 * The hook sits at `TAIL` so that it sees the `leftPos` that `init` has just set. A re-init
	 * recomputes the position, so the shift is applied afresh each time and does not pile up.
	 */
	@Inject(method = "init", at = @At("TAIL"))
	private void sophisticatedBackpackIsAddon$shiftForTerminal(CallbackInfo ci) {
		// The cast through `Object` lets the check see the real screen class. Any screen that is
		// not a storage screen is left where it is.
		if ((Object) this instanceof StorageScreenBase<?> screen) {
			sophisticatedBackpackIsAddon$leftPos(sophisticatedBackpackIsAddon$leftPos() - RemoteTerminalScreenShift.appliedShift(screen));
		}
	}
}

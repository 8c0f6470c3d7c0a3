/* Stand-in for the host's StorageScreenBase: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

/** Screen of a storage container menu of type S. */
public class StorageScreenBase<S> extends AbstractContainerScreen {
}

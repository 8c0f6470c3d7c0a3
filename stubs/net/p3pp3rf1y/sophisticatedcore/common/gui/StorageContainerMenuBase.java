/* Stand-in for the host's StorageContainerMenuBase: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.common.gui;

public class StorageContainerMenuBase<T0> {
}

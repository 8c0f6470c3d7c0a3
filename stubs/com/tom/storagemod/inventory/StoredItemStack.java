/* Stand-in for the host's StoredItemStack: only the members this mod calls. */
package com.tom.storagemod.inventory;

public class StoredItemStack {
}

/* Stand-in for the host's NetworkInventory: only the members this mod calls. */
package com.tom.storagemod.inventory;

public class NetworkInventory {
}

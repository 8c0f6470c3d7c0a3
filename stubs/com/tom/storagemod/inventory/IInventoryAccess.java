/* Stand-in for the host's IInventoryAccess: only the members this mod calls. */
package com.tom.storagemod.inventory;

public class IInventoryAccess {
}

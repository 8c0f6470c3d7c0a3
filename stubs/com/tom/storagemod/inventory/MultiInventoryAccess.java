/* Stand-in for the host's MultiInventoryAccess: only the members this mod calls. */
package com.tom.storagemod.inventory;

public class MultiInventoryAccess {
}

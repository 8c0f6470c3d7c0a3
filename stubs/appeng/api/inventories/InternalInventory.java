/* Stand-in for the host's InternalInventory: only the members this mod calls. */
package appeng.api.inventories;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

/**
 * A plain fixed-size list with no slot limits; in AE2, InternalInventory is an interface, not a
 * class.
 */
public class InternalInventory {
    private final List<ItemStack> stacks;

    public InternalInventory(int size) {
        stacks = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    public void setItemDirect(int slot, ItemStack stack) {
        stacks.set(slot, stack);
    }
}

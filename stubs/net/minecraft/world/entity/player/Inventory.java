/* Stand-in for the host's Inventory: only the members this mod calls. */
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    private final NonNullList<ItemStack> equipment = NonNullList.withSize(5, ItemStack.EMPTY);
    private int selected;

    public Inventory(Player player) { this.player = player; }

    public NonNullList<ItemStack> getNonEquipmentItems() { return items; }
    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { selected = slot; }
    public ItemStack getSelectedItem() { return items.get(selected); }

    public int getSuitableHotbarSlot() {
        for (int i = 0; i < 9; i++) {
            int slot = (selected + i) % 9;
            if (items.get(slot).isEmpty()) return slot;
        }
        // If no hotbar slot is empty this stub gives the selected slot, while the game first looks
        // for a hotbar slot whose item is not enchanted.
        return selected;
    }

    @Override public int getContainerSize() { return INVENTORY_SIZE + equipment.size(); }

    @Override public ItemStack getItem(int slot) {
        if (slot >= 0 && slot < INVENTORY_SIZE) return items.get(slot);
        int e = slot - INVENTORY_SIZE;
        return e >= 0 && e < equipment.size() ? equipment.get(e) : ItemStack.EMPTY;
    }

    @Override public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < INVENTORY_SIZE) items.set(slot, stack);
        else if (slot - INVENTORY_SIZE >= 0 && slot - INVENTORY_SIZE < equipment.size()) equipment.set(slot - INVENTORY_SIZE, stack);
    }

    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        return stack.split(amount);
    }

    /**
     * This does nothing in the stub, while the game's inventory counts each change.
     */
    @Override public void setChanged() {
    }

    /** Merges into matching stacks first, then empty slots; the given stack shrinks by what was taken. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        // This stub fills matching stacks in slot order 0 to 35, while the game tries the selected
        // slot and the offhand first and puts a damaged stack whole into a free slot without
        // merging.
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
                ItemStack current = items.get(slot);
                if (pass == 0 && !current.isEmpty() && ItemStack.isSameItemSameComponents(current, stack)) {
                    int moved = Math.min(stack.getCount(), getMaxStackSize(current) - current.getCount());
                    if (moved > 0) {
                        current.grow(moved);
                        stack.shrink(moved);
                    }
                } else if (pass == 1 && current.isEmpty()) {
                    int moved = Math.min(stack.getCount(), getMaxStackSize(stack));
                    items.set(slot, stack.copyWithCount(moved));
                    stack.shrink(moved);
                }
            }
        }
        return stack.getCount() < before;
    }

    /** Whatever does not fit is dropped by the player. */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack.copy(), false);
    }
}

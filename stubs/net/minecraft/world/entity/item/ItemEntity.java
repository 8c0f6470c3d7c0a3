/* Stand-in for the host's ItemEntity: only the members this mod calls. */
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;

    public ItemEntity(Level level, ItemStack item) { super(level); this.item = item; }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack item) { this.item = item; }
}

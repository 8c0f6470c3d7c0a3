/* Stand-in for the host's InfinityCard: only the members this mod calls. */
package uk.co.hexeption.aeinfinitybooster.item;

import net.minecraft.world.item.Item;

public class InfinityCard extends Item {
    public InfinityCard(Item.Properties properties) {
        super(properties);
    }
}

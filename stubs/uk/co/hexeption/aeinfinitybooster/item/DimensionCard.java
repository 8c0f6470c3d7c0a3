/* Stand-in for the host's DimensionCard: only the members this mod calls. */
package uk.co.hexeption.aeinfinitybooster.item;

import net.minecraft.world.item.Item;

public class DimensionCard extends Item {
    public DimensionCard(Item.Properties properties) {
        super(properties);
    }
}

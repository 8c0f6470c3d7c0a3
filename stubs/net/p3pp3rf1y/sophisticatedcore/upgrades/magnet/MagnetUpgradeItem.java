/* Stand-in for the host's MagnetUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.magnet;

import java.util.function.IntSupplier;
import net.minecraft.world.item.Item;

public class MagnetUpgradeItem extends Item {
	private final IntSupplier radius;

	public MagnetUpgradeItem(IntSupplier radius, Item.Properties properties) {
		super(properties);
		this.radius = radius;
	}

	public int getRadius() { return radius.getAsInt(); }
}

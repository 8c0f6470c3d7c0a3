/* Stand-in for the host's ModDataComponents: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.init;

import net.minecraft.core.component.DataComponentType;

public class ModDataComponents {
	public static final DataComponentType<Boolean> FILTER_BY_INVENTORY = new DataComponentType<>();
}

/* Stand-in for the host's IMagnetPreventionChecker: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.magnet;

import net.minecraft.world.entity.Entity;

public interface IMagnetPreventionChecker {
	boolean isBlocked(Entity entity);
}

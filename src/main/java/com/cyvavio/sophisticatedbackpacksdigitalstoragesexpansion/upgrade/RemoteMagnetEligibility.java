/*
 * Reads the core magnet upgrade's state through a mixin accessor. isBlocked asks each registered
 * magnet prevention checker and returns true as soon as any of them blocks the entity.
 * isInNativeCooldown is true while the core magnet's next tick time is still later than the
 * level's game time.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin.MagnetUpgradeWrapperAccessor;

import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedcore.upgrades.magnet.IMagnetPreventionChecker;

public final class RemoteMagnetEligibility {
	private RemoteMagnetEligibility() {
	}

	public static boolean isBlocked(Entity entity) {
		Set<IMagnetPreventionChecker> checkers = MagnetUpgradeWrapperAccessor.sophisticatedBackpackIsAddon$getMagnetCheckers();
		for (IMagnetPreventionChecker checker : checkers) {
			if (checker.isBlocked(entity)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isInNativeCooldown(Level level) {
		return MagnetUpgradeWrapperAccessor.sophisticatedBackpackIsAddon$getNextTickTime() > level.getGameTime();
	}
}

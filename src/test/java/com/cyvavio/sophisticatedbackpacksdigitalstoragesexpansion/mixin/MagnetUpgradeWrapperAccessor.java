package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin;

import java.lang.reflect.Field;
import java.util.Set;

import net.p3pp3rf1y.sophisticatedcore.upgrades.magnet.IMagnetPreventionChecker;
import net.p3pp3rf1y.sophisticatedcore.upgrades.magnet.MagnetUpgradeWrapper;

/**
 * The accessor as Mixin leaves it once applied: unit tests run without Mixin, so this test-side copy
 * (ahead of the main one on the test class path) reads the host's static fields the @Accessors name.
 */
public interface MagnetUpgradeWrapperAccessor {
	static long sophisticatedBackpackIsAddon$getNextTickTime() {
		return (Long) read("nextTickTime");
	}

	@SuppressWarnings("unchecked")
	static Set<IMagnetPreventionChecker> sophisticatedBackpackIsAddon$getMagnetCheckers() {
		return (Set<IMagnetPreventionChecker>) read("magnetCheckers");
	}

	private static Object read(String name) {
		try {
			Field field = MagnetUpgradeWrapper.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}

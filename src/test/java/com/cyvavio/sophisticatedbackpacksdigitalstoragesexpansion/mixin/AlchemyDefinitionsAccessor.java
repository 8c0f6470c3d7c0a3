package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin;

import java.lang.reflect.Field;
import java.util.List;

import net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy.AlchemyUpgradeWrapper;

/**
 * The accessor as Mixin leaves it once applied: unit tests run without Mixin, so this test-side copy
 * (ahead of the main one on the test class path) reads the host's static field the @Accessor names.
 */
public interface AlchemyDefinitionsAccessor {
	@SuppressWarnings("unchecked")
	static List<AlchemyUpgradeWrapper.AlchemyItemDefinition> sophisticatedBackpackIsAddon$getItemDefinitions() {
		try {
			Field field = AlchemyUpgradeWrapper.class.getDeclaredField("itemDefinitions");
			field.setAccessible(true);
			return (List<AlchemyUpgradeWrapper.AlchemyItemDefinition>) field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}

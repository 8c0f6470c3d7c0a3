/*
 * Builds the client config spec with one enum option, crafting.manualControls, defaulting to AUTO;
 * manualControls reads the current value and setManualControls writes it and then saves the spec.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.config;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.crafting.ManualControlsPreference;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class CraftingClientConfig {
	public static final ModConfigSpec SPEC;

	private static final ModConfigSpec.EnumValue<ManualControlsPreference> MANUAL_CONTROLS;

	static {
		ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
		builder.push("crafting");
		MANUAL_CONTROLS = builder
				.comment("Controls when the recipe selector and Fetch ingredients button are shown.")
				.defineEnum("manualControls", ManualControlsPreference.AUTO);
		builder.pop();
		SPEC = builder.build();
	}

	private CraftingClientConfig() {
	}

	public static ManualControlsPreference manualControls() {
		return MANUAL_CONTROLS.get();
	}

	public static void setManualControls(ManualControlsPreference preference) {
		MANUAL_CONTROLS.set(preference);
		// Saving right after set writes the new choice to the config file at once.
		SPEC.save();
	}
}

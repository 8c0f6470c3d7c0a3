/* Stand-in for the host's ModContainer: only the members this mod calls. */
package net.neoforged.fml;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
	private final ModInfo modInfo;
	private final Map<ModConfig.Type, IConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

	public ModContainer(String modId, String displayName) {
		this.modInfo = new ModInfo(modId, displayName);
	}

	public ModInfo getModInfo() {
		return modInfo;
	}

	public String getModId() {
		return modInfo.getModId();
	}

	public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
		configs.put(type, spec);
	}

	public Map<ModConfig.Type, IConfigSpec> getConfigs() {
		return Collections.unmodifiableMap(configs);
	}

	public record ModInfo(String modId, String displayName) {
		public String getModId() {
			return modId;
		}

		public String getDisplayName() {
			return displayName;
		}
	}
}

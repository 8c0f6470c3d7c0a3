/* Stand-in for the host's ModList: only the members this mod calls. */
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class ModList {
	private static final ModList INSTANCE = new ModList();

	private final Map<String, ModContainer> mods = new LinkedHashMap<>();

	protected ModList() {
	}

	public static ModList get() {
		return INSTANCE;
	}

	public void add(ModContainer container) {
		mods.put(container.getModId(), container);
	}

	public boolean isLoaded(String modId) {
		return mods.containsKey(modId);
	}

	public Optional<? extends ModContainer> getModContainerById(String modId) {
		return Optional.ofNullable(mods.get(modId));
	}
}

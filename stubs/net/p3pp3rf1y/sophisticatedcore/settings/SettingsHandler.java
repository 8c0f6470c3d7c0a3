/* Stand-in for the host's SettingsHandler: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.settings;

import java.util.HashMap;
import java.util.Map;

/** Holds one settings category per type, created on first request. */
public class SettingsHandler {
	private final Map<Class<?>, Object> categories = new HashMap<>();

	public <T> T getTypeCategory(Class<T> type) {
		return type.cast(categories.computeIfAbsent(type, key -> {
			try {
				return key.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}));
	}
}

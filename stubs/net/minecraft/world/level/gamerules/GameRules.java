/* Stand-in for the host's GameRules: only the members this mod calls. */
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final class Key<T> {
        private final String id;
        private final T defaultValue;

        public Key(String id, T defaultValue) { this.id = id; this.defaultValue = defaultValue; }
        public T defaultValue() { return defaultValue; }
        @Override public String toString() { return id; }
    }

    public static final Key<Boolean> LIMITED_CRAFTING = new Key<>("limited_crafting", false);

    private final Map<Key<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key) { return values.containsKey(key) ? (T) values.get(key) : key.defaultValue(); }
    public <T> void set(Key<T> key, T value) { values.put(key, value); }
}

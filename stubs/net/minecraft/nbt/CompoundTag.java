/* Stand-in for the host's CompoundTag: only the members this mod calls. */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** Named tags kept in a map. Typed getters give the default when the key is absent or of another type. */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    public boolean contains(String key) { return tags.containsKey(key); }
    public Tag get(String key) { return tags.get(key); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public Set<String> keySet() { return tags.keySet(); }
    public void remove(String key) { tags.remove(key); }

    public Tag put(String key, Tag value) {
        if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public void putBoolean(String key, boolean value) { tags.put(key, new ByteTag((byte) (value ? 1 : 0))); }
    public void putInt(String key, int value) { tags.put(key, new IntTag(value)); }
    public void putLong(String key, long value) { tags.put(key, new LongTag(value)); }
    public void putFloat(String key, float value) { tags.put(key, new FloatTag(value)); }
    public void putString(String key, String value) { tags.put(key, new StringTag(value)); }

    private Optional<Number> number(String key) {
        return tags.get(key) instanceof NumericTag n ? Optional.of(n.box()) : Optional.empty();
    }

    public Optional<Boolean> getBoolean(String key) { return number(key).map(n -> n.byteValue() != 0); }
    public Optional<Integer> getInt(String key) { return number(key).map(Number::intValue); }
    public Optional<Long> getLong(String key) { return number(key).map(Number::longValue); }
    public Optional<Float> getFloat(String key) { return number(key).map(Number::floatValue); }

    public Optional<String> getString(String key) {
        return tags.get(key) instanceof StringTag s ? Optional.of(s.value()) : Optional.empty();
    }

    public Optional<CompoundTag> getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }

    public boolean getBooleanOr(String key, boolean fallback) { return getBoolean(key).orElse(fallback); }
    public int getIntOr(String key, int fallback) { return getInt(key).orElse(fallback); }
    public long getLongOr(String key, long fallback) { return getLong(key).orElse(fallback); }
    public float getFloatOr(String key, float fallback) { return getFloat(key).orElse(fallback); }
    public String getStringOr(String key, String fallback) { return getString(key).orElse(fallback); }

    /** The stored compound itself, or a new empty one (not stored) when absent. */
    public CompoundTag getCompoundOrEmpty(String key) { return getCompound(key).orElseGet(CompoundTag::new); }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() { return tags.hashCode(); }

    /**
     * Prints the map's record forms, such as {a=IntTag[value=1]}, not the SNBT text that the
     * game's CompoundTag gives.
     */
    @Override
    public String toString() { return tags.toString(); }
}

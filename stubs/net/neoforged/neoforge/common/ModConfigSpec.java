/* Stand-in for the host's ModConfigSpec: only the members this mod calls. */
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
	private final Map<String, ConfigValue<?>> values;
	private boolean loaded;
	private int saves;

	protected ModConfigSpec(Map<String, ConfigValue<?>> values) {
		this.values = Collections.unmodifiableMap(values);
		for (ConfigValue<?> value : values.values()) {
			value.spec = this;
		}
	}

	public Map<String, ConfigValue<?>> getValues() {
		return values;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Marks the spec as loaded from its file; values keep whatever was set. */
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/** No file here: saving only counts the request. */
	public void save() {
		saves++;
	}

	public int saveCount() {
		return saves;
	}

	public static class Builder {
		private final List<String> path = new ArrayList<>();
		private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
		private String comment;

		public Builder() {
		}

		public Builder comment(String... lines) {
			comment = String.join("\n", lines);
			return this;
		}

		public Builder push(String section) {
			path.add(section);
			return this;
		}

		public Builder pop() {
			path.remove(path.size() - 1);
			return this;
		}

		private <V extends ConfigValue<?>> V add(String name, V value) {
			List<String> full = new ArrayList<>(path);
			full.add(name);
			value.path = String.join(".", full);
			value.comment = comment;
			comment = null;
			values.put(value.path, value);
			return value;
		}

		public <T> ConfigValue<T> define(String name, T defaultValue) {
			return add(name, new ConfigValue<>(() -> defaultValue));
		}

		public BooleanValue define(String name, boolean defaultValue) {
			return add(name, new BooleanValue(() -> defaultValue));
		}

		public IntValue defineInRange(String name, int defaultValue, int min, int max) {
			return add(name, new IntValue(() -> defaultValue, min, max));
		}

		public LongValue defineInRange(String name, long defaultValue, long min, long max) {
			return add(name, new LongValue(() -> defaultValue, min, max));
		}

		public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
			return add(name, new DoubleValue(() -> defaultValue, min, max));
		}

		public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
			return add(name, new EnumValue<>(() -> defaultValue));
		}

		public ModConfigSpec build() {
			return new ModConfigSpec(new LinkedHashMap<>(values));
		}
	}

	public static class ConfigValue<T> implements Supplier<T> {
		private final Supplier<T> defaultSupplier;
		private T value;
		private boolean set;
		String path;
		String comment;
		ModConfigSpec spec;

		protected ConfigValue(Supplier<T> defaultSupplier) {
			this.defaultSupplier = defaultSupplier;
		}

		public List<String> getPath() {
			return List.of(path.split("\\."));
		}

		public String getComment() {
			return comment;
		}

		public T getDefault() {
			return defaultSupplier.get();
		}

		@Override
		public T get() {
			// Falls back to the default until set, even before loading; NeoForge throws when a
			// value is read before its config has loaded.
			return set ? value : getDefault();
		}

		public T getRaw() {
			return get();
		}

		public void set(T value) {
			this.value = correct(value);
			this.set = true;
		}

		protected T correct(T value) {
			return value == null ? getDefault() : value;
		}

		public void save() {
			if (spec != null) {
				spec.save();
			}
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		protected BooleanValue(Supplier<Boolean> defaultSupplier) {
			super(defaultSupplier);
		}

		public boolean getAsBoolean() {
			return get();
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
		private final int min;
		private final int max;

		protected IntValue(Supplier<Integer> defaultSupplier, int min, int max) {
			super(defaultSupplier);
			this.min = min;
			this.max = max;
		}

		@Override
		protected Integer correct(Integer value) {
			// Out-of-range values fall back to the default here; NeoForge clamps them to the
			// nearest bound instead.
			return value == null || value < min || value > max ? getDefault() : value;
		}

		public int getAsInt() {
			return get();
		}
	}

	public static class LongValue extends ConfigValue<Long> {
		private final long min;
		private final long max;

		protected LongValue(Supplier<Long> defaultSupplier, long min, long max) {
			super(defaultSupplier);
			this.min = min;
			this.max = max;
		}

		@Override
		protected Long correct(Long value) {
			// Same default fallback in place of NeoForge's clamping.
			return value == null || value < min || value > max ? getDefault() : value;
		}

		public long getAsLong() {
			return get();
		}
	}

	public static class DoubleValue extends ConfigValue<Double> {
		private final double min;
		private final double max;

		protected DoubleValue(Supplier<Double> defaultSupplier, double min, double max) {
			super(defaultSupplier);
			this.min = min;
			this.max = max;
		}

		@Override
		protected Double correct(Double value) {
			// Same default fallback in place of NeoForge's clamping.
			return value == null || value.isNaN() || value < min || value > max ? getDefault() : value;
		}

		public double getAsDouble() {
			return get();
		}
	}

	public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
		protected EnumValue(Supplier<T> defaultSupplier) {
			super(defaultSupplier);
		}
	}
}

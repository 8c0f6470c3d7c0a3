/* Stand-in for the host's DeferredHolder: only the members this mod calls. */
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.Identifier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
	private final Identifier id;
	private T value;

	protected DeferredHolder(Identifier id) {
		this.id = id;
	}

	/**
	 * Only DeferredRegister sets this here, whereas NeoForge's holder looks its value up in the
	 * registry by key.
	 */
	void bind(T value) {
		this.value = value;
	}

	public Identifier getId() {
		return id;
	}

	public boolean isBound() {
		return value != null;
	}

	@Override
	public T get() {
		if (value == null) {
			throw new IllegalStateException("Registry entry not present: " + id);
		}
		return value;
	}
}

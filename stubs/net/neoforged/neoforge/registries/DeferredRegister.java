/* Stand-in for the host's DeferredRegister: only the members this mod calls. */
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

/** Entries are created, in registration order, when a RegisterEvent is posted on the bus it was attached to. */
public class DeferredRegister<T> {
	private final String namespace;
	private final Map<DeferredHolder<T, ?>, Supplier<? extends T>> entries = new LinkedHashMap<>();
	private boolean registered;

	protected DeferredRegister(String namespace) {
		this.namespace = namespace;
	}

	public static <T> DeferredRegister<T> create(ResourceKey<?> registryKey, String namespace) {
		return new DeferredRegister<>(namespace);
	}

	public static Items createItems(String namespace) {
		return new Items(namespace);
	}

	public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
		DeferredHolder<T, I> holder = new DeferredHolder<>(Identifier.fromNamespaceAndPath(namespace, name));
		add(holder, supplier);
		return holder;
	}

	protected <I extends T> void add(DeferredHolder<T, I> holder, Supplier<? extends I> supplier) {
		if (registered) {
			throw new IllegalStateException("Cannot add entries after registration");
		}
		entries.put(holder, supplier);
	}

	public void register(IEventBus bus) {
		bus.addListener(RegisterEvent.class, event -> createEntries());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void createEntries() {
		if (registered) {
			return;
		}
		registered = true;
		entries.forEach((holder, supplier) -> ((DeferredHolder) holder).bind(supplier.get()));
	}

	public static class Items extends DeferredRegister<Item> {
		protected Items(String namespace) {
			super(namespace);
		}

		public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory) {
			DeferredItem<I> holder = new DeferredItem<>(Identifier.fromNamespaceAndPath(namespace(), name));
			add(holder, () -> factory.apply(new Item.Properties()));
			return holder;
		}
	}

	public java.util.Collection<DeferredHolder<T, ?>> getEntries() {
		return java.util.Collections.unmodifiableSet(entries.keySet());
	}

	protected String namespace() {
		return namespace;
	}
}

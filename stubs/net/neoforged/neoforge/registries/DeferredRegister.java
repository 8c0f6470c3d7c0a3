/* Stand-in for the host's DeferredRegister: only the members this mod calls. */
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

/**
 * Entries are created, in registration order, when a RegisterEvent is posted on the bus it was attached to,
 * and put into the built-in registry of the same key where the stand-in has one.
 */
public class DeferredRegister<T> {
	private final ResourceKey<?> registryKey;
	private final String namespace;
	private final Map<DeferredHolder<T, ?>, Supplier<? extends T>> entries = new LinkedHashMap<>();
	private boolean registered;

	protected DeferredRegister(ResourceKey<?> registryKey, String namespace) {
		this.registryKey = registryKey;
		this.namespace = namespace;
	}

	public static <T> DeferredRegister<T> create(ResourceKey<?> registryKey, String namespace) {
		return new DeferredRegister<>(registryKey, namespace);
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
		// Holders compare by identity here, so a repeated name becomes a second entry; NeoForge
		// rejects a duplicate name with IllegalArgumentException.
		entries.put(holder, supplier);
	}

	public void register(IEventBus bus) {
		// Any RegisterEvent triggers creation here, because this event carries no registry key;
		// NeoForge registers only on the event for this register's own registry.
		bus.addListener(RegisterEvent.class, event -> createEntries());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void createEntries() {
		if (registered) {
			return;
		}
		registered = true;
		entries.forEach((holder, supplier) -> {
			T value = supplier.get();
			((DeferredHolder) holder).bind(value);
			BuiltInRegistries.REGISTRY.getOptional(registryKey.identifier())
					.ifPresent(registry -> Registry.register((Registry) registry, holder.getId(), value));
		});
	}

	public static class Items extends DeferredRegister<Item> {
		protected Items(String namespace) {
			super(Registries.ITEM, namespace);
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

/* Stand-in for the host's ItemStack: only the members this mod calls. */
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.Level;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

	/** Wire stand-in: each buffer carries its stacks in an in-memory queue, in write order. */
	// Keyed by buffer identity: a netty buffer's equals/hashCode follow its bytes, which change as it is written and read.
	private static final Map<RegistryFriendlyByteBuf, Deque<ItemStack>> WIRE = new java.util.IdentityHashMap<>();
	/**
	 * No bytes reach the buffer, so a stack decodes only in this process and from the same buffer
	 * object, and a read with nothing queued gives EMPTY. Minecraft writes the count, item and
	 * component patch into the buffer.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
			(RegistryFriendlyByteBuf buf, ItemStack stack) -> {
				synchronized (WIRE) { WIRE.computeIfAbsent(buf, b -> new ArrayDeque<>()).add(stack.copy()); }
			},
			(RegistryFriendlyByteBuf buf) -> {
				synchronized (WIRE) {
					Deque<ItemStack> queue = WIRE.get(buf);
					ItemStack stack = queue == null ? null : queue.poll();
					return stack == null ? EMPTY : stack;
				}
			});
	/**
	 * This is the optional codec, so empty stacks pass through. Minecraft's STREAM_CODEC throws
	 * when it encodes or decodes an empty stack.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = OPTIONAL_STREAM_CODEC;
	/** Components kept in memory for CODEC, as the wire stand-in does; the serialized form holds their index. */
	private static final java.util.List<Map<DataComponentType<?>, Object>> SAVED_COMPONENTS = new java.util.ArrayList<>();
	/** A non-empty stack as its registered item id, count, damage and components; unregistered items fail. */
	public static final Codec<ItemStack> CODEC = new Codec<>() {
		// Components are not serialized: each encode appends a copy to SAVED_COMPONENTS and writes
		// only its index. Minecraft writes a component patch and keeps damage inside it, not as
		// its own field.
		public <T> com.mojang.serialization.DataResult<T> encodeStart(com.mojang.serialization.DynamicOps<T> ops, ItemStack stack) {
			net.minecraft.resources.Identifier id = stack.isEmpty() ? null : net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.item);
			if (id == null) return com.mojang.serialization.DataResult.error("Not an encodable stack: " + stack);
			Map<String, T> map = new LinkedHashMap<>();
			map.put("id", ops.createString(id.toString()));
			map.put("count", ops.createInt(stack.count));
			map.put("damage", ops.createInt(stack.damage));
			synchronized (SAVED_COMPONENTS) {
				SAVED_COMPONENTS.add(new LinkedHashMap<>(stack.components));
				map.put("components", ops.createInt(SAVED_COMPONENTS.size() - 1));
			}
			return com.mojang.serialization.DataResult.success(ops.createMap(map));
		}

		public <T> com.mojang.serialization.DataResult<ItemStack> parse(com.mojang.serialization.DynamicOps<T> ops, T input) {
			return ops.getMap(input).flatMap(map -> {
				Optional<Item> item = Optional.ofNullable(map.get("id")).flatMap(t -> ops.getStringValue(t).result())
						.map(net.minecraft.resources.Identifier::tryParse).flatMap(net.minecraft.core.registries.BuiltInRegistries.ITEM::getOptional);
				// A missing count fails here, while Minecraft's codec reads it as 1.
				if (item.isEmpty() || !map.containsKey("count")) return com.mojang.serialization.DataResult.error("Not a stack: " + input);
				ItemStack stack = new ItemStack(item.get(), ops.getNumberValue(map.get("count")).result().orElse(0).intValue());
				if (map.containsKey("damage")) stack.damage = ops.getNumberValue(map.get("damage")).result().orElse(0).intValue();
				if (map.containsKey("components")) synchronized (SAVED_COMPONENTS) {
					stack.components.putAll(SAVED_COMPONENTS.get(ops.getNumberValue(map.get("components")).result().orElse(0).intValue()));
				}
				return stack.isEmpty() ? com.mojang.serialization.DataResult.error("Empty stack") : com.mojang.serialization.DataResult.success(stack);
			});
		}
	};

	private final Item item;
	private int count;
	private int damage;
	private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

	public ItemStack(ItemLike item) { this(item, 1); }

	public ItemStack(ItemLike item, int count) {
		this.item = item instanceof Item i ? i : null;
		this.count = count;
	}

	public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

	public Item getItem() { return isEmpty() ? Items.AIR : item; }

	public boolean is(Item other) { return getItem() == other; }

	public int getCount() { return isEmpty() ? 0 : count; }

	public void setCount(int count) { if (this != EMPTY) this.count = count; }

	public void grow(int amount) { setCount(count + amount); }

	public void shrink(int amount) { grow(-amount); }

	/**
	 * Only the item's default is read. Minecraft reads the stack's max-stack-size component, which
	 * can differ from that default.
	 */
	public int getMaxStackSize() { return isEmpty() ? 64 : item.getDefaultMaxStackSize(); }

	public ItemStack split(int amount) {
		int taken = Math.min(amount, getCount());
		ItemStack part = copyWithCount(taken);
		shrink(taken);
		return part;
	}

	public Holder<Item> typeHolder() { return Holder.direct(getItem(), getItem().tags()); }

	public boolean is(TagKey<Item> tag) { return typeHolder().is(tag); }

	/** The stack's components as set-changes. */
	public DataComponentPatch getComponentsPatch() {
		Map<DataComponentType<?>, Optional<?>> changes = new LinkedHashMap<>();
		components.forEach((type, value) -> changes.put(type, Optional.of(value)));
		return changes.isEmpty() ? DataComponentPatch.EMPTY : new DataComponentPatch(changes);
	}

	/** All components the stack carries (the stand-in has no per-item defaults, so this equals the patch). */
	public DataComponentPatch getComponents() { return getComponentsPatch(); }

	public InteractionResult use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }

	public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }

	public Optional<TooltipComponent> getTooltipImage() { return getItem().getTooltipImage(this); }

	public ItemStack copy() { return copyWithCount(count); }

	public ItemStack copyWithCount(int newCount) {
		if (isEmpty()) return EMPTY;
		ItemStack copy = new ItemStack(item, newCount);
		copy.components.putAll(components);
		copy.damage = damage;
		return copy;
	}

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

	public <T> T get(Supplier<? extends DataComponentType<? extends T>> type) { return get(type.get()); }

	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		T value = get(type);
		return value != null ? value : fallback;
	}

	public <T> T getOrDefault(Supplier<? extends DataComponentType<? extends T>> type, T fallback) {
		return getOrDefault(type.get(), fallback);
	}

	public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<? super T> type, T value) {
		if (this == EMPTY) return null;
		return (T) (value == null ? components.remove(type) : components.put(type, value));
	}

	public <T> T set(Supplier<? extends DataComponentType<? super T>> type, T value) { return set(type.get(), value); }

	@SuppressWarnings("unchecked")
	public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }

	public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
		return set(type, updater.apply(getOrDefault(type, fallback)));
	}

	public int getDamageValue() { return damage; }

	/**
	 * Only negative values are clamped, to 0. Minecraft also caps damage at the stack's max
	 * damage.
	 */
	public void setDamageValue(int damage) { if (this != EMPTY) this.damage = Math.max(0, damage); }

	public boolean isDamageableItem() { return !isEmpty() && item.getMaxDamage() > 0; }

	public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }

	public float getXpRepairRatio() { return isDamageableItem() ? 2.0F : 0.0F; }

	/**
	 * Any consumable gets a fixed 32 ticks, and consumeSeconds is ignored. Minecraft converts
	 * those seconds at 20 ticks each.
	 */
	public int getUseDuration(ServerPlayer player) { return get(DataComponents.CONSUMABLE) != null ? 32 : 0; }

	public ItemUseAnimation getUseAnimation() {
		return get(DataComponents.CONSUMABLE) != null ? ItemUseAnimation.EAT : ItemUseAnimation.NONE;
	}

	public int getBurnTime(RecipeType<?> type, net.minecraft.world.level.block.entity.FuelValues fuelValues) { return fuelValues.burnDuration(this); }

	/**
	 * Always true here. Minecraft checks the item against the enabled feature flags.
	 */
	public boolean isItemEnabled(Object enabledFeatures) { return true; }

	public Component getHoverName() { return getItem().getName(this); }

	public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
		return a.item == b.item && a.damage == b.damage && a.components.equals(b.components);
	}

	public static int hashItemAndComponents(ItemStack stack) {
		return stack.isEmpty() ? 0 : 31 * System.identityHashCode(stack.item) + stack.components.hashCode();
	}

	@Override
	public String toString() { return getCount() + " " + getItem().getClass().getSimpleName(); }
}

/*
 * Client-side mirror of the remote terminal's contents, keyed by serial and fed by sync payloads.
 * apply merges a full or a partial payload, and every clear or apply raises revision so views can
 * tell that the data changed. Each Entry keeps a single-count copy of the stack, with the real
 * quantity in a long, plus a lowercased name and mod id computed once for searching. view hands
 * the entries to TerminalViewPlanner to filter and sort.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalQuery;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalViewPlanner;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/**
 * Client-side copy of the remote terminal's item entries, keyed by serial.
 */
public final class RemoteTerminalRepository {
	/**
	 * Static cache of lowercased mod display names, shared by all repositories and entries. An id
	 * with no loaded mod caches the id itself.
	 */
	private static final Map<String, String> MOD_NAMES = new HashMap<>();

	private final Map<Long, Entry> entries = new HashMap<>();
	/**
	 * Raised on every clear and apply, even when nothing changed, so it counts updates rather than
	 * entries.
	 */
	private int revision;

	public void clear() {
		entries.clear();
		revision++;
	}

	public void apply(RemoteTerminalSyncPayload payload) {
		if (payload.full()) {
			// A full payload replaces everything; a partial one only touches the serials it lists.
			entries.clear();
		}
		for (RemoteTerminalSyncPayload.Entry update : payload.entries()) {
			Entry existing = entries.get(update.serial());
			// A non-empty stack creates or replaces the entry. An empty stack is an amount-only
			// update and is dropped when the serial is unknown.
			if (!update.stack().isEmpty()) {
				// Stored with count 1 because the quantity lives in amount, which can exceed an
				// int.
				entries.put(update.serial(), new Entry(update.serial(), update.stack().copyWithCount(1), update.amount()));
			} else if (existing != null) {
				existing.amount = update.amount();
			}
		}
		// Removals run after updates, so a serial that is both updated and removed in one payload
		// ends up gone.
		for (long serial : payload.removed()) {
			entries.remove(serial);
		}
		revision++;
	}

	public int revision() {
		return revision;
	}

	public int size() {
		return entries.size();
	}

	/**
	 * A view over the map's values, so it reflects later apply and clear calls.
	 */
	public Collection<Entry> entries() {
		return entries.values();
	}

	public List<Entry> view(TerminalQuery query, TerminalViewPlanner.Sort sort, boolean descending) {
		return TerminalViewPlanner.plan(entries.values(), query, sort, descending);
	}

	public static final class Entry implements TerminalViewPlanner.Entry {
		private final long serial;
		private final ItemStack stack;
		private final String name;
		private final String modId;
		private long amount;
		private List<String> tags;

		private Entry(long serial, ItemStack stack, long amount) {
			this.serial = serial;
			this.stack = stack;
			this.amount = amount;
			// Lowercased with the root locale so name matching does not depend on the player's
			// locale.
			name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
			modId = BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace();
		}

		public ItemStack stack() {
			return stack;
		}

		@Override
		public long serial() {
			return serial;
		}

		@Override
		public long amount() {
			return amount;
		}

		@Override
		public String name() {
			return name;
		}

		@Override
		public String modId() {
			return modId;
		}

		@Override
		public String modName() {
			// Looked up through ModList the first time a mod id is seen; if no mod has that id,
			// the id itself is used.
			return MOD_NAMES.computeIfAbsent(
					modId,
					id -> ModList.get().getModContainerById(id)
							.map(container -> container.getModInfo().getDisplayName().toLowerCase(Locale.ROOT))
							.orElse(id)
			);
		}

		@Override
		public Iterable<String> tags() {
			// Computed on first use and kept for the rest of the entry's life.
			if (tags == null) {
				tags = stack.typeHolder().tags().map(tag -> tag.location().toString()).toList();
			}
			return tags;
		}
	}
}

/*
 * Tests TerminalViewPlanner.plan, which filters entries by a parsed TerminalQuery and orders them
 * by a chosen Sort. A minimal Item record stands in for each entry.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class TerminalViewPlannerTest {
	/**
	 * modName returns the mod id itself, and there are no tags.
	 */
	record Item(String name, String modId, long amount, long serial) implements TerminalViewPlanner.Entry {
		public String modName() {
			return modId;
		}

		public Iterable<String> tags() {
			return List.of();
		}
	}

	private static List<String> names(List<Item> items) {
		return items.stream().map(Item::name).toList();
	}

	@Test
	void listsStoredMatchesLargestFirstWithNamesBreakingTies() {
		List<Item> entries = List.of(new Item("stone", "minecraft", 64, 1), new Item("andesite", "minecraft", 64, 2),
				new Item("dirt", "minecraft", 0, 3), new Item("cable", "ae2", 500, 4));

		// @MINE selects the minecraft entries but drops dirt, which holds 0. The two amounts of 64
		// tie, and names break the tie: andesite before stone.
		assertEquals(List.of("andesite", "stone"), names(TerminalViewPlanner.plan(entries,
				TerminalQuery.parse("@MINE"), TerminalViewPlanner.Sort.AMOUNT, true)));
		assertEquals(List.of("cable", "andesite", "stone"), names(TerminalViewPlanner.plan(entries,
				TerminalQuery.ALL, TerminalViewPlanner.Sort.AMOUNT, true)));
	}

	@Test
	void equalNamesFallBackToSerialAndSortsCycleBackToAmount() {
		List<Item> entries = List.of(new Item("ore", "a", 1, 9), new Item("ore", "a", 1, 4), new Item("gem", "b", 1, 5));

		// gem, from mod b, comes before both ores. The two otherwise identical ores are ordered by
		// serial, 4 before 9.
		assertEquals(List.of(5L, 4L, 9L), TerminalViewPlanner.plan(entries, TerminalQuery.ALL,
				TerminalViewPlanner.Sort.MOD, true).stream().map(Item::serial).toList());
		// next wraps from MOD back around to AMOUNT.
		assertEquals(TerminalViewPlanner.Sort.AMOUNT, TerminalViewPlanner.Sort.MOD.next());
	}
}

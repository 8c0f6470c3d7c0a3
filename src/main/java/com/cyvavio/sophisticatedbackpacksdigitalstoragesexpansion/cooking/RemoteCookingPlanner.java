/*
 * Stateless helpers for remote cooking fuel: ranking a fuel item, limiting batch sizes to a fixed
 * set and cycling through it, sizing a fuel pull, and deciding when to pull from the network.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.cooking;

public final class RemoteCookingPlanner {
	public static final int DEFAULT_FUEL_BATCH = 8;

	/**
	 * The allowed batch sizes, in the order nextBatch cycles through them.
	 */
	private static final int[] FUEL_BATCHES = {1, 8, 16, 32, 64};

	private RemoteCookingPlanner() {
	}

	public enum FuelPreference {
		COAL,
		CHARCOAL,
		COAL_VARIANT,
		COAL_NAMED,
		OTHER
	}

	public static FuelPreference preference(boolean coal, boolean charcoal, boolean inCoalTag, String itemPath) {
		if (coal)
			return FuelPreference.COAL;
		if (charcoal)
			return FuelPreference.CHARCOAL;
		if (inCoalTag)
			return FuelPreference.COAL_VARIANT;
		// Splits on underscores and slashes, so "block/coal_dust" matches on "coal" while
		// "coalstone" does not.
		for (String word : itemPath.split("[_/]"))
			if (word.equals("coal") || word.equals("charcoal"))
				return FuelPreference.COAL_NAMED;
		return FuelPreference.OTHER;
	}

	public static int sanitizeBatch(int batch) {
		for (int allowed : FUEL_BATCHES)
			if (allowed == batch)
				return batch;
		// Any size not in the list, such as 0 or 10, becomes 8.
		return DEFAULT_FUEL_BATCH;
	}

	public static int nextBatch(int batch) {
		int current = sanitizeBatch(batch);
		for (int index = 0; index < FUEL_BATCHES.length; index++)
			if (FUEL_BATCHES[index] == current)
				return FUEL_BATCHES[(index + 1) % FUEL_BATCHES.length];
		return DEFAULT_FUEL_BATCH;
	}

	public static int fuelRequest(int batch, int maxStackSize, long available) {
		if (maxStackSize <= 0 || available <= 0)
			return 0;
		// E.g. batch 32, max stack 16 and 100 available gives 16; with 5 available it gives 5, and
		// an unlisted batch counts as 8.
		return (int) Math.min(available, Math.min(sanitizeBatch(batch), maxStackSize));
	}

	public static boolean shouldPullRemoteFuel(boolean fuelSlotEmpty, boolean hasSmeltableWork, boolean networkFirst, boolean backpackHasFuel) {
		// Pulls only into an empty fuel slot with smeltable work; network-first pulls even when
		// the backpack has fuel.
		return fuelSlotEmpty && hasSmeltableWork && (networkFirst || !backpackHasFuel);
	}
}

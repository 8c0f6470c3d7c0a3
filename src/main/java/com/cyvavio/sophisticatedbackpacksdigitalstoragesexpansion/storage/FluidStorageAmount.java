/*
 * Pairs a fluid storage key with an amount, both checked when the record is built.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.Objects;

public record FluidStorageAmount(FluidStorageKey key, long amountMb) {
	public FluidStorageAmount {
		Objects.requireNonNull(key, "key");
		// Zero is allowed; only negative amounts are rejected.
		if (amountMb < 0) throw new IllegalArgumentException("Fluid amount cannot be negative");
	}
}

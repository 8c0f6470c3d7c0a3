/*
 * Holds the result of a fluid storage connection attempt: a status, plus a target that is present
 * exactly when the status is CONNECTED. The constructor enforces this pairing; connected builds a
 * success and unavailable builds a failure.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.Objects;
import java.util.Optional;

public record FluidStorageConnection(Status status, Optional<FluidStorageTarget> target) {
	public FluidStorageConnection {
		Objects.requireNonNull(status, "status");
		Objects.requireNonNull(target, "target");
		// Rejects CONNECTED without a target, and any other status with one.
		if ((status == Status.CONNECTED) != target.isPresent()) {
			throw new IllegalArgumentException("Only a connected fluid result may contain a target");
		}
	}

	public static FluidStorageConnection connected(FluidStorageTarget target) {
		return new FluidStorageConnection(Status.CONNECTED, Optional.of(target));
	}

	/**
	 * Passing CONNECTED here throws, because the target is empty.
	 */
	public static FluidStorageConnection unavailable(Status status) {
		return new FluidStorageConnection(status, Optional.empty());
	}

	public enum Status {
		CONNECTED,
		NOT_LINKED,
		BACKEND_MISSING,
		UNSUPPORTED_FLUIDS,
		DIMENSION_UNAVAILABLE,
		ENDPOINT_UNLOADED,
		ENDPOINT_MISSING,
		ACCESS_DENIED,
		UNAVAILABLE
	}
}

/*
 * Pairs a connection status with an optional storage target, and the constructor rejects any
 * pairing where a target is present and the status is not CONNECTED, or the reverse. The two
 * factory methods build the allowed shapes, and each status carries a message key built from one
 * shared prefix.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.Objects;
import java.util.Optional;

public record StorageConnection(Status status, Optional<StorageTarget> target) {
	public StorageConnection {
		Objects.requireNonNull(status);
		Objects.requireNonNull(target);
		// Both mismatches throw: CONNECTED with an empty target, or any other status with a target
		// present.
		if ((status == Status.CONNECTED) != target.isPresent()) {
			throw new IllegalArgumentException("Only a connected result may contain a storage target");
		}
	}

	public static StorageConnection connected(StorageTarget target) {
		return new StorageConnection(Status.CONNECTED, Optional.of(target));
	}

	/**
	 * Passing CONNECTED here throws, because the target is always empty.
	 */
	public static StorageConnection unavailable(Status status) {
		return new StorageConnection(status, Optional.empty());
	}

	public enum Status {
		CONNECTED("connected"),
		NOT_LINKED("not_linked"),
		BACKEND_MISSING("backend_missing"),
		DIMENSION_UNAVAILABLE("dimension_unavailable"),
		ENDPOINT_UNLOADED("endpoint_unloaded"),
		ENDPOINT_MISSING("endpoint_missing"),
		ACCESS_DENIED("access_denied"),
		UNAVAILABLE("unavailable");

		private final String messageKey;

		Status(String key) {
			this.messageKey = "message.sophisticated_backpacks_digital_storages_expansion." + key;
		}

		public String messageKey() {
			return messageKey;
		}
	}
}

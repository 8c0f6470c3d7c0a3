/*
 * Holds the outcome of an energy connection attempt and is built through connected or unavailable.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.Objects;
import java.util.Optional;

/** Result of connecting to a linked energy storage; holds a target only when connected. */
public record EnergyStorageConnection(Status status, Optional<EnergyStorageTarget> target) {
    public EnergyStorageConnection {
        // Both components are required; an absent target is an empty Optional, never null.
        Objects.requireNonNull(status, "status");
        Objects.requireNonNull(target, "target");
        // A target must be present exactly when the status is CONNECTED. For example,
        // unavailable(CONNECTED) throws, and so does any other status paired with a present
        // target.
        if ((status == Status.CONNECTED) != target.isPresent()) {
            throw new IllegalArgumentException("Only a connected energy result may contain a target");
        }
    }

    public static EnergyStorageConnection connected(EnergyStorageTarget target) {
        return new EnergyStorageConnection(Status.CONNECTED, Optional.of(target));
    }

    public static EnergyStorageConnection unavailable(Status status) {
        return new EnergyStorageConnection(status, Optional.empty());
    }

    public enum Status {
        CONNECTED,
        NOT_LINKED,
        BACKEND_MISSING,
        UNSUPPORTED_ENERGY,
        DIMENSION_UNAVAILABLE,
        ENDPOINT_UNLOADED,
        ENDPOINT_MISSING,
        ACCESS_DENIED,
        UNAVAILABLE
    }
}

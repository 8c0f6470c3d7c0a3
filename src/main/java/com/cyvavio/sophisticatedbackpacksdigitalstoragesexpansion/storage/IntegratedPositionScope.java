/*
 * Keeps, per thread, the storage positions each network reports as acquired during an operation,
 * and re-enables those still disabled when the scope closes. Scopes nest on a thread-local stack:
 * open pushes, and close pops and requires that the popped scope is this one. acquired and
 * released affect only the innermost scope; with no scope open they record nothing and drop the
 * thread-local entry.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.cyclops.integrateddynamics.api.network.IPositionedAddonsNetworkIngredients;
import org.cyclops.integrateddynamics.api.part.PartPos;

/** Restores native storage positions if an operation raises after Integrated Dynamics disables them. */
public final class IntegratedPositionScope implements AutoCloseable {
    private static final ThreadLocal<Deque<IntegratedPositionScope>> SCOPES =
            ThreadLocal.withInitial(ArrayDeque::new);

    /**
     * Identity map: networks are told apart by reference, not by equals.
     */
    private final Map<IPositionedAddonsNetworkIngredients<?, ?>, Set<PartPos>> owned =
            new IdentityHashMap<>();

    private IntegratedPositionScope() {
        // The scope is live as soon as open returns, so it must be closed, as with
        // try-with-resources, to keep the stack balanced.
        SCOPES.get().push(this);
    }

    public static IntegratedPositionScope open() {
        return new IntegratedPositionScope();
    }

    public static void acquired(IPositionedAddonsNetworkIngredients<?, ?> network, PartPos pos) {
        Deque<IntegratedPositionScope> scopes = SCOPES.get();
        if (!scopes.isEmpty()) {
            // The LinkedHashSet ignores a second acquire of the same position.
            scopes.peek().owned.computeIfAbsent(network, ignored -> new LinkedHashSet<>()).add(pos);
        } else {
            // SCOPES.get() just created an empty deque for this thread; removing it leaves no
            // entry behind.
            SCOPES.remove();
        }
    }

    public static void released(IPositionedAddonsNetworkIngredients<?, ?> network, PartPos pos) {
        Deque<IntegratedPositionScope> scopes = SCOPES.get();
        if (!scopes.isEmpty()) {
            Set<PartPos> positions = scopes.peek().owned.get(network);
            if (positions != null) {
                // A released position is no longer owned, so close will not touch it.
                positions.remove(pos);
            }
        } else {
            SCOPES.remove();
        }
    }

    @Override
    public void close() {
        try {
            owned.forEach((network, positions) -> positions.forEach(pos -> {
                if (network.isPositionDisabled(pos)) {
                    network.enablePosition(pos);
                }
            }));
        } finally {
            // Runs in finally, so the scope is popped even if re-enabling a position throws.
            Deque<IntegratedPositionScope> scopes = SCOPES.get();
            // Closing an outer scope before its inner one pops the wrong scope and throws here.
            if (scopes.pop() != this) {
                throw new IllegalStateException("Unbalanced native position scopes");
            }
            if (scopes.isEmpty()) {
                SCOPES.remove();
            }
        }
    }
}

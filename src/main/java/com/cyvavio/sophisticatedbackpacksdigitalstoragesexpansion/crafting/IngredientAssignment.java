/*
 * Assigns recipe slots to candidates by repeated augmenting-path search, where each candidate may
 * claim up to its capacity in slots allowed by its compatibility bitmask. match starts every slot
 * unowned (-1) and calls assign once per unit of capacity, and assign may move earlier owners to
 * other slots to make room. The caller must put the mandatory candidates first in the list,
 * because only the first mandatoryCandidateCount indices can make the whole match fail.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.crafting;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * Bipartite assignment of recipe slots to candidates with capacity. Every unit of a
 * mandatory candidate must be placed; optional candidates fill whatever slots remain.
 */
public final class IngredientAssignment {
    private IngredientAssignment() {
    }

    /**
     * Returns the owner index for each slot, with -1 for unfilled slots. Example with two slots: A
     * (mask 0b11, capacity 1, mandatory) takes slot 0. B (mask 0b01, capacity 1) then finds slot 0
     * owned and moves A to slot 1, so the result is [1, 0].
     */
    public static Optional<int[]> match(int slotCount, List<Candidate> candidates, int mandatoryCandidateCount) {
        int[] ownerBySlot = new int[slotCount];
        Arrays.fill(ownerBySlot, -1);
        for (int candidateIndex = 0; candidateIndex < candidates.size(); candidateIndex++) {
            for (int unit = 0; unit < candidates.get(candidateIndex).capacity(); unit++) {
                // Each unit gets a fresh visited array, so slots tried by an earlier search are
                // open again.
                if (!assign(candidateIndex, candidates, ownerBySlot, new boolean[slotCount])) {
                    if (candidateIndex < mandatoryCandidateCount) {
                        return Optional.empty();
                    }
                    // A failed search changes no owners, so further units of this candidate would
                    // fail the same way.
                    break;
                }
            }
        }
        return Optional.of(ownerBySlot);
    }

    // Augmenting-path search: takes a free compatible slot or displaces its owner elsewhere.
    private static boolean assign(int candidateIndex, List<Candidate> candidates, int[] ownerBySlot, boolean[] visited) {
        int compatibleSlots = candidates.get(candidateIndex).compatibleSlots();
        for (int slotIndex = 0; slotIndex < ownerBySlot.length; slotIndex++) {
            // Slot i is compatible when bit i of the mask is set. Slots this candidate already
            // owns are skipped, so each unit ends up in a distinct slot.
            if ((compatibleSlots & (1 << slotIndex)) == 0 || visited[slotIndex] || ownerBySlot[slotIndex] == candidateIndex) {
                continue;
            }
            visited[slotIndex] = true;
            // The displaced owner shares this visited array, so each slot is tried at most once
            // per search and recursion depth stays within slotCount.
            if (ownerBySlot[slotIndex] == -1 || assign(ownerBySlot[slotIndex], candidates, ownerBySlot, visited)) {
                ownerBySlot[slotIndex] = candidateIndex;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit i of compatibleSlots allows slot i; capacity is how many slots this candidate may take.
     */
    public record Candidate(int compatibleSlots, int capacity) {
    }
}

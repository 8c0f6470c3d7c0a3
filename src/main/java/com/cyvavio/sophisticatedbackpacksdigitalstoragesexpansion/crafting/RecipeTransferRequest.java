/*
 * An immutable transfer request; the compact constructor throws NullPointerException when the
 * recipe id or mode is null.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.crafting;

import java.util.Objects;

/**
 * Request to transfer a recipe, identified by its id, into the crafting grid.
 */
public record RecipeTransferRequest(String recipeId, Mode mode) {
    public RecipeTransferRequest {
        Objects.requireNonNull(recipeId, "recipeId");
        Objects.requireNonNull(mode, "mode");
    }

    public enum Mode {
        SINGLE,
        MAX
    }
}

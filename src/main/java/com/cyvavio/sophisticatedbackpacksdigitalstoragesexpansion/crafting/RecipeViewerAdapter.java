package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.crafting;

/**
 * Recipe-viewer contract: reports whether a viewer is ready for the given screen or menu.
 */
public interface RecipeViewerAdapter {
    /**
     * The registry key; registering another adapter with the same id replaces this one.
     */
    String id();

    boolean isReadyFor(Object screenOrMenu);
}

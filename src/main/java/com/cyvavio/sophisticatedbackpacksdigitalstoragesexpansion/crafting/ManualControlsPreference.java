/*
 * Turns a stored preference plus recipe-viewer readiness into control visibility; toggling always
 * produces an explicit SHOW or HIDE, so a toggle leaves AUTO.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.crafting;

/**
 * Visibility policy for the manual autocrafting controls. AUTO shows them only while no
 * recipe viewer is ready; SHOW and HIDE override that.
 */
public enum ManualControlsPreference {
    AUTO,
    SHOW,
    HIDE;

    public boolean isVisible(boolean recipeViewerReady) {
        return switch (this) {
            case AUTO -> !recipeViewerReady;
            case SHOW -> true;
            case HIDE -> false;
        };
    }

    /**
     * The result depends only on the current visibility, not on this value; from AUTO while
     * visible it gives HIDE.
     */
    public ManualControlsPreference toggledFrom(boolean currentlyVisible) {
        return currentlyVisible ? HIDE : SHOW;
    }
}

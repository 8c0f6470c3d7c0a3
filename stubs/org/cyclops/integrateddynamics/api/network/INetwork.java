/* Stand-in for the host's INetwork: only the members this mod calls. */
package org.cyclops.integrateddynamics.api.network;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

import org.cyclops.commoncapabilities.api.ingredient.IngredientComponent;

public interface INetwork {
    Set<INetworkElement> getElements();

    boolean isInitialized();

    boolean isKilled();

    boolean isCrashed();

    Collection<IFullNetworkListener> getFullNetworkListeners();

    boolean isValid(INetworkElement element);

    <T, M> Optional<IPositionedAddonsNetworkIngredients<T, M>> getIngredientNetwork(IngredientComponent<T, M> component);
}

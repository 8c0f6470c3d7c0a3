/* Stand-in for the host's Network: only the members this mod calls. */
package org.cyclops.integrateddynamics.core.network;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.cyclops.commoncapabilities.api.ingredient.IngredientComponent;
import org.cyclops.integrateddynamics.api.network.IFullNetworkListener;
import org.cyclops.integrateddynamics.api.network.INetwork;
import org.cyclops.integrateddynamics.api.network.INetworkElement;
import org.cyclops.integrateddynamics.api.network.IPositionedAddonsNetworkIngredients;

/** The elements of one network, its full-network listeners and one ingredient network per component. */
public class Network implements INetwork {
    private final Set<INetworkElement> elements = new LinkedHashSet<>();
    private final List<IFullNetworkListener> listeners = new ArrayList<>();
    private final Map<IngredientComponent<?, ?>, IPositionedAddonsNetworkIngredients<?, ?>> ingredients = new HashMap<>();
    private boolean initialized;
    private boolean killed;

    public void addNetworkElement(INetworkElement element) {
        elements.add(element);
    }

    public void removeNetworkElement(INetworkElement element) {
        elements.remove(element);
    }

    public void addFullNetworkListener(IFullNetworkListener listener) {
        listeners.add(listener);
    }

    public <T, M> void addIngredientNetwork(IngredientComponent<T, M> component, IPositionedAddonsNetworkIngredients<T, M> network) {
        ingredients.put(component, network);
    }

    public void initialize() {
        initialized = true;
    }

    public void kill() {
        killed = true;
    }

    @Override
    public Set<INetworkElement> getElements() {
        return elements;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isKilled() {
        return killed;
    }

    @Override
    public boolean isCrashed() {
        // Always false in this stub; the host's network is marked crashed when an element throws
        // while updating.
        return false;
    }

    @Override
    public Collection<IFullNetworkListener> getFullNetworkListeners() {
        return listeners;
    }

    /** An element is valid while it is part of this network. */
    @Override
    public boolean isValid(INetworkElement element) {
        return elements.contains(element);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T, M> Optional<IPositionedAddonsNetworkIngredients<T, M>> getIngredientNetwork(IngredientComponent<T, M> component) {
        return Optional.ofNullable((IPositionedAddonsNetworkIngredients<T, M>) ingredients.get(component));
    }
}

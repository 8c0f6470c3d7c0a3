/* Stand-in for the host's EnergyNetwork: only the members this mod calls. */
package org.cyclops.integrateddynamics.core.network;

import org.cyclops.commoncapabilities.api.ingredient.IngredientComponent;
import org.cyclops.integrateddynamics.api.network.IFullNetworkListener;
import org.cyclops.integrateddynamics.api.network.INetworkElement;

public class EnergyNetwork extends PositionedAddonsNetworkIngredients<Long, Boolean> implements IFullNetworkListener {
    public EnergyNetwork() {
        super(IngredientComponent.ENERGY);
    }

    @Override
    public boolean canUpdate(INetworkElement element) {
        // Always true in this stub; the host's energy network can refuse updates to consuming
        // elements it cannot power.
        return true;
    }
}

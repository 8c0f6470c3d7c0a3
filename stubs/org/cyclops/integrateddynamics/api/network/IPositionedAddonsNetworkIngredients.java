/* Stand-in for the host's IPositionedAddonsNetworkIngredients: only the members this mod calls. */
package org.cyclops.integrateddynamics.api.network;

import org.cyclops.commoncapabilities.api.ingredient.IngredientComponent;
import org.cyclops.integrateddynamics.api.part.PartPos;

public interface IPositionedAddonsNetworkIngredients<T, M> {
    int WILDCARD_CHANNEL = -1;

    IngredientComponent<T, M> getComponent();

    boolean isPositionDisabled(PartPos pos);

    void disablePosition(PartPos pos);

    void enablePosition(PartPos pos);

    INetworkIngredientsChannel<T, M> getChannel(int channel);
}

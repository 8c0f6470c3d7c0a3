/* Stand-in for the host's IngredientChannelPositioned: only the members this mod calls. */
package org.cyclops.integrateddynamics.core.network;

public class IngredientChannelPositioned<T, M> extends IngredientChannelAdapter<T, M> {
    public IngredientChannelPositioned(PositionedAddonsNetworkIngredients<T, M> network, int channel) {
        super(network, channel);
    }
}

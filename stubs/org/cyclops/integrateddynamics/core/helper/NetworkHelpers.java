/* Stand-in for the host's NetworkHelpers: only the members this mod calls. */
package org.cyclops.integrateddynamics.core.helper;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import org.cyclops.commoncapabilities.api.ingredient.IngredientComponent;
import org.cyclops.integrateddynamics.api.network.INetwork;
import org.cyclops.integrateddynamics.api.network.INetworkCarrier;
import org.cyclops.integrateddynamics.api.network.IPositionedAddonsNetworkIngredients;

public final class NetworkHelpers {
    private NetworkHelpers() {
    }

    public static Optional<INetwork> getNetwork(Level level, BlockPos pos, Direction side) {
        // The side argument is ignored in this stub; the host resolves the network carrier through
        // a block capability on that side.
        return level.getBlockEntity(pos) instanceof INetworkCarrier carrier
                ? Optional.ofNullable(carrier.getNetwork()) : Optional.empty();
    }

    public static <T, M> Optional<IPositionedAddonsNetworkIngredients<T, M>> getIngredientNetwork(
            Optional<INetwork> network, IngredientComponent<T, M> component) {
        return network.flatMap(value -> value.getIngredientNetwork(component));
    }
}

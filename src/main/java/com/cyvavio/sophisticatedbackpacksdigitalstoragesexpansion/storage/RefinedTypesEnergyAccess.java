/*
 * Static helpers that pass the energy resource to a storage network component, mapping the
 * simulate flag to SIMULATE or EXECUTE and flooring the returned amount at zero. The private
 * constructor keeps the class from being instantiated.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.ultramega.refinedtypes.type.energy.EnergyResource;

final class RefinedTypesEnergyAccess {
    private RefinedTypesEnergyAccess() {
    }

    /**
     * A negative reply from the network becomes 0.
     */
    static long extract(StorageNetworkComponent storage, long amountFe, boolean simulate, Actor actor) {
        return Math.max(0L, storage.extract(EnergyResource.ENERGY_RESOURCE, amountFe,
            simulate ? Action.SIMULATE : Action.EXECUTE,
            actor));
    }

    static long insert(StorageNetworkComponent storage, long amountFe, boolean simulate, Actor actor) {
        return Math.max(0L, storage.insert(EnergyResource.ENERGY_RESOURCE, amountFe,
            simulate ? Action.SIMULATE : Action.EXECUTE,
            actor));
    }
}

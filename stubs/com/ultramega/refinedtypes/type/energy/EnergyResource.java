/* Stand-in for the host's EnergyResource: only the members this mod calls. */
package com.ultramega.refinedtypes.type.energy;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;

public final class EnergyResource implements ResourceKey {
    public static final EnergyResource ENERGY_RESOURCE = new EnergyResource();

    private EnergyResource() {
    }
}

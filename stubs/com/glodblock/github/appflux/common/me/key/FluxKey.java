/* Stand-in for the host's FluxKey: only the members this mod calls. */
package com.glodblock.github.appflux.common.me.key;

import appeng.api.stacks.AEKey;
import com.glodblock.github.appflux.common.me.key.type.EnergyType;

public final class FluxKey extends AEKey {
    private final EnergyType type;

    private FluxKey(EnergyType type) {
        this.type = type;
    }

    public static FluxKey of(EnergyType type) {
        return new FluxKey(type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FluxKey k && k.type == type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}

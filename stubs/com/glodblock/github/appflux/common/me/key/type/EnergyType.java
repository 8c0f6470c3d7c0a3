/* Stand-in for the host's EnergyType: only the members this mod calls. */
package com.glodblock.github.appflux.common.me.key.type;

public enum EnergyType {
    FE
}

/* Stand-in for the host's IEnergyConsumingNetworkElement: only the members this mod calls. */
package org.cyclops.integrateddynamics.api.network;

public interface IEnergyConsumingNetworkElement extends INetworkElement {
    int getConsumptionRate();
}

/* Stand-in for the host's IFullNetworkListener: only the members this mod calls. */
package org.cyclops.integrateddynamics.api.network;

public interface IFullNetworkListener {
    boolean canUpdate(INetworkElement element);
}

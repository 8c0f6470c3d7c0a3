/* Stand-in for the host's INetworkElement: only the members this mod calls. */
package org.cyclops.integrateddynamics.api.network;

public interface INetworkElement {
}

/* Stand-in for the host's INetworkCarrier: only the members this mod calls. */
package org.cyclops.integrateddynamics.api.network;

/** Implemented by block entities that are part of a network. */
public interface INetworkCarrier {
    INetwork getNetwork();
}

/* Stand-in for the host's INetwork: only the members this mod calls. */
package com.refinedmods.refinedstorage.api.network;

public interface INetwork {
    boolean canRun();

    INetworkNodeGraph getNodeGraph();
}

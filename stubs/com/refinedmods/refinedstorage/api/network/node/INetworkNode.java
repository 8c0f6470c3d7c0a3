/* Stand-in for the host's INetworkNode: only the members this mod calls. */
package com.refinedmods.refinedstorage.api.network.node;

public interface INetworkNode {
    boolean isActive();
}

/* Stand-in for the host's INetworkNodeGraphEntry: only the members this mod calls. */
package com.refinedmods.refinedstorage.api.network;

import com.refinedmods.refinedstorage.api.network.node.INetworkNode;

public interface INetworkNodeGraphEntry {
    INetworkNode getNode();
}

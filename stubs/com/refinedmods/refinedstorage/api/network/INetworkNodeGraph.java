/* Stand-in for the host's INetworkNodeGraph: only the members this mod calls. */
package com.refinedmods.refinedstorage.api.network;

import java.util.Collection;

public interface INetworkNodeGraph {
    Collection<INetworkNodeGraphEntry> all();
}

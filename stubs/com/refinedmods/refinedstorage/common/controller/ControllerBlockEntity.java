/* Stand-in for the host's ControllerBlockEntity: only the members this mod calls. */
package com.refinedmods.refinedstorage.common.controller;

import com.refinedmods.refinedstorage.api.network.Network;

public class ControllerBlockEntity {
    private Network network;

    public void setNetwork(Network network) {
        this.network = network;
    }

    public Network getNetworkForItem() {
        return network;
    }
}

/* Stand-in for the host's NetworkAntennaBlockEntity: only the members this mod calls. */
package de.scc.calculator.network;

public class NetworkAntennaBlockEntity {
    private NetworkView network;
    private int range = 64;
    private boolean infinite;
    private boolean dimensional;
    private boolean removed;

    public NetworkView network() {
        return network;
    }

    public void setNetwork(NetworkView network) {
        this.network = network;
    }

    public int range() {
        return range;
    }

    public boolean infinite() {
        return infinite;
    }

    public boolean dimensional() {
        return dimensional;
    }

    public void setCoverage(int range, boolean infinite, boolean dimensional) {
        this.range = range;
        this.infinite = infinite;
        this.dimensional = dimensional;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved() {
        removed = true;
    }
}

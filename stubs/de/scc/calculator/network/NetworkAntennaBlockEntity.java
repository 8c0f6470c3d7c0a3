/* Stand-in for the host's NetworkAntennaBlockEntity: only the members this mod calls. */
package de.scc.calculator.network;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class NetworkAntennaBlockEntity extends BlockEntity {
    private NetworkView network;
    private int range = 64;
    private boolean infinite;
    private boolean dimensional;

    public NetworkAntennaBlockEntity(BlockPos pos, BlockState state) {
        // Minecraft's BlockEntity constructor also takes a BlockEntityType, but this stub passes
        // only position and state.
        super(pos, state);
    }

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
}

/* Stand-in for the host's WirelessAccessPointBlockEntity: only the members this mod calls. */
package appeng.blockentity.networking;

import appeng.api.implementations.blockentities.IWirelessAccessPoint;
import appeng.api.inventories.InternalInventory;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.util.DimensionalBlockPos;
import appeng.me.Grid;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WirelessAccessPointBlockEntity extends BlockEntity implements IWirelessAccessPoint {
    private final InternalInventory inventory = new InternalInventory(1);
    protected IGrid grid;
    protected IGridNode node;
    protected DimensionalBlockPos location;
    /**
     * The range is fixed here; in AE2 it grows with the boosters placed in the access point.
     */
    protected double range = 16;
    protected boolean active;

    public WirelessAccessPointBlockEntity() {
        this(BlockPos.ZERO, BlockState.AIR);
    }

    public WirelessAccessPointBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** Joins the grid through an active node, as a placed and powered access point does. */
    public void joinGrid(Grid grid) {
        this.grid = grid;
        // This node always reports active, while a real access point's node follows its power and
        // channel state.
        this.node = () -> true;
        this.active = true;
        grid.addMachine(this);
    }

    public InternalInventory getInternalInventory() {
        return inventory;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public IGridNode getActionableNode() {
        return node;
    }

    @Override
    public IGrid getGrid() {
        return grid;
    }

    @Override
    public DimensionalBlockPos getLocation() {
        return location != null || level == null ? location : new DimensionalBlockPos(level, worldPosition);
    }

    @Override
    public double getRange() {
        return range;
    }
}

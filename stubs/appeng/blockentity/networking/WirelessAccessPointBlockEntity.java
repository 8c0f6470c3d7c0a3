/* Stand-in for the host's WirelessAccessPointBlockEntity: only the members this mod calls. */
package appeng.blockentity.networking;

import appeng.api.implementations.blockentities.IWirelessAccessPoint;
import appeng.api.inventories.InternalInventory;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.util.DimensionalBlockPos;

public class WirelessAccessPointBlockEntity implements IWirelessAccessPoint {
    private final InternalInventory inventory = new InternalInventory(1);
    protected IGrid grid;
    protected IGridNode node;
    protected DimensionalBlockPos location;
    protected double range = 16;
    protected boolean active;

    public WirelessAccessPointBlockEntity() {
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
        return location;
    }

    @Override
    public double getRange() {
        return range;
    }
}

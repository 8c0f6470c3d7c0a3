/* Stand-in for the host's IWirelessAccessPoint: only the members this mod calls. */
package appeng.api.implementations.blockentities;

import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.util.DimensionalBlockPos;

public interface IWirelessAccessPoint {
    boolean isActive();

    IGridNode getActionableNode();

    IGrid getGrid();

    DimensionalBlockPos getLocation();

    double getRange();
}

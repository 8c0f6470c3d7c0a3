/* Stand-in for the host's IGrid: only the members this mod calls. */
package appeng.api.networking;

import appeng.api.networking.energy.IEnergyService;
import appeng.api.networking.storage.IStorageService;
import java.util.Set;

public interface IGrid {
    IEnergyService getEnergyService();

    IStorageService getStorageService();

    <T> Set<T> getMachines(Class<T> machineClass);
}

/* Stand-in for the host's IEnergyService: only the members this mod calls. */
package appeng.api.networking.energy;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;

public interface IEnergyService {
    boolean isNetworkPowered();

    double getStoredPower();

    double getMaxStoredPower();

    /** Returns the amount extracted. */
    double extractAEPower(double amount, Actionable mode, PowerMultiplier multiplier);

    /** Returns the amount that could not be injected. */
    double injectPower(double amount, Actionable mode);
}

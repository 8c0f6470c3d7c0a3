/* Stand-in for the host's GeneralConfig: only the members this mod calls. */
package org.cyclops.integrateddynamics;

public class GeneralConfig {
    public static int energyConsumptionMultiplier = 1;
}

/* Stand-in for the host's EnergyHandler: only the members this mod calls. */
package net.neoforged.neoforge.transfer.energy;

public interface EnergyHandler {
}

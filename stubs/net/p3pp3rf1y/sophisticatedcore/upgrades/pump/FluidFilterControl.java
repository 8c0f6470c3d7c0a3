/* Stand-in for the host's FluidFilterControl: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.pump;

public class FluidFilterControl {
}

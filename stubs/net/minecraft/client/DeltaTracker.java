/* Stand-in for the host's DeltaTracker: only the members this mod calls. */
package net.minecraft.client;

/** Holds the fraction of the current game tick that has elapsed. */
public class DeltaTracker {
    private float gameTimeDeltaPartialTick;

    public float getGameTimeDeltaPartialTick(boolean runsNormally) { return gameTimeDeltaPartialTick; }
}

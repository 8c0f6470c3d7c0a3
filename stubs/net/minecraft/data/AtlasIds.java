/* Stand-in for the host's AtlasIds: only the members this mod calls. */
package net.minecraft.data;

public class AtlasIds {
}

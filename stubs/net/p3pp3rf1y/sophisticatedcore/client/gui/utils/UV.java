/* Stand-in for the host's UV: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

/** Texture coordinates of a region's top-left corner. */
public record UV(int u, int v) {
}

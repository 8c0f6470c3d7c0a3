/* Stand-in for the host's Position: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

public record Position(int x, int y) {
}

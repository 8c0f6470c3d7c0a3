/* Stand-in for the host's Dimension: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

public record Dimension(int width, int height) {
	public static final Dimension SQUARE_12 = new Dimension(12, 12);
	public static final Dimension SQUARE_16 = new Dimension(16, 16);
	public static final Dimension SQUARE_256 = new Dimension(256, 256);
}

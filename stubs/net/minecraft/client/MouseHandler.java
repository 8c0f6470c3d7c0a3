/* Stand-in for the host's MouseHandler: only the members this mod calls. */
package net.minecraft.client;

/** Tracks the pointer position and whether the left button is held. */
public class MouseHandler {
	private double xpos;
	private double ypos;
	private boolean isLeftPressed;

	public double xpos() { return xpos; }

	public double ypos() { return ypos; }

	public boolean isLeftPressed() { return isLeftPressed; }

	/** Input from the window: a move to (x, y), and a press or release of the left button. */
	public void onMove(double x, double y) {
		this.xpos = x;
		this.ypos = y;
	}

	public void onLeftButton(boolean pressed) {
		this.isLeftPressed = pressed;
	}
}

/* Stand-in for the host's Window: only the members this mod calls. */
package com.mojang.blaze3d.platform;

/** The game window: its size in screen pixels and the GUI scale dividing it into GUI units. */
public class Window {
	private final int screenWidth;
	private final int screenHeight;
	private final int guiScale;

	public Window(int screenWidth, int screenHeight, int guiScale) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.guiScale = guiScale;
	}

	public int getScreenWidth() { return screenWidth; }

	public int getScreenHeight() { return screenHeight; }

	public int getGuiScaledWidth() { return (int) Math.ceil(screenWidth / (double) guiScale); }

	public int getGuiScaledHeight() { return (int) Math.ceil(screenHeight / (double) guiScale); }
}

/* Stand-in for the host's ScreenEvent: only the members this mod calls. */
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

public abstract class ScreenEvent extends Event {
	private final Screen screen;

	protected ScreenEvent(Screen screen) {
		this.screen = screen;
	}

	public Screen getScreen() {
		return screen;
	}

	public abstract static class MouseButtonPressed extends ScreenEvent {
		protected MouseButtonPressed(Screen screen) {
			super(screen);
		}

		/** Fired after the screen has handled the click. */
		public static class Post extends MouseButtonPressed {
			public Post(Screen screen) {
				super(screen);
			}
		}
	}
}

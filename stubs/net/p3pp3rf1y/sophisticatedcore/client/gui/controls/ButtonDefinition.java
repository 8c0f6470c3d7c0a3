/* Stand-in for the host's ButtonDefinition: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TextureBlitData;

/** Size, background textures, icon and tooltip of a button. */
public class ButtonDefinition {
	private final Dimension dimension;
	private final TextureBlitData backgroundTexture;
	private final TextureBlitData hoveredBackgroundTexture;
	@Nullable
	private final TextureBlitData foregroundTexture;
	private final List<Component> tooltip;

	public ButtonDefinition(Dimension dimension, TextureBlitData backgroundTexture, TextureBlitData hoveredBackgroundTexture,
			@Nullable TextureBlitData foregroundTexture, Component... tooltip) {
		this.dimension = dimension;
		this.backgroundTexture = backgroundTexture;
		this.hoveredBackgroundTexture = hoveredBackgroundTexture;
		this.foregroundTexture = foregroundTexture;
		this.tooltip = List.of(tooltip);
	}

	public Dimension getDimension() { return dimension; }

	public TextureBlitData getBackgroundTexture() { return backgroundTexture; }

	public TextureBlitData getHoveredBackgroundTexture() { return hoveredBackgroundTexture; }

	@Nullable
	public TextureBlitData getForegroundTexture() { return foregroundTexture; }

	public List<Component> getTooltip() { return tooltip; }

	/** A button whose icon and tooltip depend on a state value of type T. */
	public static class Toggle<T> extends ButtonDefinition {
		private final Map<T, ToggleButton.StateData> stateData;

		public Toggle(Dimension dimension, TextureBlitData backgroundTexture, TextureBlitData hoveredBackgroundTexture, Map<T, ToggleButton.StateData> stateData) {
			super(dimension, backgroundTexture, hoveredBackgroundTexture, null);
			this.stateData = stateData;
		}

		public Map<T, ToggleButton.StateData> getStateData() { return stateData; }
	}
}

/* Stand-in for the host's ToggleButton: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TextureBlitData;

/** A button whose icon and tooltip follow the state read from getState on each use. */
public class ToggleButton<T> extends Button {
	private final Map<T, StateData> stateData;
	private final Supplier<T> getState;

	public ToggleButton(Position position, ButtonDefinition.Toggle<T> buttonDefinition, IntConsumer onClick, Supplier<T> getState) {
		super(position, buttonDefinition, onClick);
		this.stateData = buttonDefinition.getStateData();
		this.getState = getState;
	}

	public T getState() {
		return getState.get();
	}

	/** State data of the current state, or null when the definition has none for it. */
	public StateData getCurrentStateData() {
		return stateData.get(getState.get());
	}

	@Override
	protected void extractWidget(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
		StateData data = getCurrentStateData();
		if (data != null) {
			GuiHelper.blit(guiGraphics, x, y, data.getTexture());
		}
	}

	@Override
	public List<Component> getTooltip() {
		StateData data = getCurrentStateData();
		return data == null ? Collections.emptyList() : getTooltip(data);
	}

	protected List<Component> getTooltip(StateData state) {
		return state.getTooltip();
	}

	/** Icon and tooltip of one toggle state. */
	public static class StateData {
		private final TextureBlitData texture;
		private final List<Component> tooltip;

		public StateData(TextureBlitData texture, Component... tooltip) {
			this.texture = texture;
			this.tooltip = List.of(tooltip);
		}

		public TextureBlitData getTexture() { return texture; }

		public List<Component> getTooltip() { return tooltip; }
	}
}

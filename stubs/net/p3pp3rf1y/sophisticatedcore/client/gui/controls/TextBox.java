/* Stand-in for the host's TextBox: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/** A one-line text field holding at most maxLength characters; the responder hears each set value. */
public class TextBox extends WidgetBase {
	private String value = "";
	private int maxLength = 32;
	private boolean bordered = true;
	private boolean focused;
	private Consumer<String> responder;

	public TextBox(Position position, Dimension dimension) {
		super(position, dimension);
	}

	public void setBordered(boolean bordered) {
		this.bordered = bordered;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		if (value.length() > maxLength) {
			setValue(value);
		}
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String text) {
		setValueWithoutNotification(text);
		if (responder != null) {
			responder.accept(value);
		}
	}

	/** Sets the text, cut to maxLength, without telling the responder. */
	public void setValueWithoutNotification(String text) {
		value = text.length() > maxLength ? text.substring(0, maxLength) : text;
	}

	public boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	/** While focused, Backspace deletes the last character and Enter calls onEnterPressed. */
	@Override
	public boolean keyPressed(KeyEvent event) {
		if (!focused) {
			return false;
		}
		if (event.key() == GLFW.GLFW_KEY_BACKSPACE && !value.isEmpty()) {
			setValue(value.substring(0, value.length() - 1));
			return true;
		}
		if (event.key() == GLFW.GLFW_KEY_ENTER) {
			onEnterPressed();
			return true;
		}
		return false;
	}

	/** While focused, a typed character is appended (up to maxLength). */
	@Override
	public boolean charTyped(CharacterEvent event) {
		if (!focused) {
			return false;
		}
		setValue(value + Character.toString(event.codepoint()));
		return true;
	}

	/** Called when Enter is pressed in the box. */
	protected void onEnterPressed() {
	}

	@Override
	protected void extractBg(GuiGraphicsExtractor guiGraphics, Minecraft minecraft, int mouseX, int mouseY) {
	}

	@Override
	protected void extractWidget(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
	}
}

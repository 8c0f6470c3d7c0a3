/* Stand-in for the host's MouseButtonEvent: only the members this mod calls. */
package net.minecraft.client.input;

public class MouseButtonEvent {
    private final double x;
    private final double y;
    private final int button;
    /** Modifier keys held at the click, as GLFW bits (1 = shift). */
    private final int modifiers;

    public MouseButtonEvent(double x, double y, int button) {
        this(x, y, button, 0);
    }

    public MouseButtonEvent(double x, double y, int button, int modifiers) {
        this.x = x;
        this.y = y;
        this.button = button;
        this.modifiers = modifiers;
    }

    public double x() { return x; }

    public double y() { return y; }

    public int button() { return button; }

    public boolean hasShiftDown() { return (modifiers & 1) != 0; }
}

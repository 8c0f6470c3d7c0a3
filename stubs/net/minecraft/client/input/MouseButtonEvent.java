/* Stand-in for the host's MouseButtonEvent: only the members this mod calls. */
package net.minecraft.client.input;

public class MouseButtonEvent {
    private final double x;
    private final double y;
    private final int button;

    public MouseButtonEvent(double x, double y, int button) {
        this.x = x;
        this.y = y;
        this.button = button;
    }

    public double x() { return x; }

    public double y() { return y; }

    public int button() { return button; }
}

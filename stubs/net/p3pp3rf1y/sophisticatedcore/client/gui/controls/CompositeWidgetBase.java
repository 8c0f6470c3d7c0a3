/* Stand-in for the host's CompositeWidgetBase: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

public class CompositeWidgetBase<T0> {
}

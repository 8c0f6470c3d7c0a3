/* Stand-in for the host's FilterLogicControl: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/** Filter slot grid of a FilterLogicContainer. */
public class FilterLogicControl<L extends FilterLogic, C extends FilterLogicContainer<L>> extends FilterLogicControlBase {
	protected final C container;

	public FilterLogicControl(StorageScreenBase<?> screen, Position position, C container, int slotsPerRow, MatchButton... showMatchButtons) {
		super(screen, position, container.getFilterSlots(), slotsPerRow, showMatchButtons);
		this.container = container;
	}
}

/* Stand-in for the host's DepositFilterLogicControl: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.deposit;

import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicControlBase;

/** Filter slot grid of a DepositFilterLogicContainer. */
public class DepositFilterLogicControl extends FilterLogicControlBase {
	protected final DepositFilterLogicContainer container;

	protected DepositFilterLogicControl(StorageScreenBase<?> screen, Position position, DepositFilterLogicContainer container, int slotsPerRow) {
		super(screen, position, container.getFilterSlots(), slotsPerRow, MatchButton.ALLOW_LIST);
		this.container = container;
	}

	public static class Advanced extends DepositFilterLogicControl {
		public Advanced(StorageScreenBase<?> screen, Position position, DepositFilterLogicContainer container, int slotsPerRow) {
			super(screen, position, container, slotsPerRow);
		}
	}
}

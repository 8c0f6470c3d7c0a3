/* Stand-in for the host's DepositFilterLogicControl: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.deposit;

import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

public class DepositFilterLogicControl {
	protected final DepositFilterLogicContainer container;

	protected DepositFilterLogicControl(StorageScreenBase<?> screen, Position position, DepositFilterLogicContainer container, int slotsPerRow) {
		this.container = container;
	}

	/** GUI layout only; no-op here. */
	public void moveSlotsToView() {}

	public static class Advanced extends DepositFilterLogicControl {
		public Advanced(StorageScreenBase<?> screen, Position position, DepositFilterLogicContainer container, int slotsPerRow) {
			super(screen, position, container, slotsPerRow);
		}
	}
}

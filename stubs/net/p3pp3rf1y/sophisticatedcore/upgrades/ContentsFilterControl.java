/* Stand-in for the host's ContentsFilterControl: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinition;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/** Filter slot grid of a ContentsFilterLogicContainer, with a filter type button drawn from the given definition. */
public class ContentsFilterControl extends FilterLogicControl<ContentsFilterLogic, ContentsFilterLogicContainer> {
	protected ContentsFilterControl(StorageScreenBase<?> screen, Position position, ContentsFilterLogicContainer container, int slotsPerRow,
			ButtonDefinition.Toggle<ContentsFilterType> filterTypeDefinition, MatchButton... showMatchButtons) {
		super(screen, position, container, slotsPerRow, showMatchButtons);
	}

	public static class Advanced extends ContentsFilterControl {
		public Advanced(StorageScreenBase<?> screen, Position position, ContentsFilterLogicContainer container, int slotsPerRow,
				ButtonDefinition.Toggle<ContentsFilterType> filterTypeDefinition) {
			super(screen, position, container, slotsPerRow, filterTypeDefinition, MatchButton.ALLOW_LIST);
		}
	}
}

/* Stand-in for the host's ContentsFilterControl: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinition;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/** Filter slot grid of a ContentsFilterLogicContainer, with a filter type button drawn from the given definition. */
public class ContentsFilterControl extends FilterLogicControl<ContentsFilterLogic, ContentsFilterLogicContainer> {
	protected ContentsFilterControl(StorageScreenBase<?> screen, Position position, ContentsFilterLogicContainer container, int slotsPerRow,
			ButtonDefinition.Toggle<ContentsFilterType> filterTypeDefinition, MatchButton... showMatchButtons) {
		super(screen, position, container, slotsPerRow, showMatchButtons);
		addChild(new ToggleButton<>(new Position(x, y), filterTypeDefinition,
				button -> container.setContentsFilterType(next(container.getContentsFilterType(), filterTypeDefinition)),
				container::getContentsFilterType));
	}

	/** The type after current among those the definition has a state for, wrapping around. */
	private static ContentsFilterType next(ContentsFilterType current, ButtonDefinition.Toggle<ContentsFilterType> definition) {
		ContentsFilterType[] types = ContentsFilterType.values();
		for (int i = 1; i <= types.length; i++) {
			ContentsFilterType candidate = types[(current.ordinal() + i) % types.length];
			if (definition.getStateData().containsKey(candidate)) {
				return candidate;
			}
		}
		return current;
	}

	public static class Advanced extends ContentsFilterControl {
		public Advanced(StorageScreenBase<?> screen, Position position, ContentsFilterLogicContainer container, int slotsPerRow,
				ButtonDefinition.Toggle<ContentsFilterType> filterTypeDefinition) {
			super(screen, position, container, slotsPerRow, filterTypeDefinition, MatchButton.ALLOW_LIST);
		}
	}
}

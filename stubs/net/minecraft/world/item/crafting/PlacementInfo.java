/* Stand-in for the host's PlacementInfo: only the members this mod calls. */
package net.minecraft.world.item.crafting;

import java.util.List;

public final class PlacementInfo {
	public static final PlacementInfo NOT_PLACEABLE = new PlacementInfo(List.of(), true);

	private final List<Ingredient> ingredients;
	private final boolean impossibleToPlace;

	private PlacementInfo(List<Ingredient> ingredients, boolean impossibleToPlace) {
		this.ingredients = ingredients;
		this.impossibleToPlace = impossibleToPlace;
	}

	public static PlacementInfo create(List<Ingredient> ingredients) { return new PlacementInfo(List.copyOf(ingredients), false); }

	public List<Ingredient> ingredients() { return ingredients; }

	public boolean isImpossibleToPlace() { return impossibleToPlace; }
}

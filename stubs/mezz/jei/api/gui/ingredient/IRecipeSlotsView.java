/* Stand-in for the host's IRecipeSlotsView: only the members this mod calls. */
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}

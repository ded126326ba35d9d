// Stand-in for the host (JEI 19 API): the laid-out slots of a recipe, as draw sees them.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}

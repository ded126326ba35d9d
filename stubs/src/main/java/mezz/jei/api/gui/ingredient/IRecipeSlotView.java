// Stand-in for the host (JEI 19 API): one laid-out recipe slot, as callbacks see it.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotView {
}

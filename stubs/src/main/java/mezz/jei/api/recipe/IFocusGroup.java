// Stand-in for the host (JEI 19 API): what the user is looking up, handed to setRecipe.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}

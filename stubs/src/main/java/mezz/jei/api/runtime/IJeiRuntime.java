// Stand-in for the host (JEI 19 API): the running JEI, handed to plugins; here it reads back what was registered.
package mezz.jei.api.runtime;

import java.util.List;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.world.item.ItemStack;

public interface IJeiRuntime {

    List<IRecipeCategory<?>> getCategories();

    <T> List<T> getRecipes(RecipeType<T> recipeType);

    List<ItemStack> getCatalysts(RecipeType<?> recipeType);
}

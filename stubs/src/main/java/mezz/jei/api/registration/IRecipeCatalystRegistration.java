// Stand-in for the host (JEI 19 API): where a plugin names the blocks or items each recipe type is made in.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.world.item.ItemStack;

public interface IRecipeCatalystRegistration {

    void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes);
}

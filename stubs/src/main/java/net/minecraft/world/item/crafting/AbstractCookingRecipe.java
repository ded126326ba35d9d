// Stand-in for the host (Minecraft 1.21.1): a furnace, blast furnace or smoker recipe.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record AbstractCookingRecipe(RecipeType<AbstractCookingRecipe> getType, Ingredient ingredient, ItemStack result,
        float experience, int cookingTime) implements Recipe<SingleRecipeInput> {

    static MapCodec<AbstractCookingRecipe> codec(RecipeType<AbstractCookingRecipe> type) {
        // A missing cookingtime defaults to 200 for all three types here, while vanilla defaults
        // blasting and smoking recipes to 100.
        return (json, registries) -> new AbstractCookingRecipe(type, Ingredient.CODEC.decode(json.get("ingredient"), registries),
                ItemStack.CODEC.decode(json.get("result"), registries),
                json.has("experience") ? json.get("experience").getAsFloat() : 0,
                json.has("cookingtime") ? json.get("cookingtime").getAsInt() : 200);
    }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        return ingredient.test(input.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return getType == RecipeType.BLASTING ? RecipeSerializer.BLASTING_RECIPE
                : getType == RecipeType.SMOKING ? RecipeSerializer.SMOKING_RECIPE : RecipeSerializer.SMELTING_RECIPE;
    }
}

// Stand-in for the host (Minecraft 1.21.1): a shapeless crafting recipe.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record ShapelessRecipe(CraftingBookCategory category, List<Ingredient> ingredients, ItemStack result)
        implements CraftingRecipe {

    public static final MapCodec<ShapelessRecipe> CODEC = (json, registries) -> new ShapelessRecipe(
            CraftingBookCategory.CODEC.decode(json.get("category"), registries),
            Ingredient.CODEC.listOf().decode(json.get("ingredients"), registries),
            ItemStack.CODEC.decode(json.get("result"), registries));

    /** Every ingredient takes one stack of its own, and no stack is left over. */
    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> stacks = new ArrayList<>(input.items().stream().filter(stack -> !stack.isEmpty()).toList());
        if (stacks.size() != ingredients.size()) {
            return false;
        }
        for (Ingredient ingredient : ingredients) {
            // Each ingredient greedily takes the first stack it accepts, while vanilla looks for
            // any full assignment: with A taking dirt or stone and B only dirt, a dirt-then-stone
            // grid fails here but matches in vanilla.
            var match = stacks.stream().filter(ingredient).findFirst();
            if (match.isEmpty()) {
                return false;
            }
            stacks.remove(match.get());
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return width * height >= ingredients.size();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return RecipeSerializer.SHAPELESS_RECIPE;
    }
}

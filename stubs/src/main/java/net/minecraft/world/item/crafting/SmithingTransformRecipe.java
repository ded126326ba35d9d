// Stand-in for the host (Minecraft 1.21.1): a smithing upgrade that turns the base into another item, keeping its components.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Vanilla marks this recipe incomplete when its template, base or addition matches no item, while
 * here it keeps the false default.
 */
public record SmithingTransformRecipe(Ingredient template, Ingredient base, Ingredient addition, ItemStack result)
        implements SmithingRecipe {

    public static final MapCodec<SmithingTransformRecipe> CODEC = (json, registries) -> new SmithingTransformRecipe(
            Ingredient.CODEC.decode(json.get("template"), registries), Ingredient.CODEC.decode(json.get("base"), registries),
            Ingredient.CODEC.decode(json.get("addition"), registries), ItemStack.CODEC.decode(json.get("result"), registries));

    @Override
    public boolean matches(SmithingRecipeInput input, Level level) {
        return template.test(input.template()) && base.test(input.base()) && addition.test(input.addition());
    }

    @Override
    public ItemStack assemble(SmithingRecipeInput input, HolderLookup.Provider registries) {
        // Components set on the result in the recipe file are dropped here, while vanilla applies
        // them on top of the base's components.
        return input.base().transmuteCopy(result.getItem(), result.getCount());
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public boolean isTemplateIngredient(ItemStack stack) {
        return template.test(stack);
    }

    @Override
    public boolean isBaseIngredient(ItemStack stack) {
        return base.test(stack);
    }

    @Override
    public boolean isAdditionIngredient(ItemStack stack) {
        return addition.test(stack);
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return RecipeSerializer.SMITHING_TRANSFORM;
    }
}

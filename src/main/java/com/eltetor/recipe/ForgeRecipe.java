package com.eltetor.recipe;

import com.eltetor.registry.ModItems;
import com.eltetor.registry.ModRecipes;
import com.eltetor.rune.ForgeLogic;
import com.eltetor.rune.RuneBalance;
import com.eltetor.rune.RuneCapacities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.Level;

/**
 * Smithing-table forging: base slot = a forgeable item, addition slot = a Rune Slab
 *  or a material known to {@link RuneBalance}. The template slot must stay empty.
 *
 * Whether the recipe applies and what it produces is decided by {@link ForgeLogic};
 *  the result is computed in {@link #assemble}.
 */
public class ForgeRecipe implements SmithingRecipe {

    public static final ForgeRecipe INSTANCE = new ForgeRecipe();

    /**
     * A unit codec carries no fields: every forging recipe file decodes to the single shared
     * INSTANCE, and all the behaviour lives in ForgeLogic.
     */
    private static final MapCodec<ForgeRecipe> CODEC = MapCodec.unit(INSTANCE);
    private static final StreamCodec<RegistryFriendlyByteBuf, ForgeRecipe> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public boolean matches(SmithingRecipeInput input, Level level) {
        // A filled template slot rejects the match even when base and addition would forge, so
        // vanilla smithing templates never combine with this recipe.
        return input.template().isEmpty() && ForgeLogic.assess(input.base(), input.addition()).ok();
    }

    @Override
    public ItemStack assemble(SmithingRecipeInput input, HolderLookup.Provider registries) {
        // The result is computed again from the current slots instead of being cached from
        // matches, so it always reflects what is in the table now.
        return ForgeLogic.assess(input.base(), input.addition()).result();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // An empty stack here means recipe book and previews show no fixed output.
        return ItemStack.EMPTY; // result depends on the inputs
    }

    @Override
    public boolean isTemplateIngredient(ItemStack stack) {
        return false; // no third slot accepts anything
    }

    @Override
    public boolean isBaseIngredient(ItemStack stack) {
        return RuneCapacities.isForgeable(stack);
    }

    @Override
    public boolean isAdditionIngredient(ItemStack stack) {
        // An empty addition slot never counts as an ingredient, which keeps the slot from offering
        // an empty stack.
        if (stack.isEmpty()) return false;
        if (stack.is(ModItems.RUNE_SLAB.get())) return true;
        // Any item that RuneBalance maps to an expander by its registry id, as a string such as
        // "minecraft:diamond", is accepted as an addition.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return RuneBalance.expander(id.toString()) != null;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.FORGING_SERIALIZER.get();
    }

    @Override
    public boolean isSpecial() {
        // Special recipes are left out of the recipe book, which has no fixed result to show.
        return true; // result is derived from the inputs, not a constant
    }

    @Override
    public boolean isIncomplete() {
        return false;
    }

    public static class Serializer implements RecipeSerializer<ForgeRecipe> {
        @Override
        public MapCodec<ForgeRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, ForgeRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}

/*
 * Registers serializers for the two recipe types under the eltetor namespace, which recipe files
 * refer to as eltetor:forging and eltetor:rune_imbuing. register must receive the mod event bus so
 * both exist before recipes are loaded.
 */
package com.eltetor.registry;

import com.eltetor.recipe.ForgeRecipe;
import com.eltetor.recipe.RuneImbuingRecipe;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipes {

    private ModRecipes() {}

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(BuiltInRegistries.RECIPE_SERIALIZER, "eltetor");

    /**
     * ForgeRecipe's serializer uses unit codecs, so every forging recipe decodes to the one shared
     * INSTANCE and carries no data of its own.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<ForgeRecipe>> FORGING_SERIALIZER =
            SERIALIZERS.register("forging", ForgeRecipe.Serializer::new);

    /**
     * SimpleCraftingRecipeSerializer builds the recipe from only its crafting book category, which
     * it passes to RuneImbuingRecipe's constructor.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<RuneImbuingRecipe>> RUNE_IMBUING_SERIALIZER =
            SERIALIZERS.register("rune_imbuing", () -> new SimpleCraftingRecipeSerializer<>(RuneImbuingRecipe::new));

    public static void register(IEventBus modEventBus) {
        SERIALIZERS.register(modEventBus);
    }
}

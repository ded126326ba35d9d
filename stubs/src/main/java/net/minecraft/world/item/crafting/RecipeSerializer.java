// Stand-in for the host (Minecraft 1.21.1): decodes a recipe file's type; the vanilla ones the host's data uses.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {

    RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = register("crafting_shaped", ShapedRecipe.CODEC);
    RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = register("crafting_shapeless", ShapelessRecipe.CODEC);
    RecipeSerializer<AbstractCookingRecipe> SMELTING_RECIPE = register("smelting", AbstractCookingRecipe.codec(RecipeType.SMELTING));
    RecipeSerializer<AbstractCookingRecipe> BLASTING_RECIPE = register("blasting", AbstractCookingRecipe.codec(RecipeType.BLASTING));
    RecipeSerializer<AbstractCookingRecipe> SMOKING_RECIPE = register("smoking", AbstractCookingRecipe.codec(RecipeType.SMOKING));
    RecipeSerializer<SmithingTransformRecipe> SMITHING_TRANSFORM = register("smithing_transform", SmithingTransformRecipe.CODEC);

    MapCodec<T> codec();

    StreamCodec<RegistryFriendlyByteBuf, T> streamCodec();

    private static <T extends Recipe<?>> RecipeSerializer<T> register(String name, MapCodec<T> codec) {
        return BuiltInRegistries.RECIPE_SERIALIZER.register(ResourceLocation.withDefaultNamespace(name), new RecipeSerializer<T>() {
            @Override
            public MapCodec<T> codec() {
                return codec;
            }

            @Override
            public StreamCodec<RegistryFriendlyByteBuf, T> streamCodec() {
                // Vanilla serializers return a stream codec that syncs recipes to clients, while
                // this one throws.
                throw new UnsupportedOperationException("The stand-in does not send vanilla recipes");
            }
        });
    }
}

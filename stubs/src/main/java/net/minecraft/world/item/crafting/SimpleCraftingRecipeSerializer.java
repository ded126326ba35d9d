// Stand-in for the host (Minecraft 1.21.1): the serializer of a custom crafting recipe that reads only its category.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {

    private final MapCodec<T> codec;

    public SimpleCraftingRecipeSerializer(Factory<T> factory) {
        this.codec = (json, registries) -> factory.create(json.has("category")
                ? CraftingBookCategory.CODEC.decode(json.get("category"), registries) : CraftingBookCategory.MISC);
    }

    @Override
    public MapCodec<T> codec() {
        return codec;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, T> streamCodec() {
        // Vanilla's stream codec sends the category to clients, while this one throws.
        throw new UnsupportedOperationException("The stand-in does not send recipes");
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T create(CraftingBookCategory category);
    }
}

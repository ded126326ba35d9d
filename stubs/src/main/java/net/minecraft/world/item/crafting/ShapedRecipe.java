// Stand-in for the host (Minecraft 1.21.1): a shaped crafting recipe, matched anywhere in the grid and mirrored.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record ShapedRecipe(CraftingBookCategory category, int width, int height, List<Ingredient> pattern, ItemStack result)
        implements CraftingRecipe {

    public static final MapCodec<ShapedRecipe> CODEC = (json, registries) -> {
        Map<Character, Ingredient> key = new HashMap<>();
        json.getAsJsonObject("key").entrySet()
                .forEach(entry -> key.put(entry.getKey().charAt(0), Ingredient.CODEC.decode(entry.getValue(), registries)));
        List<String> rows = new ArrayList<>();
        json.getAsJsonArray("pattern").forEach(row -> rows.add(row.getAsString()));
        List<Ingredient> pattern = new ArrayList<>();
        // A symbol missing from the key becomes null, a slot that must stay empty, while vanilla
        // rejects the recipe with a decode error.
        rows.forEach(row -> row.chars().forEach(symbol -> pattern.add(symbol == ' ' ? null : key.get((char) symbol))));
        return new ShapedRecipe(CraftingBookCategory.CODEC.decode(json.get("category"), registries),
                rows.getFirst().length(), rows.size(), pattern, ItemStack.CODEC.decode(json.get("result"), registries));
    };

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // The pattern is slid over every offset because this input keeps its empty borders, while
        // vanilla compares the trimmed grid's size with the pattern's size directly.
        for (int dx = 0; dx <= input.width() - width; dx++) {
            for (int dy = 0; dy <= input.height() - height; dy++) {
                if (matchesAt(input, dx, dy, false) || matchesAt(input, dx, dy, true)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matchesAt(CraftingInput input, int dx, int dy, boolean mirrored) {
        for (int x = 0; x < input.width(); x++) {
            for (int y = 0; y < input.height(); y++) {
                int px = x - dx;
                int py = y - dy;
                Ingredient wanted = px < 0 || py < 0 || px >= width || py >= height ? null
                        : pattern.get((mirrored ? width - 1 - px : px) + py * width);
                ItemStack stack = input.getItem(x, y);
                if (wanted == null ? !stack.isEmpty() : !wanted.test(stack)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int gridWidth, int gridHeight) {
        return gridWidth >= width && gridHeight >= height;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return RecipeSerializer.SHAPED_RECIPE;
    }
}

// Stand-in for the host (Minecraft 1.21.1): a crafting grid, row by row.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record CraftingInput(int width, int height, List<ItemStack> items) implements RecipeInput {

    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        // Empty border rows and columns are kept, while vanilla's of trims them away.
        return new CraftingInput(width, height, List.copyOf(items));
    }

    public ItemStack getItem(int x, int y) {
        return items.get(x + y * width);
    }

    @Override
    public ItemStack getItem(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}

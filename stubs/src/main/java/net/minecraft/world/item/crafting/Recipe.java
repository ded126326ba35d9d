// Stand-in for the host (Minecraft 1.21.1): a recipe of some type.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<I extends RecipeInput> {

    boolean matches(I input, Level level);

    ItemStack assemble(I input, HolderLookup.Provider registries);

    boolean canCraftInDimensions(int width, int height);

    ItemStack getResultItem(HolderLookup.Provider registries);

    RecipeSerializer<?> getSerializer();

    RecipeType<?> getType();

    default boolean isSpecial() {
        return false;
    }

    /**
     * This is always false unless overridden, while vanilla returns true when an ingredient
     * matches no item.
     */
    default boolean isIncomplete() {
        return false;
    }
}

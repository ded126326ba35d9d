package com.eltetor.recipe;

import com.eltetor.registry.ModRecipes;
import com.eltetor.rune.RuneEntry;
import com.eltetor.rune.RuneOps;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;

/**
 * Shapeless crafting recipe that reads the single enchantment and level from an
 * enchanted book and produces a Rune Slab carrying that enchantment.
 *   Blank Rune Slab + Enchanted Book -> Rune Slab of that book's enchantment.
 */
public class RuneImbuingRecipe extends CustomRecipe {

    public RuneImbuingRecipe(CraftingBookCategory category) {
        super(category);
    }

    /** Extract the single (enchantment, level) from the grid:
     *  exactly one blank slab + exactly one enchanted book (any other item fails). */
    private static RuneEntry findRune(CraftingInput input) {
        ItemStack slab = ItemStack.EMPTY;
        ItemStack book = ItemStack.EMPTY;
        for (int slot = 0; slot < input.size(); slot++) {
            ItemStack stack = input.getItem(slot);
            if (stack.isEmpty()) continue;
            // A slab is tested as blank before the book check, so a slab that already carries a
            // rune falls through to the other-item branch and fails the recipe.
            if (RuneOps.isBlankSlab(stack)) {
                if (!slab.isEmpty()) return null; // more than one slab -> fail
                slab = stack;
            } else if (stack.is(Items.ENCHANTED_BOOK)) {
                if (!book.isEmpty()) return null; // more than one book -> fail
                book = stack;
            } else {
                return null; // some other item -> not this recipe
            }
        }
        // Both a slab and a book are required; a grid holding only one of them fails.
        if (slab.isEmpty() || book.isEmpty()) return null;

        // The crafting view of the book's enchantments is read, so a book whose enchantments sit
        // in the stored-enchantments component is seen here.
        ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(book);
        // A book holding two or more enchantments, or none, produces nothing, because a slab
        // carries a single rune.
        if (enchantments.size() != 1) return null; // needs exactly one enchantment
        // With exactly one entry present, the first element from the iterator is that entry, and
        // its int value is the level.
        Object2IntMap.Entry<Holder<Enchantment>> entry = enchantments.entrySet().iterator().next();
        return new RuneEntry(entry.getKey(), entry.getIntValue());
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return findRune(input) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        RuneEntry rune = findRune(input);
        // assemble may be called without a prior matches, so a null rune yields an empty stack
        // instead of a crash.
        if (rune == null) return ItemStack.EMPTY;
        return RuneOps.createRuneSlab(rune.enchantment(), rune.level());
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Any grid with at least two cells fits; for example, a 2x1 grid gives 2 and passes, while
        // 1x1 gives 1 and fails.
        return width * height >= 2; // slab + book min
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.RUNE_IMBUING_SERIALIZER.get();
    }
}

/*
 * Checks the mod's crafting and blasting recipes against the recipe manager of the example game's
 * server. craft lays the given items out row by row in a w by h CraftingInput. It asks the manager
 * for a matching crafting recipe and assembles it, giving the empty stack when nothing matches, so
 * each test asserts either on the result or on emptiness. slab and book build fresh input stacks
 * on every call.
 */
package com.eltetor;

import static com.eltetor.TestGame.ench;
import static org.junit.jupiter.api.Assertions.*;

import com.eltetor.example.ElteTorExample;
import com.eltetor.registry.ModItems;
import com.eltetor.rune.RuneOps;
import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class RecipesTest {

    final MinecraftServer server = ElteTorExample.start().server();
    final Level lv = server.overworld();
    final ItemStack E = ItemStack.EMPTY;

    /**
     * Bare Items become one-count stacks and ItemStacks pass through unchanged, so a grid may mix
     * both, E included; any other object fails the cast.
     */
    ItemStack craft(int w, int h, Object... items) {
        var input = CraftingInput.of(w, h,
                Arrays.stream(items).map(o -> o instanceof Item i ? new ItemStack(i) : (ItemStack) o).toList());
        return server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, lv)
                .map(r -> r.value().assemble(input, server.registryAccess())).orElse(E);
    }

    ItemStack book(String... ids) {
        var book = new ItemStack(Items.ENCHANTED_BOOK);
        // Every listed enchantment gets level 3, so book("sharpness", "smite") carries two
        // enchantments, which is the book shape imbuing must refuse.
        for (var id : ids) RuneOps.setEnchantmentLevel(book, ench(id), 3);
        return book;
    }

    ItemStack slab() {
        return new ItemStack(ModItems.RUNE_SLAB.get());
    }

    // Job 2: 3 stone over stone, lapis, amethyst shard gives 4 blank rune slabs.
    @Test
    void craftsBlankSlabs() {
        var s = Items.STONE;
        var out = craft(3, 2, s, s, s, s, Items.LAPIS_LAZULI, Items.AMETHYST_SHARD);
        assertTrue(RuneOps.isBlankSlab(out));
        assertEquals(4, out.getCount());
    }

    // Job 3: blank slab + one-enchantment book gives a slab bound to it at the book's level.
    @Test
    void imbuesSlab() {
        var rune = RuneOps.slabRune(craft(2, 1, slab(), book("sharpness")));
        assertSame(ench("sharpness"), rune.enchantment());
        // 3 is the level book() writes, so the rune copies the book's level.
        assertEquals(3, rune.level());
    }

    // Imbuing rules: only one blank slab + one single-enchantment book, in 2+ cells.
    @Test
    void imbuingRefusals() {
        var b = book("sharpness");
        // Each grid is one row of three cells, padded with E: two books, two slabs, an already
        // bound slab, an extra stick, a two-enchantment book, and a book with no slab.
        for (var grid : List.of(List.of(slab(), b, book("smite")), List.of(slab(), slab(), b),
                List.of(RuneOps.createRuneSlab(ench("smite"), 1), b, E), List.of(slab(), b, Items.STICK),
                List.of(slab(), book("sharpness", "smite"), E), List.of(b, E, E))) {
            assertTrue(craft(3, 1, grid.toArray()).isEmpty(), grid.toString());
        }
        var input = CraftingInput.of(2, 1, List.of(slab(), b));
        var recipe = server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, lv).orElseThrow().value();
        // assemble is probed directly, past getRecipeFor, and still gives empty for a grid holding
        // only a slab.
        assertTrue(recipe.assemble(CraftingInput.of(1, 1, List.of(slab())), server.registryAccess()).isEmpty());
        assertFalse(recipe.canCraftInDimensions(1, 1));
        assertTrue(recipe.canCraftInDimensions(2, 1));
    }

    // Job 11: 4 scales + dragon's breath (shapeless) make an inactive flame; only blasting finishes it.
    @Test
    void dragonFlame() {
        var sc = ModItems.DRAGON_SCALE.get();
        var inactive = craft(3, 3, E, sc, E, sc, Items.DRAGON_BREATH, E, sc, E, sc);
        assertTrue(inactive.is(ModItems.INACTIVE_DRAGON_FLAME.get()));
        var in = new SingleRecipeInput(inactive);
        var rm = server.getRecipeManager();
        // orElseThrow makes a missing blasting recipe fail the test; the one stack is wrapped in a
        // SingleRecipeInput, the input type cooking recipes take.
        var flame = rm.getRecipeFor(RecipeType.BLASTING, in, lv).orElseThrow().value().assemble(in, server.registryAccess());
        assertTrue(flame.is(ModItems.DRAGON_FLAME.get()));
        assertTrue(rm.getRecipeFor(RecipeType.SMELTING, in, lv).isEmpty());
        assertTrue(rm.getRecipeFor(RecipeType.SMOKING, in, lv).isEmpty());
    }
}

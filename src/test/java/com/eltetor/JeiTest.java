/*
 * Checks what the JEI plugin registers in the runtime that the shared game started: three
 * categories, their recipe counts, the catalyst of each, the info pages, and the slot layouts and
 * note text each category draws. The last test leaves the world, starts a runtime with no world,
 * then rejoins the world and starts the plugin again.
 */
package com.eltetor;

import static org.junit.jupiter.api.Assertions.*;

import com.eltetor.compat.jei.*;
import com.eltetor.example.ElteTorExample;
import com.eltetor.registry.ModItems;
import java.util.List;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.library.StandInJeiRuntime;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class JeiTest {

    static final ElteTorExample.Game game = ElteTorExample.start();
    /**
     * Read per instance from the runtime that start() created for the game.
     */
    final StandInJeiRuntime jei = game.jei();

    // Each slot as "ROLE x stacks: tooltip lines".
    static List<String> slots(StandInJeiRuntime.Layout layout) {
        // Each slot becomes role, x position, number of stacks and tooltip lines joined by "|",
        // for example "INPUT 41 1: Rune cost: 30".
        return layout.slots().stream().map(s -> s.role() + " " + s.x() + " " + s.stacks().size() + ": "
                + String.join("|", s.tooltip().stream().map(FormattedText::getString).toList())).toList();
    }

    static String note(GuiGraphics g) {
        // The tests take the second text drawn as the recipe's note and append its colour in
        // lowercase hex.
        GuiGraphics.Text t = g.texts.get(1);
        return t.text() + " #" + Integer.toHexString(t.colour());
    }

    @Test // job 14: categories, recipe counts, catalysts, info pages
    void pluginRegistersCategoriesRecipesCatalystsAndInfo() {
        List<RecipeType<?>> types = List.of(RuneImbuingCategory.TYPE, RuneForgingCategory.TYPE, RuneUnbindingCategory.TYPE);
        assertEquals(types, jei.getCategories().stream().map(c -> (RecipeType<?>) c.getRecipeType()).toList());
        // 42 imbuing recipes, the same number as enchantment slabs in the creative tab.
        assertEquals(42, jei.getRecipes(RuneImbuingCategory.TYPE).size());
        // Written as 6 × 42 + 6 × 3, which is 270 forging recipes.
        assertEquals(6 * 42 + 6 * 3, jei.getRecipes(RuneForgingCategory.TYPE).size());
        // 84 is twice 42; the unbinding test takes index 0 as a rune recipe and index 1 as a plain
        // one.
        assertEquals(84, jei.getRecipes(RuneUnbindingCategory.TYPE).size());
        // One catalyst per category, listed in the same order as types.
        assertEquals(List.of(List.of(Items.CRAFTING_TABLE), List.of(Items.SMITHING_TABLE), List.of(Items.ENCHANTING_TABLE)),
                types.stream().map(t -> jei.getCatalysts(t).stream().map(s -> s.getItem()).toList()).toList());
        assertEquals(List.of(ModItems.RUNE_SLAB.get(), ModItems.DRAGON_SCALE.get(), ModItems.INACTIVE_DRAGON_FLAME.get(),
                ModItems.DRAGON_FLAME.get()), jei.getInfoPages().stream().map(p -> p.stack().getItem()).toList());
        // The first info page, for the rune slab, has four lines.
        assertEquals(4, jei.getInfoPages().get(0).lines().size());
    }

    @Test // forging: rune vs expander slots, tooltips and notes
    void forgingLayoutAndNotes() {
        var type = RuneForgingCategory.TYPE;
        var recipes = jei.getRecipes(type);
        var rune = recipes.stream().filter(r -> r.base().is(Items.DIAMOND_SWORD)
                && r.additionId().equals("minecraft:sharpness")).findFirst().orElseThrow();
        var star = recipes.stream().filter(r -> r.base().is(Items.DIAMOND_SWORD)
                && r.addition().is(Items.NETHER_STAR)).findFirst().orElseThrow();
        var runeSlots = slots(jei.layout(type, rune));
        // The template slot is render-only with no stacks, the base shows its capacity of 120, and
        // the rune shows its cost of 30, so the output has 120 − 30 = 90 left.
        assertEquals(List.of("RENDER_ONLY 1 0: Leave the template slot empty", "INPUT 21 1: Base capacity: 120",
                "INPUT 41 1: Rune cost: 30"), runeSlots.subList(0, 3));
        assertEquals("OUTPUT 94 1: Capacity left: 90 / 120", runeSlots.get(3));
        // An expander sits in the same slot at x 41 but shows the capacity it adds instead of a
        // cost.
        assertEquals("INPUT 41 1: Adds 20 capacity", slots(jei.layout(type, star)).get(2));
        assertEquals("Rune #ff80ff", note(jei.draw(type, rune)));
        assertEquals("Capacity expander #55ccff", note(jei.draw(type, star)));
    }

    @Test // unbinding: a rune costs nothing, a plain enchantment spends a blank slab
    void unbindingLayoutAndNotes() {
        var type = RuneUnbindingCategory.TYPE;
        var recipes = jei.getRecipes(type);
        var rune = recipes.get(0);
        var plain = recipes.get(1);
        // For a rune, slot 1 is render-only and has zero stacks.
        assertEquals("RENDER_ONLY 21 0: Nothing consumed", slots(jei.layout(type, rune)).get(1));
        assertEquals(List.of("INPUT 1 1: Place in the enchanting table", "INPUT 21 1: Uses one blank Rune Slab",
                "OUTPUT 78 1: Frees " + plain.capacityFreed() + " capacity"), slots(jei.layout(type, plain)));
        assertEquals("Unbind a rune #ff80ff", note(jei.draw(type, rune)));
        assertEquals("Unbind an enchantment #ffff55", note(jei.draw(type, plain)));
    }

    @Test // JEI started with no world: categories but no recipes; stop drops the runtime
    void startWithoutWorldAndStop() {
        // Leaving the world first means the new runtime starts without a world.
        game.minecraft().leaveWorld();
        try {
            var empty = StandInJeiRuntime.start(new ElteTorJeiPlugin());
            // start() makes the new runtime the one that ElteTorJeiPlugin.runtime() returns, and
            // stop() sets that back to null.
            assertSame(empty, ElteTorJeiPlugin.runtime());
            assertEquals(3, empty.getCategories().size());
            assertTrue(empty.getRecipes(RuneForgingCategory.TYPE).isEmpty());
            assertTrue(empty.getInfoPages().isEmpty());
            empty.stop();
            assertNull(ElteTorJeiPlugin.runtime());
        } finally {
            // Rejoining and starting again leaves the plugin with a runtime that has recipes for
            // the tests that follow.
            game.minecraft().joinWorld(game.player());
            StandInJeiRuntime.start(new ElteTorJeiPlugin());
        }
    }
}

/*
 * Checks rune forging and capacity rules in two ways: through a real SmithingMenu, whose result
 * slot shows what the table would give, and directly through ForgeLogic.assess, RuneBalance and
 * RuneCapacities. An empty result slot is taken as a refused forge, while status() returns the
 * reason the logic reports. Helpers accept either an Item or an ItemStack so the cases read as
 * short tables.
 */
package com.eltetor;

import static com.eltetor.rune.ForgeLogic.Status.*;
import static com.eltetor.TestGame.ench;
import static org.junit.jupiter.api.Assertions.*;

import com.eltetor.example.ElteTorExample;
import com.eltetor.registry.*;
import com.eltetor.rune.*;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantment;
import org.junit.jupiter.api.Test;

class ForgingTest {

    /**
     * Every test instance gets the same running game, since start() runs only once per JVM.
     */
    final ElteTorExample.Game game = ElteTorExample.start();
    final ItemStack E = ItemStack.EMPTY;

    static ItemStack st(Object o) {
        // Any value that is not an Item must already be an ItemStack, or the cast throws.
        return o instanceof Item i ? new ItemStack(i) : (ItemStack) o;
    }

    ItemStack smith(Object template, Object base, Object addition) {
        // A fresh menu is made on each call; slots 0 to 2 hold the template, base and addition,
        // and slot 3, read after all three are set, holds the result.
        var menu = new SmithingMenu(1, game.player().getInventory(),
                ContainerLevelAccess.create(game.server().overworld(), BlockPos.ZERO));
        menu.getSlot(0).set(st(template));
        menu.getSlot(1).set(st(base));
        menu.getSlot(2).set(st(addition));
        return menu.getSlot(3).getItem();
    }

    ItemStack forge(Object base, Object addition) {
        // Forging happens at the smithing table with the template slot left empty.
        return smith(E, base, addition);
    }

    ItemStack slab(String id, int level) {
        return RuneOps.createRuneSlab(ench(id), level);
    }

    ForgeLogic.Status status(Item base, Object addition, String... plain) {
        var stack = new ItemStack(base);
        // The listed ids are set as plain level-1 enchantments, which sets up the already-carries
        // cases.
        for (var id : plain) RuneOps.setEnchantmentLevel(stack, ench(id), 1);
        return ForgeLogic.assess(stack, st(addition)).status();
    }

    // Job 4: a rune forged onto gear at the smithing table, and the refusals.
    @Test
    void forgesRune() {
        var sword = forge(Items.DIAMOND_SWORD, slab("sharpness", 5));
        assertTrue(RuneOps.hasRune(sword, ench("sharpness")));
        assertEquals(5, sword.get(DataComponents.ENCHANTMENTS).getLevel(ench("sharpness")));
        assertTrue(forge(Items.STICK, slab("sharpness", 5)).isEmpty());
        // A second Sharpness slab is refused even at a lower level.
        assertTrue(forge(sword, slab("sharpness", 1)).isEmpty());
        // With a template in place, the rune slab gives no result.
        assertTrue(smith(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE, Items.DIAMOND_SWORD, slab("sharpness", 5)).isEmpty());
        // leather boots (60): 28 + 28 + 4 fill them exactly, 3 more do not fit
        var boots = forge(forge(forge(Items.LEATHER_BOOTS, slab("protection", 4)),
                slab("mending", 1)), slab("feather_falling", 1));
        assertEquals(60, RuneCapacities.usedCapacity(boots));
        assertTrue(forge(boots, slab("thorns", 1)).isEmpty());
    }

    // Job 5: nether star, conduit and dragon flame add 20/15/10, each once per piece.
    @Test
    void expandsCapacity() {
        var expanders = List.of(Items.NETHER_STAR, Items.CONDUIT, ModItems.DRAGON_FLAME.get());
        var sword = st(Items.DIAMOND_SWORD);
        for (int i = 0; i < 3; i++) {
            sword = forge(sword, expanders.get(i));
            // Capacity rises from the sword's base of 120 to 140, 155 and 165 as the nether star
            // (+20), conduit (+15) and dragon flame (+10) are added in that order.
            assertEquals(List.of(140, 155, 165).get(i), RuneCapacities.totalCapacity(sword));
        }
        for (var expander : expanders) assertTrue(forge(sword, expander).isEmpty());
    }

    // ForgeLogic statuses in their order of checking.
    @Test
    void statuses() {
        var sword = Items.DIAMOND_SWORD;
        var twoRunes = new ItemStack(ModItems.RUNE_SLAB.get());
        // A slab carrying two runes in RUNES, which is not accepted as forge material.
        twoRunes.set(ModDataComponents.RUNES.get(), List.of(new RuneEntry(ench("smite"), 1), new RuneEntry(ench("looting"), 1)));
        // A stick with an empty addition reports NOT_FORGEABLE, not NO_ADDITION, so the base is
        // checked before the addition.
        assertEquals(NOT_FORGEABLE, status(Items.STICK, E));
        assertEquals(NO_ADDITION, status(sword, E));
        assertEquals(NOT_FORGE_MATERIAL, status(sword, Items.DIRT));
        // A blank slab, dirt and a slab with two runes all count as not forge material.
        assertEquals(NOT_FORGE_MATERIAL, status(sword, ModItems.RUNE_SLAB.get()));
        assertEquals(NOT_FORGE_MATERIAL, status(sword, twoRunes));
        assertEquals(ALREADY_CARRIES, status(sword, slab("sharpness", 5), "sharpness"));
        assertEquals(ALREADY_CARRIES, status(Items.LEATHER_BOOTS, slab("mending", 3), "mending"));
        // The same Mending III slab on leather boots gives ALREADY_CARRIES when the boots already
        // have Mending, and NOT_ENOUGH_CAPACITY otherwise, so carrying is checked before capacity.
        assertEquals(NOT_ENOUGH_CAPACITY, status(Items.LEATHER_BOOTS, slab("mending", 3)));
        var star = Items.NETHER_STAR;
        // The star is forged on through the smithing menu first, then assessed a second time.
        assertEquals(EXPANDER_ALREADY_USED, ForgeLogic.assess(forge(sword, star), st(star)).status());
    }

    // Pricing: table entry, rarity fallback for unlisted ids, level floor, free curses.
    @Test
    void pricing() {
        assertEquals(30, RuneOps.slabRune(slab("sharpness", 5)).cost());
        assertEquals(0, RuneOps.slabRune(slab("binding_curse", 1)).cost());
        // A listed id at level 0 is not priced at zero; it still costs 6.
        assertEquals(6, RuneBalance.cost("minecraft:sharpness", 0, 10));
        // Unlisted ids at level 1 are priced by weight: 10 gives 2, 5 gives 4, 1 gives 12, and 0
        // also gives 12.
        int[] weights = {10, 5, 1, 0}, costs = {2, 4, 12, 12};
        for (int i = 0; i < 4; i++) assertEquals(costs[i], RuneBalance.cost("eltetor:unlisted", 1, weights[i]));
    }

    // Capacity: tier tags from data, unknown expander ids ignored, no tag for a non-tier.
    @Test
    void capacity() {
        var tiers = List.of(Items.LEATHER_BOOTS, Items.CHAINMAIL_CHESTPLATE, Items.IRON_PICKAXE, Items.BOW,
                Items.NETHERITE_SWORD);
        for (int i = 0; i < 5; i++) {
            // The five tier items, in order, give the five values of RuneBalance.TIERS.
            assertEquals(RuneBalance.TIERS.get(i), RuneCapacities.totalCapacity(st(tiers.get(i))));
        }
        var sword = st(Items.DIAMOND_SWORD);
        var ids = List.of(ResourceLocation.parse("dirt"), ResourceLocation.parse("nether_star"));
        // The dirt id is ignored because it is not an expander, and nether_star adds 20, so 120 +
        // 20 = 140.
        sword.set(ModDataComponents.CAPACITY_UPGRADES.get(), ids);
        assertEquals(140, RuneCapacities.totalCapacity(sword));
        // 90 is not one of the tier capacities, so tagFor throws.
        assertThrows(IllegalArgumentException.class, () -> RuneCapacities.tagFor(90));
    }
}

/*
 * Drives the enchanting table screen of the example game's client and reads back what it renders.
 * open puts an item into a fresh EnchantmentMenu behind an EnchantmentScreen and ticks the client,
 * after which the tests expect a RuneEnchantmentScreen on that same menu. rows renders one frame
 * and turns its texts into the visible row names. close runs after every test and at the start of
 * every open, resetting the screen, menus, messages and inventory on both players.
 */
package com.eltetor;

import static com.eltetor.TestGame.ench;
import static com.eltetor.TestGame.clearInventory;
import static org.junit.jupiter.api.Assertions.*;

import com.eltetor.client.RuneEnchantmentScreen;
import com.eltetor.example.ElteTorExample;
import com.eltetor.rune.*;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import org.junit.jupiter.api.*;

class ScreenTest {

    static final ElteTorExample.Game game = ElteTorExample.start();
    /**
     * Five entries against three visible rows leave scroll offsets 0 to 2.
     */
    static final String[] FIVE = {"sharpness", "smite", "bane_of_arthropods", "knockback", "looting"};
    // Image at 125,37 in the 427x240 window: rows from 185,51, mode bar halves at y 110.
    static final int X = 200, ROW0 = 59, RUNES_X = 260, BAR_Y = 115;
    final Minecraft mc = game.minecraft();
    final ServerPlayer player = game.player();

    /**
     * Binds each id by passing a level-1 rune slab through ForgeLogic.assess and keeping the
     * result, while plain() writes ordinary level-1 enchantments, which the screen lists only
     * after the bar's right half is clicked.
     */
    static ItemStack runed(Item item, String... ids) {
        var stack = new ItemStack(item);
        for (String id : ids) stack = ForgeLogic.assess(stack, RuneOps.createRuneSlab(ench(id), 1)).result();
        return stack;
    }

    static ItemStack plain(Item item, String... ids) {
        var stack = new ItemStack(item);
        var e = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (String id : ids) e.set(ench(id), 1);
        EnchantmentHelper.setEnchantments(stack, e.toImmutable());
        return stack;
    }

    /**
     * The item is placed after setScreen and one client tick follows, after which the tests expect
     * the rune screen and its rows.
     */
    EnchantmentMenu open(ItemStack item) {
        close();
        var menu = new EnchantmentMenu(7, player.getInventory(), ContainerLevelAccess.create(game.server().overworld(), BlockPos.ZERO));
        mc.setScreen(new EnchantmentScreen(menu, player.getInventory(), Component.translatable("container.enchant")));
        menu.getSlot(0).set(item);
        mc.tick();
        return menu;
    }

    GuiGraphics render() {
        var g = new GuiGraphics();
        mc.screen.render(g, 0, 0, 0);
        return g;
    }

    // The first word of each rune/enchant row's name, top to bottom.
    List<String> rows() {
        // Only texts containing ": " count as rows, so labels like "Runes only" drop out; the
        // first word after it is kept, so "Bane of Arthropods" reads as "Bane".
        return render().texts.stream().map(GuiGraphics.Text::text).filter(t -> t.contains(": "))
                .map(t -> t.split(": ")[1].split(" ")[0]).toList();
    }

    @AfterEach
    void close() {
        mc.setScreen(null);
        player.containerMenu = null;
        mc.player.containerMenu = null;
        player.actionBarMessage = null;
        mc.player.actionBarMessage = null;
        // Extraction puts slabs into the inventory, so it is emptied to keep slot 0 free for the
        // next test.
        clearInventory(player);
    }

    @Test // job 7: the swapped-in screen lists the runes, locked; a click unbinds one
    void runeScreenListsAndExtractsRunes() {
        var menu = open(runed(Items.DIAMOND_SWORD, "sharpness"));
        var screen = assertInstanceOf(RuneEnchantmentScreen.class, mc.screen);
        assertSame(menu, screen.getMenu());
        assertSame(menu, player.containerMenu);
        assertSame(menu, mc.player.containerMenu);
        assertEquals(List.of("Sharpness"), rows());
        assertTrue(render().texts.stream().anyMatch(t -> t.text().equals("Runes only")));
        // X, ROW0 falls in the top row, so this left click unbinds Sharpness and the slab lands in
        // slot 0 of the emptied inventory.
        screen.mouseClicked(X, ROW0, 0);
        assertFalse(RuneOps.carries(menu.getSlot(0).getItem(), ench("sharpness")));
        assertEquals(ench("sharpness"), RuneOps.slabRune(player.getInventory().getItem(0)).enchantment());
        assertEquals("message.eltetor.extracted", ((MutableComponent) player.actionBarMessage).getKey());
    }

    @Test // mode switch, scroll reset on switch, mode reset by another item; plain row with no blank slab
    void modeBarRules() {
        var menu = open(plain(Items.DIAMOND_SWORD, FIVE));
        var screen = mc.screen;
        assertEquals(List.of(), rows());
        screen.mouseClicked(RUNES_X, BAR_Y, 0);
        assertEquals(List.of("Bane", "Knockback", "Looting"), rows());
        // Two wheel steps down move from offset 0 to 2, the last start that still fills three
        // rows.
        screen.mouseScrolled(X, ROW0, 0, -1);
        screen.mouseScrolled(X, ROW0, 0, -1);
        assertEquals(List.of("Looting", "Sharpness", "Smite"), rows());
        screen.mouseClicked(X, BAR_Y, 0);
        assertEquals(List.of(), rows());
        screen.mouseClicked(RUNES_X, BAR_Y, 0);
        assertEquals(List.of("Bane", "Knockback", "Looting"), rows());

        // With no blank slab in the emptied inventory, the click leaves Bane on the item and sets
        // its message only on the client player.
        screen.mouseClicked(X, ROW0, 0);
        assertEquals("message.eltetor.needs_blank_slab", ((MutableComponent) mc.player.actionBarMessage).getKey());
        assertNull(player.actionBarMessage);
        assertTrue(RuneOps.carries(menu.getSlot(0).getItem(), ench("bane_of_arthropods")));

        menu.getSlot(0).set(plain(Items.DIAMOND_PICKAXE, FIVE));
        mc.tick();
        assertEquals(List.of(), rows());
    }

    @Test // wheel and drag scroll five runes within 0..2; a click extracts the row under it
    void scrollingAndRowClicks() {
        var menu = open(runed(Items.DIAMOND_SWORD, FIVE));
        var screen = mc.screen;
        // Three steps down stop at offset 2, and three steps up return to 0.
        for (int i = 0; i < 3; i++) screen.mouseScrolled(X, ROW0, 0, -1);
        assertEquals(List.of("Bane", "Knockback", "Looting"), rows());
        for (int i = 0; i < 3; i++) screen.mouseScrolled(X, ROW0, 0, 1);
        assertEquals(List.of("Sharpness", "Smite", "Bane"), rows());

        // A right click at y 100 starts a drag: moving to 92 advances one row, moving to 20 clamps
        // at the last offset, and moving to 200 clamps back at the first.
        screen.mouseClicked(X, 100, 1);
        screen.mouseDragged(X, 92, 1, 0, -8);
        assertEquals(List.of("Smite", "Bane", "Knockback"), rows());
        screen.mouseDragged(X, 20, 1, 0, -72);
        assertEquals(List.of("Bane", "Knockback", "Looting"), rows());
        screen.mouseDragged(X, 200, 1, 0, 180);
        assertEquals(List.of("Sharpness", "Smite", "Bane"), rows());
        screen.mouseReleased(X, 200, 1);

        screen.mouseScrolled(X, ROW0, 0, -1);
        // After one step down the rows are Smite, Bane, Knockback, so ROW0 + 19 hits the second
        // row, Bane, leaving four of the five entries.
        screen.mouseClicked(X, ROW0 + 19, 0);
        assertFalse(RuneOps.carries(menu.getSlot(0).getItem(), ench("bane_of_arthropods")));
        assertEquals(4, RuneOps.entries(menu.getSlot(0).getItem()).size());
    }
}

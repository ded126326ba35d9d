/*
 * Checks the action-bar notices for blocked smithing forges, driven by server ticks. open() puts a
 * smithing menu in the player's container slot and ticks until the tick count is a multiple of 5,
 * the point the tests treat as a poll, then reads and clears the text. The cases show a first
 * notice at once, a repeat only after 60 ticks, a changed pair told at the next poll, silence with
 * a template or with the config off, and a fresh notice after logout.
 */
package com.eltetor;

import static com.eltetor.TestGame.ench;
import static org.junit.jupiter.api.Assertions.*;

import com.eltetor.example.ElteTorExample;
import com.eltetor.rune.*;
import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.*;

class NotifierTest {

    static final ServerPlayer P = ElteTorExample.start().player();
    /**
     * The expected text when the addition is already carried.
     */
    static final String CARRIES = "This item already carries that enchantment";

    static ItemStack slab(String id, int level) {
        return RuneOps.createRuneSlab(ench(id), level);
    }

    static ItemStack sword(ItemStack addition) {
        return ForgeLogic.assess(new ItemStack(Items.DIAMOND_SWORD), addition).result();
    }

    // Ticks n times, then takes the action-bar text (null if none).
    static String tick(ServerPlayer p, int n) {
        // The shared server is ticked through P whatever player is passed, since both players are
        // on one server.
        for (int i = 0; i < n; i++) P.server.tick();
        var message = p.actionBarMessage;
        // Clearing it means each call returns only text set since the previous read.
        p.actionBarMessage = null;
        return message == null ? null : message.getString();
    }

    // Opens a smithing menu on base, addition (default: Sharpness V on both), ticks to the next poll,
    // and takes the text.
    static String open(ServerPlayer p, ItemStack... pair) {
        var menu = new SmithingMenu(1, p.getInventory(), ContainerLevelAccess.create(p.level(), BlockPos.ZERO));
        // With no pair given, the base is a sword that already carries Sharpness V and the
        // addition is another Sharpness V slab, so the forge is refused as already carried.
        menu.getSlot(1).set(pair.length > 0 ? pair[0] : sword(slab("sharpness", 5)));
        menu.getSlot(2).set(pair.length > 0 ? pair[1] : slab("sharpness", 5));
        p.containerMenu = menu;
        // At least one tick runs, then ticking stops on a multiple of 5; from tick 12 it stops at
        // 15, and from 15 it goes on to 20.
        do P.server.tick(); while (P.server.getTickCount() % 5 != 0);
        // n = 0 only reads and clears the text.
        return tick(p, 0);
    }

    @AfterEach
    void reset() {
        P.containerMenu = null;
        // The menu is closed, and five more ticks pass so a polling point goes by with no menu
        // open.
        tick(P, 5);
    }

    // Job 6: blocked forges are explained on the action bar.
    @Test
    void explainsBlockedForge() {
        assertEquals(CARRIES, open(P));
        // Sharpness V already uses 30 of the sword's 120, and a level-16 Unbreaking slab does not
        // fit in the 90 left.
        assertEquals("Not enough rune capacity (30 / 120 used)", open(P, sword(slab("sharpness", 5)), slab("unbreaking", 16)));
        var star = new ItemStack(Items.NETHER_STAR);
        assertEquals("This expander has already been used on this item", open(P, sword(star), star));
    }

    // Repeated after 60 ticks, a new pairing at once; silent with a template or the config off.
    @Test
    void repeatAndSilence() throws Exception {
        assertEquals(CARRIES, open(P));
        var menu = P.containerMenu;
        // 55 ticks after the first notice nothing is told; the repeat comes at the 60-tick mark.
        assertNull(tick(P, 55));
        assertEquals(CARRIES, tick(P, 5));
        menu.getSlot(2).set(slab("sharpness", 4));
        // A changed addition is told at the very next poll, without waiting 60 ticks.
        assertEquals(CARRIES, tick(P, 5));
        menu.getSlot(0).set(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
        // With a template in slot 0 nothing is told for 65 ticks, longer than the repeat interval.
        assertNull(tick(P, 65));
        menu.getSlot(0).set(ItemStack.EMPTY);
        var config = ModLoader.load(Dist.CLIENT).getFirst().getConfigs().getFirst();
        String original = Files.readString(config.getFullPath());
        try {
            Files.writeString(config.getFullPath(), original.replace("notifyBlockedForges = true", "notifyBlockedForges = false"));
            config.load();
            assertNull(tick(P, 65));
        } finally {
            Files.writeString(config.getFullPath(), original);
            config.load();
        }
    }

    // Logout forgets the notice: the same pairing is told again within 60 ticks.
    @Test
    void logoutForgets() {
        // A second player on the same server and level, so its notices are tracked apart from P's.
        var q = new ServerPlayer(P.server, P.serverLevel(), new GameProfile(UUID.randomUUID(), "x"),
                ClientInformation.createDefault());
        var players = P.server.getPlayerList();
        players.placeNewPlayer(q);
        try {
            assertEquals(CARRIES, open(q));
            // Removing the player and placing it again acts as a logout and login; q keeps its
            // smithing menu on the object.
            players.remove(q);
            players.placeNewPlayer(q);
            // The same pair is told again at the next poll, although fewer than 60 ticks have
            // passed since the first notice.
            assertEquals(CARRIES, tick(q, 5));
        } finally {
            players.remove(q);
        }
    }
}

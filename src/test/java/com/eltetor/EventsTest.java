/*
 * Exercises the mod's game-event hooks against the one shared game that ElteTorExample.start()
 * returns: the enchanting-table and anvil locks on runed gear, item tooltips, and dragon scale
 * drops. Helpers build gear with ForgeLogic.assess, read table costs from a fresh EnchantmentMenu,
 * and post AnvilUpdateEvent on the NeoForge bus. Checks that depend on config rewrite the config
 * file through config(...) and restore the saved text in a finally block, because the file and its
 * loaded values are shared with every other test class in the JVM.
 */
package com.eltetor;

import static com.eltetor.TestGame.ench;
import static org.junit.jupiter.api.Assertions.*;

import com.eltetor.example.ElteTorExample;
import com.eltetor.registry.ModItems;
import com.eltetor.rune.*;
import java.nio.file.Files;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import org.junit.jupiter.api.Test;

class EventsTest {

    /**
     * Static and taken from the once-per-JVM game, so this player's chat messages, heard sounds
     * and level entity list carry over between tests unless a test clears them.
     */
    static final ServerPlayer P = ElteTorExample.start().player();
    /**
     * The config text as first read from disk, saved once so that every later edit starts from it
     * rather than from an already edited file.
     */
    static String original;

    static ItemStack slab(String id, int level) {
        return RuneOps.createRuneSlab(ench(id), level);
    }

    static ItemStack sword(ItemStack... additions) {
        var sword = new ItemStack(Items.DIAMOND_SWORD);
        // Additions apply in order, each to the previous result, as repeated forging would.
        for (var addition : additions) sword = ForgeLogic.assess(sword, addition).result();
        return sword;
    }

    // Runed, enchantments ground off (as a grindstone does): only the lock refuses it at the table.
    static ItemStack runed() {
        var sword = sword(slab("sharpness", 5));
        EnchantmentHelper.setEnchantments(sword, ItemEnchantments.EMPTY);
        return sword;
    }

    static int[] costs(ItemStack stack) {
        // Costs are read right after slot 0 is set, so they reflect the menu's reaction to that
        // stack; the tests take a first cost above zero as an offered option and three zeros as
        // none.
        var menu = new EnchantmentMenu(9, P.getInventory(), ContainerLevelAccess.create(P.level(), BlockPos.ZERO));
        menu.getSlot(0).set(stack);
        return menu.costs;
    }

    static boolean anvil(ItemStack left, Item right) {
        // The result is true when a listener canceled the event, which the tests read as the anvil
        // refusing the pair; an empty name and a cost of zero are passed.
        return NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, new ItemStack(right), "", 0, P)).isCanceled();
    }

    static String tooltip(ItemStack stack) {
        var lines = stack.getTooltipLines(P).stream().map(Component::getString).toList();
        // The first line is dropped and the rest are joined with "|"; for a Sharpness V slab this
        // gives "Rune: Sharpness V|Rune cost: 30".
        return String.join("|", lines.subList(1, lines.size()));
    }

    // Scale counts dropped by n dragons the killer slew; each drop must glow, and is removed.
    static Set<Integer> scales(int n, ServerPlayer killer) {
        // New drops are found by the growth of the level's entity list, and each one is removed
        // from the end, so the list returns to its earlier size.
        var entities = P.level().entities;
        int before = entities.size();
        // The damage source carries the killer; passing null gives a kill with no player.
        for (int i = 0; i < n; i++) new EnderDragon(P.level()).die(new DamageSource("test", killer));
        var counts = new HashSet<Integer>();
        while (entities.size() > before) {
            // The cast fails the test if a new entity is not an item entity.
            var drop = (ItemEntity) entities.removeLast();
            assertTrue(drop.hasGlowingTag() && drop.getItem().is(ModItems.DRAGON_SCALE.get()));
            counts.add(drop.getItem().getCount());
        }
        // Only distinct counts are kept, so 100 kills are expected to cover every count from 3 to
        // 6; how often each count occurs is not checked.
        return counts;
    }

    // Writes "key = value" edits (none: the original) to the config file and reloads it.
    static void config(String... edits) throws Exception {
        // The tests edit and reload the first config of the first entry that ModLoader.load
        // returns.
        var config = ModLoader.load(Dist.CLIENT).getFirst().getConfigs().getFirst();
        if (original == null) original = Files.readString(config.getFullPath());
        String text = original;
        // The first word of an edit is its key, and the whole "key = value" line is replaced; for
        // example "minScales = 5" turns "minScales = 3" into "minScales = 5". Because \w+ matches
        // the old value, values such as true, false or digits are matched.
        for (String edit : edits) text = text.replaceAll(edit.split(" ")[0] + " = \\w+", edit);
        Files.writeString(config.getFullPath(), text);
        // Writing the file alone changes nothing; the values are read again only by load().
        config.load();
    }

    // Job 8: runed items get no table options, no anvil result with a book; both off by config.
    @Test
    void tableAndAnvilLocks() throws Exception {
        assertArrayEquals(new int[3], costs(runed()));
        assertTrue(costs(sword())[0] > 0);
        assertTrue(anvil(runed(), Items.ENCHANTED_BOOK));
        assertFalse(anvil(sword(), Items.ENCHANTED_BOOK));
        // Only an enchanted book is refused; a second sword on the right is not canceled.
        assertFalse(anvil(runed(), Items.DIAMOND_SWORD));
        config("blockTableEnchantingOfRunedItems = false", "blockAnvilEnchantingOfRunedItems = false");
        try {
            assertTrue(costs(runed())[0] > 0);
            assertFalse(anvil(runed(), Items.ENCHANTED_BOOK));
        } finally {
            // With no edits, the saved original is written back and loaded, which restores both
            // flags even when an assertion failed.
            config();
        }
    }

    // Job 9: slab lines; runes in their own block where their vanilla line was; capacity, expansion.
    @Test
    void tooltips() {
        assertEquals("Blank - combine with an enchanted book", tooltip(new ItemStack(ModItems.RUNE_SLAB.get())));
        assertEquals("Rune: Sharpness V|Rune cost: 30", tooltip(slab("sharpness", 5)));
        var sword = sword(slab("sharpness", 5), new ItemStack(Items.NETHER_STAR));
        RuneOps.setEnchantmentLevel(sword, ench("unbreaking"), 3);
        // Used capacity stays at 30, the cost of Sharpness V, although Unbreaking III was set with
        // RuneOps.setEnchantmentLevel. The 140 is the sword's base of 120 plus 20 from the nether
        // star.
        assertEquals("Forged runes:|Sharpness V|Unbreaking III|Rune capacity: 30 / 140|Expansion: +20 capacity",
                tooltip(sword));
    }

    // Job 10: a dragon drops 3..6 glowing scales; only a killing player gets message and sound.
    @Test
    void dragonScales() throws Exception {
        P.chatMessages.clear();
        P.soundsHeard.clear();
        scales(1, P);
        // The message is removed from the list, so the later empty-list check sees only what the
        // kills without a player produced.
        assertEquals("message.eltetor.dragon_scale_drop", ((MutableComponent) P.chatMessages.removeFirst()).getKey());
        assertEquals(List.of(SoundEvents.PLAYER_LEVELUP), P.soundsHeard);
        assertEquals(Set.of(3, 4, 5, 6), scales(100, null));
        assertEquals(List.of(), P.chatMessages);
        // When min 5 is above max 2, every drop holds 5, so the minimum wins when the bounds
        // cross.
        config("minScales = 5", "maxScales = 2");
        try {
            assertEquals(Set.of(5), scales(20, null));
            config("minScales = 0", "maxScales = 0");
            // With both bounds at zero no scale entity appears at all, because the set of counts
            // comes back empty.
            assertEquals(Set.of(), scales(20, null));
        } finally {
            config();
        }
    }
}

/*
 * Checks what mod loading leaves in place: the four items, two recipe serializers and the creative
 * tab in the built-in registries, the tab's contents, and the common config file with its five
 * values. Each test calls ElteTorExample.start() first, so loading happens once whichever test
 * runs first. The config test edits the file on disk, reloads it, and restores the text it read in
 * a finally block.
 */
package com.eltetor;

import static org.junit.jupiter.api.Assertions.*;

import com.eltetor.example.ElteTorExample;
import com.eltetor.registry.*;
import com.eltetor.rune.RuneOps;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.registries.DeferredItem;
import org.junit.jupiter.api.Test;

class LoadingTest {

    /**
     * ITEMS and NAMES run in parallel: the item at index i is expected under eltetor:NAMES[i].
     */
    static final List<DeferredItem<Item>> ITEMS =
            List.of(ModItems.RUNE_SLAB, ModItems.DRAGON_SCALE, ModItems.INACTIVE_DRAGON_FLAME, ModItems.DRAGON_FLAME);
    static final String[] NAMES = {"rune_slab", "dragon_scale", "inactive_dragon_flame", "dragon_flame"};

    /**
     * A relative path, resolved against the working directory of the test run.
     */
    static final Path FILE = Path.of("config/eltetor-common.toml");

    static ResourceLocation id(String path) {
        return ResourceLocation.parse("eltetor:" + path);
    }

    // Job 1: items, serializers, tab and config file are registered at start.
    @Test
    void loadsTheMod() {
        ElteTorExample.start();
        // assertSame requires the registry to return the very instance the deferred holder gives.
        for (int i = 0; i < 4; i++) assertSame(ITEMS.get(i).get(), BuiltInRegistries.ITEM.get(id(NAMES[i])));
        assertSame(ModRecipes.FORGING_SERIALIZER.get(), BuiltInRegistries.RECIPE_SERIALIZER.get(id("forging")));
        assertSame(ModRecipes.RUNE_IMBUING_SERIALIZER.get(), BuiltInRegistries.RECIPE_SERIALIZER.get(id("rune_imbuing")));
        assertSame(ModCreativeTabs.MAIN.get(), BuiltInRegistries.CREATIVE_MODE_TAB.get(id("main")));
        assertTrue(Files.isRegularFile(FILE));
    }

    // Job 12: the four mod items, then one max-level slab per enchantment sorted by id, and the title.
    @Test
    void creativeTab() {
        var access = ElteTorExample.start().server().registryAccess();
        var tab = ModCreativeTabs.MAIN.get();
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(access));
        var items = tab.getDisplayItems();
        // Enchantments are sorted by their full id string, the order the tab's slabs are expected
        // to follow.
        var enchantments = access.lookupOrThrow(Registries.ENCHANTMENT).listElements()
                .sorted(Comparator.comparing(h -> h.key().location().toString())).toList();
        // 4 items plus 42 slabs gives 46 entries.
        assertEquals(4 + 42, items.size());
        assertTrue(RuneOps.isBlankSlab(items.get(0)));
        for (int i = 0; i < 4; i++) assertTrue(items.get(i).is(ITEMS.get(i).get()));
        for (int i = 0; i < 42; i++) {
            var rune = RuneOps.slabRune(items.get(4 + i));
            assertSame(enchantments.get(i), rune.enchantment());
            // Each slab carries its enchantment at that enchantment's maximum level.
            assertEquals(enchantments.get(i).value().getMaxLevel(), rune.level());
        }
        assertEquals("Forging Legends", tab.getDisplayName().getString());
    }

    // Job 13: the file holds the five values; edits are read on reload, out-of-range ones fall back.
    @Test
    void commonConfig() throws Exception {
        ElteTorExample.start();
        var original = Files.readString(FILE);
        for (var key : new String[] {"blockTableEnchantingOfRunedItems = true", "blockAnvilEnchantingOfRunedItems = true",
                "notifyBlockedForges = true", "minScales = 3", "maxScales = 6"}) {
            assertTrue(original.contains(key), key);
        }
        try {
            reload(original.replace("blockTableEnchantingOfRunedItems = true", "blockTableEnchantingOfRunedItems = false")
                    .replace("minScales = 3", "minScales = 5").replace("maxScales = 6", "maxScales = 2"));
            assertFalse(Config.BLOCK_TABLE_ENCHANTING.get());
            assertEquals(5, Config.DRAGON_SCALE_MIN.get());
            // min 5 and max 2 are kept as written; the crossed bounds are not rejected on load.
            assertEquals(2, Config.DRAGON_SCALE_MAX.get());
            reload(original.replace("maxScales = 6", "maxScales = 99"));
            // 99 is out of range, so max falls back to 6.
            assertEquals(6, Config.DRAGON_SCALE_MAX.get());
        } finally {
            reload(original);
        }
        // After the restore, the flag reads true again.
        assertTrue(Config.BLOCK_TABLE_ENCHANTING.get());
    }

    static void reload(String content) throws Exception {
        Files.writeString(FILE, content);
        // The new text takes effect only when load() is called on the first config of the first
        // entry that ModLoader.load returns.
        ModLoader.load(Dist.CLIENT).getFirst().getConfigs().getFirst().load();
    }
}

/*
 * Tests the extract-rune payload from end to end. Each test puts a stack in slot 0 of an
 * enchanting menu, makes that menu the player's open container, and sends ExtractRunePayload with
 * PacketDistributor.sendToServer. It then reads the outcome from the menu slot, the inventory, the
 * action-bar message key, the heard sounds and any dropped entity. Every test starts and ends with
 * an empty inventory, no sounds and no open menu, because the player is shared through the
 * once-per-JVM game.
 */
package com.eltetor;

import static com.eltetor.TestGame.ench;
import static com.eltetor.TestGame.clearInventory;
import static org.junit.jupiter.api.Assertions.*;

import com.eltetor.example.ElteTorExample;
import com.eltetor.network.ExtractRunePayload;
import com.eltetor.registry.*;
import com.eltetor.rune.*;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.*;

class ExtractionTest {

    static final ServerPlayer P = ElteTorExample.start().player();
    /**
     * JUnit makes one test instance per method, so each test gets its own menu with id 7; send()
     * builds stale ids from its containerId.
     */
    final EnchantmentMenu menu = new EnchantmentMenu(7, P.getInventory(), ContainerLevelAccess.create(P.level(), BlockPos.ZERO));

    static ItemStack forge(ItemStack base, String id, int level) {
        return ForgeLogic.assess(base, RuneOps.createRuneSlab(ench(id), level)).result();
    }

    static boolean isSlab(ItemStack stack, String id, int level) {
        // ItemStack.matches compares against a freshly created slab, so the item, the count and
        // the components must all agree.
        return ItemStack.matches(RuneOps.createRuneSlab(ench(id), level), stack);
    }

    List<String> ids() {
        // The entry ids by path, in stored order; unbindingRules shows that this order lists runes
        // first, in forge order, then plain enchantments by id.
        return RuneOps.entries(menu.getSlot(0).getItem()).stream().map(e -> e.id().getPath()).toList();
    }

    // Sends the payload for the menu's id + offset; returns the message key.
    String send(String id, int offset) {
        // This is cleared first, so a null return means the handler set no action-bar message.
        P.actionBarMessage = null;
        P.containerMenu = menu;
        // A nonzero offset gives a container id that differs from the open menu's id.
        PacketDistributor.sendToServer(new ExtractRunePayload(menu.containerId + offset, ResourceLocation.withDefaultNamespace(id)));
        return P.actionBarMessage == null ? null : ((MutableComponent) P.actionBarMessage).getKey();
    }

    @BeforeEach
    @AfterEach
    void reset() {
        clearInventory(P);
        P.soundsHeard.clear();
        P.containerMenu = null;
    }

    // Job 7: the payload takes a rune off and returns its slab, with message and sound.
    @Test
    void extractsRune() {
        menu.getSlot(0).set(forge(new ItemStack(Items.DIAMOND_SWORD), "sharpness", 5));
        assertEquals("message.eltetor.extracted", send("sharpness", 0));
        assertEquals(List.of(), ids());
        assertTrue(isSlab(P.getInventory().getItem(0), "sharpness", 5));
        assertEquals(List.of(SoundEvents.ENCHANTMENT_TABLE_USE), P.soundsHeard);
    }

    // Runes first, plain by id; plain costs one blank slab, a rune none; stale container or gone id do
    // nothing; the last rune clears RUNES (so not isRuned); a full inventory drops the slab; a bound
    // slab on the table keeps its rune and gives no second slab.
    @Test
    void unbindingRules() {
        menu.getSlot(0).set(RuneOps.createRuneSlab(ench("sharpness"), 5));
        // A bound slab on the table gives no message, keeps its rune, and puts no second slab in
        // the inventory.
        assertNull(send("sharpness", 0));
        assertTrue(isSlab(menu.getSlot(0).getItem(), "sharpness", 5));
        assertTrue(P.getInventory().getItem(0).isEmpty());
        var sword = forge(forge(new ItemStack(Items.DIAMOND_SWORD), "sharpness", 5), "knockback", 2);
        RuneOps.setEnchantmentLevel(sword, ench("unbreaking"), 3);
        RuneOps.setEnchantmentLevel(sword, ench("fire_aspect"), 2);
        menu.getSlot(0).set(sword);
        assertEquals(List.of("sharpness", "knockback", "fire_aspect", "unbreaking"), ids());
        // No blank slab is held yet, so extracting the plain Unbreaking is refused.
        assertEquals("message.eltetor.needs_blank_slab", send("unbreaking", 0));
        var blanks = new ItemStack(ModItems.RUNE_SLAB.get(), 3);
        P.getInventory().setItem(9, blanks);
        // Offset 1 is a stale container id: no message is set and the very same stack stays in the
        // slot.
        assertNull(send("unbreaking", 1));
        assertSame(sword, menu.getSlot(0).getItem());
        send("unbreaking", 0);
        // The plain Unbreaking III comes back as a slab in inventory slot 0, paid for with one of
        // the three blanks in slot 9.
        assertTrue(isSlab(P.getInventory().getItem(0), "unbreaking", 3));
        assertEquals("message.eltetor.already_gone", send("unbreaking", 0));
        send("sharpness", 0);
        assertEquals(List.of("knockback", "fire_aspect"), ids());
        // A count of 2 shows that one blank was spent for Unbreaking and none for the Sharpness
        // rune.
        assertEquals(2, blanks.getCount());
        // All 36 slots, the blanks included, now hold dirt, so the Knockback slab cannot fit. It
        // is dropped instead and found at the end of the level's entity list.
        for (int i = 0; i < 36; i++) P.getInventory().setItem(i, new ItemStack(Items.DIRT));
        send("knockback", 0);
        // Knockback was the last rune, so RUNES is removed while the plain Fire Aspect stays.
        assertFalse(menu.getSlot(0).getItem().has(ModDataComponents.RUNES.get()));
        assertEquals(List.of("fire_aspect"), ids());
        assertTrue(isSlab(((ItemEntity) P.level().entities.removeLast()).getItem(), "knockback", 2));
    }
}

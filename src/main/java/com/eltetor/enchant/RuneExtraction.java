package com.eltetor.enchant;

import com.eltetor.ElteTor;
import com.eltetor.network.ExtractRunePayload;
import com.eltetor.registry.ModItems;
import com.eltetor.rune.RuneOps;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Taking a rune - or a natural enchantment - back off a piece of gear, returned as a slab.
 *
 * <p>Cost by provenance:
 * <ul>
 *   <li>a rune is reclaimed for free;</li>
 *   <li>a natural enchantment costs a blank slab.</li>
 * </ul>
 */
public final class RuneExtraction {

    private RuneExtraction() {}

    public enum Result {
        OK,
        /** No item in the slot, or a rune slab, which is no piece of gear. */
        NOT_APPLICABLE,
        /** The item does not carry that enchantment. */
        NOT_PRESENT,
        /** A non-rune was named and there is no blank slab to pay with. */
        NEEDS_BLANK_SLAB
    }

    /** No state change needed on failure - the result carries the reason. */
    public static Result extract(EnchantmentMenu menu, Player player, ResourceLocation enchantment) {
        // Slot 0 of the enchantment menu holds the item being enchanted; slots other than that are
        // never touched here.
        Slot carrier = menu.getSlot(0);
        ItemStack item = carrier.getItem();
        if (item.isEmpty() || item.is(ModItems.RUNE_SLAB.get())) {
            return Result.NOT_APPLICABLE;
        }
        // Only the first entry with a matching id is unbound; if two entries share an id, any
        // later one stays on the item.
        RuneOps.Entry entry = RuneOps.entries(item).stream()
                .filter(candidate -> candidate.id().equals(enchantment))
                .findFirst().orElse(null);
        if (entry == null) {
            return Result.NOT_PRESENT;
        }

        // Decided before anything is touched: no half cost with nothing returned for it.
        if (!entry.fromRune() && !RuneOps.hasBlankSlab(player)) {
            return Result.NEEDS_BLANK_SLAB;
        }
        // The check above has already proved a blank slab exists, so this spend happens only once
        // the extraction is certain to go ahead.
        if (!entry.fromRune()) {
            RuneOps.consumeBlankSlab(player);
        }

        // Unbind on a copy, put it back in the slot, and warn if the item still carries the
        // enchantment afterwards.
        ItemStack updated = item.copy();
        // The unbind runs on the copy, so the slot only changes through set below and the menu can
        // broadcast that change.
        ItemStack slab = RuneOps.unbind(updated, entry);
        carrier.set(updated);
        carrier.setChanged();
        menu.broadcastChanges();

        // A full inventory drops the slab at the player's feet rather than losing it.
        if (!player.getInventory().add(slab)) {
            player.drop(slab, false);
        }
        // This re-reads the slot after set, so it checks what the menu actually holds, not the
        // local copy.
        if (RuneOps.carries(carrier.getItem(), entry.enchantment())) {
            ElteTor.LOGGER.warn("Extraction of {} from {} left the enchantment on the item "
                    + "- please report this with the item's components", enchantment, carrier.getItem());
        }
        return Result.OK;
    }

    /**
     * Server side of the extract button. Only acts on the enchantment menu the player actually has
     * open, matched by container id.
     */
    public static void handle(ExtractRunePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }
            // A payload for a menu the player has since closed or swapped carries a stale
            // container id and is ignored.
            if (!(player.containerMenu instanceof EnchantmentMenu menu)
                    || menu.containerId != payload.containerId()) {
                return;
            }

            // The entry is looked up before extract runs, because once it is unbound it can no
            // longer be found for the message.
            RuneOps.Entry entry = RuneOps.entries(menu.getSlot(0).getItem()).stream()
                    .filter(candidate -> candidate.id().equals(payload.enchantment()))
                    .findFirst().orElse(null);
            Result result = extract(menu, player, payload.enchantment());
            switch (result) {
                case OK -> {
                    if (entry != null) {
                        player.displayClientMessage(
                                Component.translatable("message.eltetor.extracted",
                                        Enchantment.getFullname(entry.enchantment(), entry.level())), true);
                    }
                    player.level().playSound(null, player.blockPosition(),
                            SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 0.8f, 1.4f);
                }
                case NOT_PRESENT -> player.displayClientMessage(
                        Component.translatable("message.eltetor.already_gone"), true);
                case NEEDS_BLANK_SLAB -> player.displayClientMessage(
                        Component.translatable("message.eltetor.needs_blank_slab"), true);
                // NOT_APPLICABLE stays silent: an empty slot or a slab gets no message.
                default -> {
                }
            }
        });
    }
}

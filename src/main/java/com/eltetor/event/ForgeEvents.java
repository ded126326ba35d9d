/*
 * Static NeoForge handlers that act on runed gear and on the dragon's drops. Two handlers read
 * config flags to stop the enchanting table and the anvil from adding enchantments to runed items.
 * The tooltip handler rewrites tooltips for rune slabs and for forgeable gear. The drops handler
 * adds dragon scales. The server tick drives ForgeNotifier, and logging out clears that player's
 * entry in it. Config is read each time an event fires, so changed values take effect on the next
 * event.
 */
package com.eltetor.event;

import com.eltetor.Config;
import com.eltetor.registry.ModItems;
import com.eltetor.rune.RuneCapacities;
import com.eltetor.rune.RuneEntry;
import com.eltetor.rune.RuneOps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.enchanting.EnchantmentLevelSetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The NeoForge-side behaviours: table locks, tooltips, dragon scales.
 */
public final class ForgeEvents {

    /**
     * Never instantiated; every handler is static.
     */
    private ForgeEvents() {}

    /**
     * When enabled, the enchanting table offers nothing for runed items: every option's level is
     * set to zero.
     */
    @SubscribeEvent
    public static void onEnchantmentLevelSet(EnchantmentLevelSetEvent event) {
        // The config flag is checked first, so isRuned is skipped when the lock is off.
        if (Config.BLOCK_TABLE_ENCHANTING.get() && RuneOps.isRuned(event.getItem())) {
            event.setEnchantLevel(0);
        }
    }

    /**
     * When enabled, the anvil refuses to put an enchanted book onto a runed item.
     */
    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        if (!Config.BLOCK_ANVIL_ENCHANTING.get()) {
            return;
        }
        // Only an enchanted book on the right is refused; any other right-hand item is left to the
        // normal anvil logic.
        if (RuneOps.isRuned(event.getLeft()) && event.getRight().is(Items.ENCHANTED_BOOK)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        List<Component> tooltip = event.getToolTip();

        // A slab returns early, so it never gets the capacity lines below. A null slabRune means
        // the slab is blank.
        if (stack.is(ModItems.RUNE_SLAB.get())) {
            RuneEntry rune = RuneOps.slabRune(stack);
            if (rune == null) {
                tooltip.add(Component.translatable("tooltip.eltetor.rune_slab.blank")
                        .withStyle(ChatFormatting.GRAY));
            } else {
                tooltip.add(Component.translatable("tooltip.eltetor.rune_slab.bound",
                        Enchantment.getFullname(rune.enchantment(), rune.level()))
                        .withStyle(ChatFormatting.LIGHT_PURPLE));
                // The cost line appears only for a bound slab.
                tooltip.add(Component.translatable("tooltip.eltetor.rune_slab.cost", rune.cost())
                        .withStyle(ChatFormatting.GRAY));
            }
            return;
        }

        // Lift the forged runes out of the enchantment lines and set them in their own block.
        if (RuneOps.isRuned(stack)) {
            liftForgedRunes(stack, tooltip);
        }

        if (!RuneCapacities.isForgeable(stack)) {
            return;
        }
        int used = RuneCapacities.usedCapacity(stack);
        int total = RuneCapacities.totalCapacity(stack);
        // Shown in red when used >= total, for example 5 of 5 or 6 of 5, and in aqua otherwise.
        tooltip.add(Component.translatable("tooltip.eltetor.capacity", used, total)
                .withStyle(used >= total ? ChatFormatting.RED : ChatFormatting.AQUA));

        List<ResourceLocation> expanders = RuneCapacities.expanders(stack);
        // The expansion line appears only when at least one expander is recorded on the stack.
        if (!expanders.isEmpty()) {
            tooltip.add(Component.translatable("tooltip.eltetor.expansion",
                            RuneCapacities.expansionCapacity(stack))
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Move the runes to a block of their own, placed where the first of their vanilla lines was,
     * or at the end if none was found.
     */
    private static void liftForgedRunes(ItemStack stack, List<Component> tooltip) {
        List<RuneEntry> runes = RuneOps.runes(stack);
        if (runes.isEmpty()) {
            return;
        }

        // Drop the vanilla lines for these enchantments so they are not listed twice.
        int insertAt = -1;
        // Walks backwards, so removing index i never shifts lines that have not been visited yet.
        // Each removal sets insertAt to i, so it ends at the topmost match. For example, matches
        // at 4 and 2 leave insertAt = 2. Lines are compared by plain text, so any line whose text
        // equals a rune's full name is removed. break stops index i from being removed twice.
        for (int i = tooltip.size() - 1; i >= 0; i--) {
            String line = tooltip.get(i).getString();
            for (RuneEntry rune : runes) {
                if (line.equals(Enchantment.getFullname(rune.enchantment(), rune.level()).getString())) {
                    tooltip.remove(i);
                    insertAt = i;
                    break;
                }
            }
        }
        if (insertAt < 0) {
            insertAt = tooltip.size();
        }

        List<Component> section = new ArrayList<>();
        section.add(Component.translatable("tooltip.eltetor.forged.header")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        for (RuneEntry rune : runes) {
            section.add(Enchantment.getFullname(rune.enchantment(), rune.level()).copy()
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
        }
        // The block is a header followed by one line per rune, in the order RuneOps.runes returns
        // them.
        tooltip.addAll(insertAt, section);
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // Scales are added only on the server side.
        if (!(event.getEntity() instanceof EnderDragon dragon) || dragon.level().isClientSide()) {
            return;
        }
        int min = Config.DRAGON_SCALE_MIN.get();
        // Max is raised to min when the config sets it lower. For example, min 3 and max 1 give
        // max 3, so count is always 3.
        int max = Math.max(min, Config.DRAGON_SCALE_MAX.get());
        if (max <= 0) {
            return;
        }
        // nextInt(max - min + 1) returns 0 to max - min, so count lies in [min, max]. For example,
        // min 2 and max 5 give nextInt(4), so count is 2 to 5. A negative min can still give a
        // count of zero or below, which the next check drops.
        int count = min + dragon.getRandom().nextInt(max - min + 1);
        if (count <= 0) {
            return;
        }

        ItemStack scales = new ItemStack(ModItems.DRAGON_SCALE.get(), count);
        ItemEntity drop = new ItemEntity(dragon.level(), dragon.getX(), dragon.getY(), dragon.getZ(), scales);
        // The scale drop spawns at the dragon's position with the glowing tag set.
        drop.setGlowingTag(true);
        event.getDrops().add(drop);

        // The message and sound appear only when the killing source is a player. A null player in
        // playSound lets the killer hear it too.
        if (event.getSource().getEntity() instanceof ServerPlayer killer) {
            killer.displayClientMessage(
                    Component.translatable("message.eltetor.dragon_scale_drop", count)
                            .withStyle(ChatFormatting.LIGHT_PURPLE), false);
            killer.level().playSound(null, killer.blockPosition(),
                    SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.7f, 1.2f);
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Runs after every server tick; ForgeNotifier.tick itself acts only on every fifth tick.
        ForgeNotifier.tick(event.getServer());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removes the player's stored notice, so the notice map drops players who have logged out.
        ForgeNotifier.forget(event.getEntity().getUUID());
    }
}

package com.eltetor.event;

import com.eltetor.Config;
import com.eltetor.rune.ForgeLogic;
import com.eltetor.rune.RuneCapacities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Tells the player, on the action bar, why a binding in an open smithing menu does not go through.
 */
public final class ForgeNotifier {

    private ForgeNotifier() {}

    /** How often a player standing on the same impossible forge hears about it again. */
    private static final int REPEAT_TICKS = 60;

    private record Notice(int signature, long tick) {}

    private static final Map<UUID, Notice> LAST_NOTICE = new HashMap<>();

    /** Polled every fifth server tick; only players with a smithing menu open are assessed. */
    public static void tick(MinecraftServer server) {
        // Every fifth tick: for example ticks 0, 5 and 10 are checked, and 1 to 4 are skipped.
        if (server.getTickCount() % 5 != 0 || !Config.NOTIFY_BLOCKED_FORGES.get()) {
            return;
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            check(player);
        }
    }

    public static void forget(UUID player) {
        LAST_NOTICE.remove(player);
    }

    private static void check(ServerPlayer player) {
        if (!(player.containerMenu instanceof SmithingMenu menu)) {
            // Closing the menu clears the record, so opening it again with the same pairing is
            // reported at once.
            LAST_NOTICE.remove(player.getUUID());
            return;
        }

        // Nothing is said while the first slot holds an item.
        if (!menu.getSlot(0).getItem().isEmpty()) {
            LAST_NOTICE.remove(player.getUUID());
            return;
        }

        ItemStack base = menu.getSlot(1).getItem();
        ItemStack addition = menu.getSlot(2).getItem();
        ForgeLogic.Assessment assessment = ForgeLogic.assess(base, addition);

        // Only statuses flagged as worth explaining produce a message.
        if (!assessment.status().worthExplaining()) {
            LAST_NOTICE.remove(player.getUUID());
            return;
        }

        // The same complaint about the same pairing is said once, not on every tick it persists:
        // the message exists to be read.
        int signature = signature(base, addition, assessment.status());
        // Game time is used for spacing; the 5-tick poll only sets how often this method runs.
        long now = player.level().getGameTime();
        Notice previous = LAST_NOTICE.get(player.getUUID());
        // The same signature within 60 game ticks is suppressed; after that, for example at tick
        // 60 or later, the message repeats.
        if (previous != null && previous.signature() == signature
                && now - previous.tick() < REPEAT_TICKS) {
            return;
        }
        LAST_NOTICE.put(player.getUUID(), new Notice(signature, now));

        player.displayClientMessage(message(assessment.status(), base), true);
    }

    private static Component message(ForgeLogic.Status status, ItemStack base) {
        return switch (status) {
            case ALREADY_CARRIES -> Component.translatable("message.eltetor.already_carries");
            case NOT_ENOUGH_CAPACITY -> Component.translatable("message.eltetor.capacity_full",
                    RuneCapacities.usedCapacity(base), RuneCapacities.totalCapacity(base));
            case EXPANDER_ALREADY_USED -> Component.translatable("message.eltetor.expander_used");
            // An empty message for any other status; this only appears if a status is marked worth
            // explaining without a case here.
            default -> Component.empty();
        };
    }

    /** Item, components and status, so a changed pairing or reason is reported at once. */
    private static int signature(ItemStack base, ItemStack addition, ForgeLogic.Status status) {
        // The usual 31-multiplier hash, so a change to either stack or to the status almost always
        // gives a new signature; a collision only delays one message.
        int result = status.ordinal();
        result = 31 * result + base.getItem().hashCode();
        result = 31 * result + base.getComponents().hashCode();
        result = 31 * result + addition.getItem().hashCode();
        result = 31 * result + addition.getComponents().hashCode();
        return result;
    }
}

// Stand-in for the host (NeoForge 21.1): posted when items are placed in an anvil; cancelling it leaves no result.
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class AnvilUpdateEvent extends Event implements ICancellableEvent {

    private final ItemStack left;
    private final ItemStack right;

    /**
     * Name, cost and player are dropped here; NeoForge keeps them and lets listeners set an
     * output.
     */
    public AnvilUpdateEvent(ItemStack left, ItemStack right, String name, long cost, Player player) {
        this.left = left;
        this.right = right;
    }

    public ItemStack getLeft() {
        return left;
    }

    public ItemStack getRight() {
        return right;
    }
}

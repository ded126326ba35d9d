// Stand-in for the host (Minecraft 1.21.1): a menu: its slots, the stack on the cursor, and clicks.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {

    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    /** The 27 main and 9 hotbar slots at their vanilla places below the menu's own. */
    protected void addPlayerInventory(Inventory inventory) {
        for (int i = 0; i < 36; i++) {
            addSlot(new Slot(inventory, i, 8 + i % 9 * 18, i < 9 ? 142 : 84 + (i / 9 - 1) * 18));
        }
    }

    /** A container of the menu's own slots that tells the menu when it changes. */
    protected Container ownSlots(int size) {
        return new SimpleContainer(size) {
            @Override
            public void setChanged() {
                slotsChanged(this);
            }
        };
    }

    public void slotsChanged(Container container) {
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public ItemStack getCarried() {
        return carried;
    }

    /** A click picks up, puts down, tops up or swaps with the cursor's stack. */
    public void clicked(int slotIndex, int button, Player player) {
        Slot slot = getSlot(slotIndex);
        ItemStack inSlot = slot.getItem();
        // The button is ignored, so a right click acts as a left one; the real menu places one or
        // picks up half.
        if (!carried.isEmpty() && !inSlot.isEmpty() && ItemStack.isSameItemSameComponents(inSlot, carried)) {
            int moved = Math.min(carried.getCount(), inSlot.getMaxStackSize() - inSlot.getCount());
            inSlot.grow(moved);
            carried.shrink(moved);
            slot.setChanged();
        } else {
            ItemStack held = carried;
            carried = inSlot;
            slot.set(held);
        }
    }

    /** The stand-in keeps no remote copies, so there is nothing to send. */
    public void broadcastChanges() {
    }
}

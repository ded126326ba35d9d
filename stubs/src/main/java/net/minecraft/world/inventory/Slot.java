// Stand-in for the host (Minecraft 1.21.1): one slot of a menu, at its position in the screen's image.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {

    public final Container container;
    public final int index;
    public final int x;
    public final int y;

    public Slot(Container container, int index, int x, int y) {
        this.container = container;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return container.getItem(index);
    }

    /** Puts the stack in and tells the container, and so its menu. */
    public void set(ItemStack stack) {
        container.setItem(index, stack);
        setChanged();
    }

    public void setChanged() {
        container.setChanged();
    }
}

// Stand-in for the host (Minecraft 1.21.1): numbered item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {

    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /**
     * An empty default here; the real interface leaves setChanged abstract.
     */
    default void setChanged() {
    }
}

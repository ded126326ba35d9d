// Stand-in for the host (Minecraft 1.21.1): a player's 36 main slots, 4 armour slots and offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {

    public static final int MAIN_SIZE = 36;

    public final Player player;

    public Inventory(Player player) {
        super(MAIN_SIZE + 5);
        this.player = player;
    }

    /**
     * Puts the stack into the main slots, topping up matching stacks first; what fits is taken from
     * the stack. True when all of it fitted.
     */
    public boolean add(ItemStack stack) {
        // The real add tries the selected and offhand stacks before slot order.
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int slot = 0; slot < MAIN_SIZE && !stack.isEmpty(); slot++) {
                ItemStack held = getItem(slot);
                if (pass == 0 && !held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) {
                    int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                    held.grow(moved);
                    stack.shrink(moved);
                } else if (pass == 1 && held.isEmpty()) {
                    setItem(slot, stack.copy());
                    stack.setCount(0);
                }
            }
        }
        return stack.isEmpty();
    }
}

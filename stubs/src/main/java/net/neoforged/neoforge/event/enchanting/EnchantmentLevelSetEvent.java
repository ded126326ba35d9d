// Stand-in for the host (NeoForge 21.1): posted for each enchanting-table option; its level becomes the option's cost.
package net.neoforged.neoforge.event.enchanting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public class EnchantmentLevelSetEvent extends Event {

    private final ItemStack itemStack;
    private int enchantLevel;

    /**
     * Level, position, row and power are ignored here, while NeoForge keeps them for its getters.
     */
    public EnchantmentLevelSetEvent(Level level, BlockPos pos, int enchantRow, int power, ItemStack itemStack, int enchantLevel) {
        this.itemStack = itemStack;
        this.enchantLevel = enchantLevel;
    }

    public ItemStack getItem() {
        return itemStack;
    }

    public int getEnchantLevel() {
        return enchantLevel;
    }

    public void setEnchantLevel(int enchantLevel) {
        this.enchantLevel = enchantLevel;
    }
}

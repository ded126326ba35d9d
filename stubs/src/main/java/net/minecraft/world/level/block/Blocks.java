// Stand-in for the host (Minecraft 1.21.1): the vanilla blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Items;

public final class Blocks {

    private Blocks() {}

    public static final Block CRAFTING_TABLE = new Block(Items.CRAFTING_TABLE);
    public static final Block SMITHING_TABLE = new Block(Items.SMITHING_TABLE);
    public static final Block ENCHANTING_TABLE = new Block(Items.ENCHANTING_TABLE);
}

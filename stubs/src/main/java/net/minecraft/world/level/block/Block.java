// Stand-in for the host (Minecraft 1.21.1): a block, known here only by its item.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public record Block(Item asItem) implements ItemLike {
}

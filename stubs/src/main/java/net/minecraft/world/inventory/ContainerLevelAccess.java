// Stand-in for the host (Minecraft 1.21.1): where a menu's block stands.
package net.minecraft.world.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public record ContainerLevelAccess(Level level, BlockPos pos) {

    /** No block: a client's menu. */
    public static final ContainerLevelAccess NULL = new ContainerLevelAccess(null, null);

    public static ContainerLevelAccess create(Level level, BlockPos pos) {
        return new ContainerLevelAccess(level, pos);
    }
}

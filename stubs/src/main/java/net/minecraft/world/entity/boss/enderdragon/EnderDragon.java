// Stand-in for the host (Minecraft 1.21.1): the Ender Dragon.
package net.minecraft.world.entity.boss.enderdragon;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EnderDragon extends LivingEntity {

    public EnderDragon(Level level) {
        super(level, UUID.randomUUID());
    }
}

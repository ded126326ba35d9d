// Stand-in for the host (Minecraft 1.21.1): what caused damage, and the entity behind it (or null).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity getEntity) {
}

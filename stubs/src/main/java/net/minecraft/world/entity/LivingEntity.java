// Stand-in for the host (Minecraft 1.21.1): a living entity, whose death posts LivingDropsEvent and drops its loot.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

public abstract class LivingEntity extends Entity {

    private boolean dead;

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    /** The drops land in the level unless a listener cancels them. */
    public void die(DamageSource source) {
        if (dead) {
            return;
        }
        dead = true;
        // Starts empty: no loot table runs here, unlike a real death.
        Collection<ItemEntity> drops = new ArrayList<>();
        var event = NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, source.getEntity() != null));
        if (!event.isCanceled()) {
            drops.forEach(level()::addFreshEntity);
        }
    }
}

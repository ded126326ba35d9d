// Stand-in for the host (Minecraft 1.21.1): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {

    private SoundEvents() {}

    public static final SoundEvent ENCHANTMENT_TABLE_USE = new SoundEvent(ResourceLocation.withDefaultNamespace("block.enchantment_table.use"));
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.player.levelup"));
}

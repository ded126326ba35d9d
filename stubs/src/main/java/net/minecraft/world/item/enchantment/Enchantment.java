// Stand-in for the host (Minecraft 1.21.1): a data-driven enchantment (weight, max level, name).
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record Enchantment(Component description, int getWeight, int getMaxLevel, boolean curse) {

    /** An enchantment id, looked up in the registries being decoded against. */
    public static final Codec<Holder<Enchantment>> CODEC = (json, registries) -> registries
            .lookupOrThrow(Registries.ENCHANTMENT)
            .getOrThrow(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(json.getAsString())));
    public static final StreamCodec<RegistryFriendlyByteBuf, Holder<Enchantment>> STREAM_CODEC =
            ByteBufCodecs.holderRegistry(Registries.ENCHANTMENT);

    /** The name, plus the level's numeral unless this is the only level; curses red, others grey. */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        MutableComponent name = enchantment.value().description().copy();
        // Vanilla picks the colour from the curse tag, but this uses the curse field.
        name.withStyle(enchantment.value().curse() ? ChatFormatting.RED : ChatFormatting.GRAY);
        if (level != 1 || enchantment.value().getMaxLevel() != 1) {
            name.append(" ").append(Component.translatable("enchantment.level." + level));
        }
        return name;
    }
}

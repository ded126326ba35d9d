/*
 * Pairs an enchantment with a level to form one rune, with a save codec, a network codec and list
 * forms of both. Its capacity cost is priced by RuneBalance from the enchantment's registry id and
 * rarity weight.
 */
package com.eltetor.rune;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * A single rune held by a piece: the enchantment together with its level.
 */
public record RuneEntry(Holder<Enchantment> enchantment, int level) {

    /**
     * Decoding rejects a saved level outside 1..255, so a stored rune always has at least level 1.
     */
    public static final Codec<RuneEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Enchantment.CODEC.fieldOf("enchantment").forGetter(RuneEntry::enchantment),
            Codec.intRange(1, 255).fieldOf("level").forGetter(RuneEntry::level)
    ).apply(instance, RuneEntry::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, RuneEntry> STREAM_CODEC = StreamCodec.composite(
            Enchantment.STREAM_CODEC, RuneEntry::enchantment,
            ByteBufCodecs.VAR_INT, RuneEntry::level,
            RuneEntry::new
    );

    public static final Codec<List<RuneEntry>> LIST_CODEC = CODEC.listOf();
    public static final StreamCodec<RegistryFriendlyByteBuf, List<RuneEntry>> LIST_STREAM_CODEC = STREAM_CODEC.apply(ByteBufCodecs.list());

    /** The enchantment's registry key, e.g. {@code minecraft:sharpness}. */
    public ResourceLocation enchantmentId() {
        // A holder without a registry key falls back to minecraft:unknown, which the balance table
        // does not list, so it is charged the rarity-weight fallback rate.
        return enchantment.unwrapKey()
                .map(ResourceKey::location)
                .orElse(ResourceLocation.withDefaultNamespace("unknown"));
    }

    /** The capacity taken by this entry. */
    public int cost() {
        // For example, sharpness at level 3 costs 6 per level times 3, which is 18 capacity.
        return RuneBalance.cost(enchantmentId().toString(), level, enchantment.value().getWeight());
    }
}

/*
 * Network payload naming a container id and an enchantment id. type() always returns the fixed
 * TYPE so the payload can be routed, and STREAM_CODEC turns the two fields to and from bytes.
 */
package com.eltetor.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Request to extract the rune of the given enchantment from the container with the given id. */
public record ExtractRunePayload(int containerId, ResourceLocation enchantment) implements CustomPacketPayload {

    public static final Type<ExtractRunePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("eltetor", "extract_rune"));
    /**
     * The argument order of composite fixes the wire layout: a var-int container id first, then
     * the enchantment location. Reordering these arguments changes the byte format, so both ends
     * must use the same codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ExtractRunePayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, ExtractRunePayload::containerId, ResourceLocation.STREAM_CODEC, ExtractRunePayload::enchantment, ExtractRunePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}

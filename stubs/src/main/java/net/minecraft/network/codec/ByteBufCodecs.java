// Stand-in for the host (Minecraft 1.21.1): the basic stream codecs.
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;

public final class ByteBufCodecs {

    private ByteBufCodecs() {}

    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT =
            StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    public static final StreamCodec<FriendlyByteBuf, String> STRING_UTF8 =
            StreamCodec.of(FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf);

    public static <B extends FriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((buffer, list) -> {
            buffer.writeVarInt(list.size());
            list.forEach(value -> codec.encode(buffer, value));
        }, buffer -> {
            int size = buffer.readVarInt();
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(codec.decode(buffer));
            }
            // The decoded list is immutable here, while the host's list codec decodes into a
            // mutable ArrayList.
            return List.copyOf(list);
        });
    }

    /** A holder as its numeric id in the buffer's registry. */
    public static <T> StreamCodec<RegistryFriendlyByteBuf, Holder<T>> holderRegistry(ResourceKey<? extends Registry<T>> key) {
        return StreamCodec.of(
                (buffer, holder) -> buffer.writeVarInt(buffer.registryAccess().registryOrThrow(key).getId(holder.value())),
                buffer -> {
                    int id = buffer.readVarInt();
                    return buffer.registryAccess().registryOrThrow(key).getHolder(id)
                            .orElseThrow(() -> new IllegalStateException("No entry " + id + " in " + key.location()));
                });
    }
}

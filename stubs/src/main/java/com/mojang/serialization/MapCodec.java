// Stand-in for the host (Mojang's DataFixerUpper): decodes fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

import net.minecraft.core.HolderLookup;

@FunctionalInterface
public interface MapCodec<A> {

    A decode(JsonObject json, HolderLookup.Provider registries);

    static <A> MapCodec<A> unit(A value) {
        return (json, registries) -> value;
    }

    default Codec<A> codec() {
        return (json, registries) -> decode(json.getAsJsonObject(), registries);
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        // The getter is dropped; DataFixerUpper keeps it to encode records.
        return new RecordCodecBuilder<>(this);
    }
}

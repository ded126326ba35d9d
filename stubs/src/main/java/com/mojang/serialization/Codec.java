// Stand-in for the host (Mojang's DataFixerUpper): a codec that decodes JSON, with registries for holder ids.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;

@FunctionalInterface
public interface Codec<A> {

    Codec<String> STRING = (json, registries) -> json.getAsString();

    A decode(JsonElement json, HolderLookup.Provider registries);

    static Codec<Integer> intRange(int min, int max) {
        return (json, registries) -> {
            int value = json.getAsInt();
            if (value < min || value > max) {
                throw new JsonParseException("Value " + value + " outside of range [" + min + ":" + max + "]");
            }
            return value;
        };
    }

    default <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        // The from function is ignored because this stub only decodes; DataFixerUpper's xmap uses
        // it to encode.
        return (json, registries) -> to.apply(decode(json, registries));
    }

    default Codec<List<A>> listOf() {
        return (json, registries) -> {
            List<A> list = new ArrayList<>();
            json.getAsJsonArray().forEach(element -> list.add(decode(element, registries)));
            return List.copyOf(list);
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return (json, registries) -> {
            if (!json.has(name)) {
                throw new JsonParseException("No key " + name);
            }
            return decode(json.get(name), registries);
        };
    }
}

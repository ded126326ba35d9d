// Stand-in for the host (Minecraft 1.21.1): an id <-> value map with numeric ids and holders.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registry<T> implements HolderLookup.RegistryLookup<T> {

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byNumber = new ArrayList<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Registration is never refused here after startup, while the host freezes its built-in
     * registries and throws on later registration.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
        }
        var holder = new Holder.Reference<T>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        byNumber.add(holder);
        return value;
    }

    /**
     * Unknown ids give null here, while the host's item registry is a defaulted one that gives
     * air.
     */
    public T get(ResourceLocation id) {
        var holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public ResourceLocation getKey(T value) {
        var holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    public Holder.Reference<T> getHolderOrThrow(T value) {
        var holder = byValue.get(value);
        if (holder == null) {
            throw new IllegalStateException("Unregistered value " + value + " in " + key.location());
        }
        return holder;
    }

    public int getId(T value) {
        return byNumber.indexOf(byValue.get(value));
    }

    public Optional<Holder.Reference<T>> getHolder(int id) {
        return id >= 0 && id < byNumber.size() ? Optional.of(byNumber.get(id)) : Optional.empty();
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
        return Optional.ofNullable(byId.get(entryKey.location()));
    }

    @Override
    public Stream<Holder.Reference<T>> listElements() {
        return byNumber.stream();
    }
}

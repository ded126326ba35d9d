// Stand-in for the host (Minecraft 1.21.1): the registries of a running game.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {

    <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> registryKey);

    @Override
    default <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return registryOrThrow(registryKey);
    }

    @SuppressWarnings("unchecked")
    static RegistryAccess of(Registry<?>... registries) {
        Map<ResourceKey<?>, Registry<?>> byKey = new HashMap<>();
        for (Registry<?> registry : registries) {
            byKey.put(registry.key(), registry);
        }
        return new RegistryAccess() {
            @Override
            public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> registryKey) {
                Registry<?> registry = byKey.get(registryKey);
                if (registry == null) {
                    throw new IllegalStateException("Missing registry " + registryKey);
                }
                return (Registry<E>) registry;
            }
        };
    }
}

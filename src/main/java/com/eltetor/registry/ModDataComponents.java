/*
 * Declares two item data components in the eltetor namespace: a list of rune entries and a list of
 * capacity-upgrade ids. Each gets a persistent codec, so values are saved with the item, and a
 * stream codec, so they are synced over the network. register attaches the deferred register to
 * the mod event bus, and the holders resolve only after that has run.
 */
package com.eltetor.registry;

import com.eltetor.rune.RuneEntry;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {

    private ModDataComponents() {}

    /**
     * Component ids become eltetor:runes and eltetor:capacity_upgrades. Saved items are keyed by
     * these ids, so renaming one makes stored values unreadable under the new name.
     */
    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "eltetor");

    /** Runes carried by an item. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<List<RuneEntry>>> RUNES =
            DATA_COMPONENTS.registerComponentType("runes", builder -> builder
                    .persistent(RuneEntry.LIST_CODEC)
                    .networkSynchronized(RuneEntry.LIST_STREAM_CODEC));

    /** Ids of the capacity upgrades recorded on an item. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<List<ResourceLocation>>> CAPACITY_UPGRADES =
            DATA_COMPONENTS.registerComponentType("capacity_upgrades", builder -> builder
                    .persistent(ResourceLocation.CODEC.listOf())
                    .networkSynchronized(ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list())));

    public static void register(IEventBus modEventBus) {
        DATA_COMPONENTS.register(modEventBus);
    }
}

/*
 * Declares four items in a deferred item register under the eltetor namespace: the Rune Slab,
 * which stacks to 16, and three items with default properties. register hooks the register to the
 * mod event bus, and get() on any holder works only after that registration.
 */
package com.eltetor.registry;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    private ModItems() {}

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("eltetor");

    /** The rune carrier, blank or runed. */
    public static final DeferredItem<Item> RUNE_SLAB =
            ITEMS.register("rune_slab", () -> new Item(new Item.Properties().stacksTo(16)));

    /**
     * registerSimpleItem uses default Item properties, so this item and the two below stack to the
     * default maximum.
     */
    public static final DeferredItem<Item> DRAGON_SCALE = ITEMS.registerSimpleItem("dragon_scale");

    public static final DeferredItem<Item> INACTIVE_DRAGON_FLAME = ITEMS.registerSimpleItem("inactive_dragon_flame");

    public static final DeferredItem<Item> DRAGON_FLAME = ITEMS.registerSimpleItem("dragon_flame");

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}

/*
 * Registers one creative tab through a deferred register in the eltetor namespace. Its display
 * list holds four mod items followed by a Rune Slab for each enchantment that the supplied holder
 * lookup exposes. register must be handed the mod event bus, or the tab never enters the registry.
 */
package com.eltetor.registry;

import com.eltetor.rune.RuneOps;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Main Forging Legends tab: the mod's items plus a Rune Slab for every enchantment. */
public final class ModCreativeTabs {

    private ModCreativeTabs() {}

    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "eltetor");

    /**
     * The icon and the display items are both suppliers run later, so the item holders are only
     * resolved after item registration. The slab list is rebuilt from params.holders() each time
     * the tab contents are generated.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = TABS.register("main", () ->
            CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.eltetor.main"))
                    .icon(() -> new ItemStack(ModItems.RUNE_SLAB.get()))
                    .displayItems((params, out) -> {
                        // The tab lists items in accept order, so the plain slab comes first, then
                        // the three dragon items.
                        out.accept(ModItems.RUNE_SLAB.get());
                        out.accept(ModItems.DRAGON_SCALE.get());
                        out.accept(ModItems.INACTIVE_DRAGON_FLAME.get());
                        out.accept(ModItems.DRAGON_FLAME.get());
                        // every enchantment available in the registry -> its slab
                        RuneOps.allRuneSlabs(params.holders()).forEach(out::accept);
                    })
                    .build());

    public static void register(IEventBus modEventBus) {
        TABS.register(modEventBus);
    }
}

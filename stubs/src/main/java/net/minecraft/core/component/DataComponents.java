// Stand-in for the host (Minecraft 1.21.1): the vanilla data components the mod reads.
package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {

    private DataComponents() {}

    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments");
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments");

    private static DataComponentType<ItemEnchantments> register(String name) {
        // Both types get neither codec here, unlike vanilla's, which carry persistent and network
        // codecs.
        return BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.withDefaultNamespace(name),
                DataComponentType.<ItemEnchantments>builder().build());
    }
}

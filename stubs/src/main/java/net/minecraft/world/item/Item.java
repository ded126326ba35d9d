// Stand-in for the host (Minecraft 1.21.1): an item type with its default components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {

    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public Holder.Reference<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.getHolderOrThrow(this);
    }

    public Map<DataComponentType<?>, Object> components() {
        return properties.components;
    }

    public int getMaxStackSize() {
        return properties.maxStackSize;
    }

    /** Tools, weapons and armour: one per stack and damageable. */
    public boolean isEnchantable(ItemStack stack) {
        // Only items built with durability pass here, whereas Minecraft's book also passes when
        // alone in its stack.
        return properties.enchantable && stack.getCount() == 1;
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>(Map.of(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
        private int maxStackSize = 64;
        private boolean enchantable;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties durability(int maxDamage) {
            // Ignores maxDamage and adds no damage components, which Minecraft sets.
            this.enchantable = true;
            return stacksTo(1);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}

// Stand-in for the host (Minecraft 1.21.1): an item, a count, and its components (the item's defaults plus a patch).
package net.minecraft.world.item;

import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null, 0);
    /** A result in a recipe file: {"id": ..., "count": ...}. */
    public static final Codec<ItemStack> CODEC = (json, registries) -> {
        // Reads only id and count, with no range check on count, and ignores a components field,
        // all of which Minecraft's codec decodes or validates.
        var object = json.getAsJsonObject();
        var id = ResourceLocation.parse(object.get("id").getAsString());
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null) {
            throw new JsonParseException("Unknown item " + id);
        }
        return new ItemStack(item, object.has("count") ? object.get("count").getAsInt() : 1);
    };

    private final Item item;
    private int count;
    /** Set components, and removed defaults as empty values. */
    private final Map<DataComponentType<?>, Optional<Object>> patch = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        // Reads the item's size, not the stack's max-stack-size component as Minecraft does.
        return getItem().getMaxStackSize();
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && tag.members().contains(BuiltInRegistries.ITEM.getKey(item));
    }

    public DataComponentMap getComponents() {
        Map<DataComponentType<?>, Object> values = new HashMap<>();
        if (!isEmpty()) {
            values.putAll(item.components());
            patch.forEach((type, value) -> {
                if (value.isPresent()) {
                    values.put(type, value.get());
                } else {
                    values.remove(type);
                }
            });
        }
        return new DataComponentMap(values);
    }

    public <T> T get(DataComponentType<? extends T> type) {
        return getComponents().get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return getComponents().has(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        T previous = (T) getComponents().values().get(type);
        if (value == null) {
            remove(type);
        } else {
            patch.put(type, Optional.of(value));
        }
        return previous;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        T previous = get(type);
        if (item != null && item.components().containsKey(type)) {
            patch.put(type, Optional.empty());
        } else {
            patch.remove(type);
        }
        return previous;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    /** A copy as another item, keeping the components that were changed on this one. */
    public ItemStack transmuteCopy(ItemLike other, int count) {
        // Copies even from an empty stack, where Minecraft returns EMPTY when this stack is empty.
        ItemStack copy = new ItemStack(other, count);
        copy.patch.putAll(patch);
        return copy;
    }

    /** Enchantable items whose enchantments component is present and empty. */
    public boolean isEnchantable() {
        ItemEnchantments enchantments = get(DataComponents.ENCHANTMENTS);
        return !isEmpty() && item.isEnchantable(this) && enchantments != null && enchantments.isEmpty();
    }

    public Component getHoverName() {
        // Ignores custom and item-name components, which Minecraft's getHoverName shows before the
        // item's translated name.
        return Component.translatable(getItem().getDescriptionId());
    }

    /** The name, the enchantment lines, then whatever the tooltip event's listeners add. */
    public List<Component> getTooltipLines(Player player) {
        // Only name and enchantment lines here, where Minecraft also adds lore, attributes,
        // durability and more, and its method takes a context and a tooltip flag.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        for (var type : List.of(DataComponents.STORED_ENCHANTMENTS, DataComponents.ENCHANTMENTS)) {
            getOrDefault(type, ItemEnchantments.EMPTY).entrySet()
                    .forEach(entry -> lines.add(Enchantment.getFullname(entry.getKey(), entry.getIntValue())));
        }
        return NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines)).getToolTip();
    }

    public static boolean isSameItem(ItemStack first, ItemStack second) {
        return first.is(second.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        return isSameItem(first, second) && first.getComponents().equals(second.getComponents());
    }

    public static boolean matches(ItemStack first, ItemStack second) {
        return first.getCount() == second.getCount() && (first.isEmpty() || isSameItemSameComponents(first, second));
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem() + (patch.isEmpty() ? "" : " " + Objects.toString(patch));
    }
}

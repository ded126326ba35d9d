// Stand-in for the host (Minecraft 1.21.1): what a recipe slot accepts: items or an item tag.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;

public record Ingredient(List<Predicate<ItemStack>> values) implements Predicate<ItemStack> {

    /** {"item": id}, {"tag": id}, or a list of those. */
    public static final Codec<Ingredient> CODEC = (json, registries) -> {
        List<Predicate<ItemStack>> values = new ArrayList<>();
        for (JsonElement element : json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json)) {
            var object = element.getAsJsonObject();
            if (object.has("tag")) {
                var tag = TagKey.create(Registries.ITEM, ResourceLocation.parse(object.get("tag").getAsString()));
                values.add(stack -> stack.is(tag));
            } else {
                var item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(object.get("item").getAsString()));
                if (item == null) {
                    throw new IllegalArgumentException("Unknown item " + object.get("item"));
                }
                values.add(stack -> stack.is(item));
            }
        }
        return new Ingredient(values);
    };

    @Override
    public boolean test(ItemStack stack) {
        // An empty stack never matches here, while in vanilla an ingredient with no values matches
        // an empty stack.
        return !stack.isEmpty() && values.stream().anyMatch(value -> value.test(stack));
    }
}

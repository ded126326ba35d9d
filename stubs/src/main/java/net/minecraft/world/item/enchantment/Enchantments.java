// Stand-in for the host (Minecraft 1.21.1): the vanilla enchantment registry, read once from data/minecraft/enchantments.tsv.
package net.minecraft.world.item.enchantment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {

    private Enchantments() {}

    private static Registry<Enchantment> registry;

    public static synchronized Registry<Enchantment> registry() {
        if (registry == null) {
            registry = new Registry<>(Registries.ENCHANTMENT);
            var stream = Enchantments.class.getResourceAsStream("/data/minecraft/enchantments.tsv");
            try (var reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                reader.lines().filter(line -> !line.isBlank() && !line.startsWith("#")).forEach(line -> {
                    String[] fields = line.split("\t");
                    ResourceLocation id = ResourceLocation.parse(fields[0]);
                    // A curse is detected by an id ending in _curse, while vanilla uses the
                    // minecraft:curse enchantment tag.
                    registry.register(id, new Enchantment(
                            Component.translatable("enchantment." + id.getNamespace() + "." + id.getPath()),
                            Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), id.getPath().endsWith("_curse")));
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return registry;
    }
}

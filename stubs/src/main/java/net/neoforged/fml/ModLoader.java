// Stand-in for the host (NeoForge 21.1): the loader's part: constructs the @Mod classes, posts registration and payload events, loads configs.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {

    private ModLoader() {}

    private static List<ModContainer> loaded;

    /**
     * Loads the given @Mod classes once per JVM, skipping those not meant for {@code dist}; a later
     * call returns the mods already loaded.
     */
    public static synchronized List<ModContainer> load(Dist dist, Class<?>... modClasses) {
        if (loaded != null) {
            return loaded;
        }
        // Vanilla's own entries come first, as the game's bootstrap does.
        Items.AIR.getDescriptionId();
        RecipeSerializer.SHAPED_RECIPE.codec();
        Map<String, ModContainer> containers = new LinkedHashMap<>();
        for (Class<?> modClass : modClasses) {
            Mod mod = modClass.getAnnotation(Mod.class);
            if (!List.of(mod.dist()).contains(dist)) {
                continue;
            }
            ModList.get().add(mod.value());
            ModContainer container = containers.computeIfAbsent(mod.value(), ModContainer::new);
            try {
                modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(container.getEventBus(), container);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not construct " + modClass, e);
            }
        }
        for (ModContainer container : containers.values()) {
            BuiltInRegistries.REGISTRIES.forEach(registry -> container.getEventBus().post(new RegisterEvent(registry)));
            container.getEventBus().post(new RegisterPayloadHandlersEvent());
            container.getConfigs().forEach(ModConfig::load);
        }
        loaded = new ArrayList<>(containers.values());
        return loaded;
    }
}

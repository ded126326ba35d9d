// Stand-in for the host (Minecraft 1.21.1): loads data/<ns>/recipe/*.json from the class path through the recipe serializers.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class RecipeManager {

    private final Map<ResourceLocation, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    /** Reads every recipe file of the given namespaces; a file whose type has no serializer is an error. */
    public RecipeManager(HolderLookup.Provider registries, Collection<String> namespaces) {
        RecipeSerializer.SHAPED_RECIPE.codec();
        for (String namespace : namespaces) {
            String folder = "data/" + namespace + "/recipe/";
            for (String file : list(folder)) {
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, file.replace(".json", ""));
                try (var reader = new InputStreamReader(RecipeManager.class.getClassLoader().getResourceAsStream(folder + file),
                        StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    var type = ResourceLocation.parse(json.get("type").getAsString());
                    RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
                    // An unknown type, or any bad file, throws and stops the whole load here,
                    // while vanilla logs the error and skips only that recipe.
                    if (serializer == null) {
                        throw new IllegalStateException("Recipe " + id + " has unknown type " + type);
                    }
                    recipes.put(id, new RecipeHolder<>(id, serializer.codec().decode(json, registries)));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
    }

    /**
     * Vanilla returns empty at once for an empty input, while here an empty grid is still tested
     * against every recipe of the type.
     */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return recipes.values().stream()
                .filter(holder -> holder.value().getType() == type)
                .map(holder -> (RecipeHolder<T>) holder)
                .filter(holder -> holder.value().matches(input, level))
                .findFirst();
    }

    /** The .json files directly in a class-path folder, from directories and jars alike. */
    private static List<String> list(String folder) {
        List<String> files = new ArrayList<>();
        try {
            // Only files directly in the folder are read, while vanilla also loads recipes from
            // subfolders and puts the subpath in the id.
            for (URL url : Collections.list(RecipeManager.class.getClassLoader().getResources(folder))) {
                if (url.getProtocol().equals("jar")) {
                    var jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    jar.stream().map(entry -> entry.getName())
                            .filter(name -> name.startsWith(folder) && name.endsWith(".json") && name.indexOf('/', folder.length()) < 0)
                            .forEach(name -> files.add(name.substring(folder.length())));
                } else {
                    try (Stream<Path> paths = Files.list(Path.of(url.toURI()))) {
                        paths.map(path -> path.getFileName().toString()).filter(name -> name.endsWith(".json")).forEach(files::add);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return files.stream().sorted().toList();
    }
}

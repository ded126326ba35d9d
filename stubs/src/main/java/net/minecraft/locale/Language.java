// Stand-in for the host (Minecraft 1.21.1): English text of translation keys, read from each loaded namespace's en_us.json.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.neoforged.fml.ModList;

public final class Language {

    private static Language instance;

    private final Set<String> namespaces;
    private final Map<String, String> texts = new HashMap<>();

    private Language(Set<String> namespaces) {
        this.namespaces = namespaces;
        for (String namespace : namespaces) {
            try {
                for (URL url : Collections.list(Language.class.getClassLoader()
                        .getResources("assets/" + namespace + "/lang/en_us.json"))) {
                    try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject()
                                .entrySet().forEach(entry -> texts.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Reloaded whenever the set of loaded mods has changed. */
    public static synchronized Language getInstance() {
        Set<String> namespaces = new LinkedHashSet<>(Set.of("minecraft"));
        namespaces.addAll(ModList.get().ids());
        if (instance == null || !instance.namespaces.equals(namespaces)) {
            instance = new Language(namespaces);
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return texts.containsKey(key);
    }
}

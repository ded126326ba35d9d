// Stand-in for the host (NeoForge 21.1): the mods that are loaded.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {

    private static final ModList INSTANCE = new ModList();

    private final Set<String> ids = new LinkedHashSet<>();
    private boolean jeiLoaded;

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return ids.contains(modId) || modId.equals("jei") && jeiLoaded;
    }

    /** The ids of the loaded mods (JEI's runtime stand-in is not one). */
    public Set<String> ids() {
        return Set.copyOf(ids);
    }

    void add(String modId) {
        ids.add(modId);
    }

    /** Set by the JEI stand-in while its runtime is in use. */
    public void setJeiLoaded(boolean loaded) {
        jeiLoaded = loaded;
    }
}

// Stand-in for the host (NeoForge 21.1): a registered config and its file under config/.
package net.neoforged.fml.config;

import java.nio.file.Path;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, String fileName) {

    public enum Type {
        COMMON, CLIENT, SERVER
    }

    /**
     * Unlike NeoForge, SERVER configs also land here rather than in the world's serverconfig
     * folder.
     */
    public Path getFullPath() {
        return Path.of("config", fileName);
    }

    /** Reads the file, writing it (with comments and any missing or corrected values) back. */
    public void load() {
        spec.load(getFullPath());
    }
}

// Stand-in for the host (NeoForge 21.1): which side a class is for.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}

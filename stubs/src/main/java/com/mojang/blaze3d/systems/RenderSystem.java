// Stand-in for the host (Mojang's blaze3d): the render state switches the mod sets.
package com.mojang.blaze3d.systems;

public final class RenderSystem {

    private static boolean blend;

    private RenderSystem() {
    }

    public static void enableBlend() {
        // Only a flag here; Minecraft's turns on GL blending.
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static boolean isBlendEnabled() {
        return blend;
    }
}

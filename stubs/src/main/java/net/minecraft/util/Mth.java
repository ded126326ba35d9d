// Stand-in for the host (Minecraft 1.21.1): maths helpers.
package net.minecraft.util;

public final class Mth {

    private Mth() {}

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static float frac(float value) {
        return value - (float) Math.floor(value);
    }
}

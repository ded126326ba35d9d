// Stand-in for the host (Minecraft 1.21.1): a source of random numbers.
package net.minecraft.util;

import java.util.Random;

/**
 * A class here, where Minecraft's RandomSource is an interface.
 */
public final class RandomSource {

    private final Random random;

    private RandomSource(long seed) {
        this.random = new Random(seed);
    }

    public static RandomSource create() {
        return new RandomSource(System.nanoTime());
    }

    public static RandomSource create(long seed) {
        return new RandomSource(seed);
    }

    public int nextInt(int bound) {
        return random.nextInt(bound);
    }

    public int nextInt() {
        return random.nextInt();
    }
}

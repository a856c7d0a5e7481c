package com.ralsalia.weathercommon.utils;

/**
 * Shared random source of the animation scenes and sprites.
 */
public class Random {

    private static final java.util.Random RANDOM = new java.util.Random();

    /**
     * A float from min (inclusive) up to max (exclusive).
     */
    public static float range(float min, float max) {
        return min + RANDOM.nextFloat() * (max - min);
    }

    public static float floatInRange(float min, float max) {
        return range(min, max);
    }

    public static float nextFloat(float min, float max) {
        return range(min, max);
    }

    public static float floatUpTo(float max) {
        return range(0f, max);
    }

    public static boolean nextBoolean() {
        return RANDOM.nextBoolean();
    }
}

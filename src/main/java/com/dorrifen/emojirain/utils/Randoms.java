/*
 * Static helpers drawing floats and Gaussians from one shared Random that can be reseeded.
 */
package com.dorrifen.emojirain.utils;

import java.util.Random;

public class Randoms {

    private static Random random = new Random();

    public static void setSeed(long seed) {
        random.setSeed(seed);
    }

    public static float nextFloat() {
        return random.nextFloat();
    }

    /**
     * Uniform in [center - range, center + range); for example, center 5 and range 2 give a value
     * from 3 up to but below 7.
     */
    public static float nextFloatAround(float center, float range) {
        return nextFloatBetween(center - range, center + range);
    }

    public static float nextFloatBetween(float min, float max) {
        return random.nextFloat() * (max - min) + min;
    }

    public static double nextAbsGaussian() {
        return Math.abs(random.nextGaussian());
    }

}

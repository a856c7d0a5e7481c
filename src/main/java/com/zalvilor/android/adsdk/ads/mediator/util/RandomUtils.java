/*
 * Draws random ints from one shared static Random.
 */
package com.zalvilor.android.adsdk.ads.mediator.util;

import java.util.Random;

public class RandomUtils {

    private static final String TAG = "RandomUtils";

    private static final Random RANDOM = new Random();

    /**
     * Returns a value from startNum up to but not including endNum, or startNum when the two are
     * equal. For example, nextInt(3, 5) gives 3 or 4. A negative start or a start above endNum
     * throws IllegalArgumentException.
     */
    public static int nextInt(int startNum, int endNum) {
        if (startNum >= 0 && startNum <= endNum) {
            if (startNum == endNum) {
                return startNum;
            } else {
                return startNum + RANDOM.nextInt(endNum - startNum);
            }
        } else {
            throw new IllegalArgumentException("参数必须是大于0，且开始数 < 结束数");
        }
    }
}

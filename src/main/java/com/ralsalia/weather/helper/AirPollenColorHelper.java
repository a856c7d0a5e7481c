/*
 * Maps a pollen count to a dashboard color resource. The count is scaled onto levels 1 to 24 (300
 * maps to 24) and then banded in steps of four.
 */
package com.ralsalia.weather.helper;

import android.content.Context;
import android.content.res.Resources;

import com.ralsalia.weather.R;

public class AirPollenColorHelper {
    public static int getPollenColor(int count, Context context) {
        return getColorForLevel(toPollenLevel(count), context);
    }

    private static int toPollenLevel(int count) {
        // 150 gives 24 × 0.5 = 12 (red), 75 gives 6 (yellow), and 0 clamps up to 1 (green).
        int level = (int) (24 * (count / 300f));
        // Counts above 300 clamp to 24, which falls in the brown band.
        if (level > 24) level = 24;
        if (level < 1) level = 1;
        return level;
    }

    private static int getColorForLevel(int level, Context context) {
        Resources resources = context.getResources();
        if (level >= 0 && level <= 3) {
            return resources.getColor(R.color.dash_green);
        }
        if (level >= 4 && level <= 7) {
            return resources.getColor(R.color.dash_yellow);
        }
        if (level >= 8 && level <= 11) {
            return resources.getColor(R.color.dash_orange);
        }
        if (level >= 12 && level <= 15) {
            return resources.getColor(R.color.dash_red);
        }
        if (level >= 16 && level <= 19) {
            return resources.getColor(R.color.dash_purple);
        }
        if (level >= 20) {
            return resources.getColor(R.color.dash_brown);
        }
        return resources.getColor(R.color.dash_gray);
    }
}

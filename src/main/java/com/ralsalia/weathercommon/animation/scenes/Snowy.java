package com.ralsalia.weathercommon.animation.scenes;

import android.content.Context;

import com.ralsalia.weathercommon.R;
import com.ralsalia.weathercommon.animation.IPainterView;

/**
 * Scene of snow flakes drifting slowly down, each swaying along its own curve.
 */
public class Snowy extends Rainy {

    public Snowy(Context context, IPainterView painterView) {
        super(context, painterView, R.drawable.ic_snow_flake, 30, 8000, 12000, 40f);
    }
}

/*
 * Maps an hour value and a background drawable id to the scene image shown behind the detail page
 * animation. Snow, frost and sunny backgrounds choose between a day image and a night image by
 * testing for hour values 0 and 1. All other backgrounds decide through CommonUtils.isMorning.
 */
package com.ralsalia.weather.view.weatherDetailView.head;

import com.ralsalia.weather.R;
import com.ralsalia.weather.util.CommonUtils;

/**
 *     创建描述： 详情页的动画背景图
 *
 */

public class SenceUtils {
    public static int getSceneView(int iconHour,int iconId) {
        // This starting value is overwritten in every branch.
        int senceViewRes = R.drawable.night_view;
        switch (iconId){
            case R.drawable.background_frost:
            case R.drawable.background_frost_night:
            case R.drawable.background_snow:
            case R.drawable.background_snow_night:
                // Only hour values 0 and 1 pick the day image; frost and snow share the snow
                // images, so background_frost with iconHour 2 gives night_snow_view.
                if (iconHour == 0 || iconHour == 1) {
                    senceViewRes = R.drawable.day_snow_view;
                } else {
                    senceViewRes = R.drawable.night_snow_view;
                }
                break;
            case R.drawable.background_sunny:
            case R.drawable.background_sunny_afternoon:
            case R.drawable.background_sunny_night:
            case R.drawable.background_sunny_noon:
                if (iconHour == 0 || iconHour == 1) {
                    senceViewRes = R.drawable.day_sunny_darker;
                } else {
                    senceViewRes = R.drawable.night_view;
                }
                break;
            default:
               // Backgrounds not listed above use CommonUtils.isMorning instead of the 0/1 hour
               // test.
               if (CommonUtils.isMorning(iconHour,iconId)){
                   senceViewRes = R.drawable.day_darker;
               }else {
                   senceViewRes = R.drawable.night_view;
               }
                break;
        }
        return senceViewRes;
    }
}

/*
 * Handles the "alarmForcast" broadcast: it passes the intent to handleAlarmIntent, then cancels
 * the forecast alarm and schedules it again through AlarmManagerUtils, calling setAlarmTime with
 * 111 and 7, then with 112 and 20.
 */
package com.ralsalia.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsalia.weather.util.AlarmManagerUtils;

public class AlarmReceiver extends BroadcastReceiver {



    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if("alarmForcast".equals(action)){
            String  time = intent.getStringExtra("forcastTime");
            if(time.equals("forcastMorning")){

            }
            handleAlarmIntent(context, intent);

            //Reset alarm
            AlarmManagerUtils.cancelAlarmForcast(context);
            // The alarm is set again on every delivery, so each firing schedules the next.
            AlarmManagerUtils.setAlarmTime(context, 111, 7);
            AlarmManagerUtils.setAlarmTime(context, 112, 20);

        }

    }


    private void handleAlarmIntent(Context context, Intent intent){

    }
}

/*
 * Runs as a JobScheduler job that reads the user's update frequency, stores it in
 * UpdateStatus.defaultUpdateMode and starts an automatic update through DataManager unless that
 * number is 0.
 */
package com.ralsalia.weather.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.data.DataManager;
import com.ralsalia.weather.data.UpdateStatus;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.LogUtils;

public class UpdateScheduler extends JobService {
    private String tag = "UpdateScheduler";
    private Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i("Weather","UpdateScheduler onCreate");
        context = WeatherApplication.getInstance().getContext();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("Weather","UpdateScheduler onDestroy");
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtils.i("Weather","UpdateScheduler onStartJob");
        UpdateStatus.defaultUpdateMode = CustomizeUtils.getUpdateFrequencyNumber(CustomizeUtils.getUpdateFrequency(context));
        LogUtils.i("Weather","UpdateScheduler onStartJob.The sAutoUpdate is : %d",UpdateStatus.defaultUpdateMode);
        if(UpdateStatus.defaultUpdateMode != 0){
            DataManager.getInstance().dispatchAutoUpdate();
        }
        // The job is declared finished with no reschedule right after the dispatch, so the system
        // does not keep the job open for the update.
        jobFinished(params,false);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogUtils.i("Weather","UpdateScheduler onStopJob");
        // Returning false means a stopped job is not retried.
        return false;
    }
}

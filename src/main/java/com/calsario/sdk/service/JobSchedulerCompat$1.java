/*
 * Runnable that starts UploadJob.upload with the application context and its force flag.
 */
package com.calsario.sdk.service;

import com.calsario.sdk.StatisticsSdk;

final class JobSchedulerCompat$1 implements Runnable {
    boolean force;

    @Override
    public void run() {
        UploadJob.upload(StatisticsSdk.appContext, null, null, this.force);
    }
}

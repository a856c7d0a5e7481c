/*
 * Keeps a periodic statistics-upload job registered with the Android JobScheduler and decides on
 * each run whether an upload is due. scheduleJob and cancelJob post their work to ThreadManager
 * and store the system scheduler in the shared static field. When the system starts job 0,
 * onStartJob compares the stored last upload time with the interval and, if it is due, hands the
 * run to UploadJob.upload, which calls jobFinished when the upload ends; the other paths call
 * jobFinished here.
 */
package com.calsario.sdk.service;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.calsario.sdk.StatisticsSdk;
import com.calsario.sdk.tools.SPUtils;
import com.calsario.sdk.tools.ThreadManager;

import java.util.concurrent.TimeUnit;

@SuppressLint("all")
public class JobSchedulerService extends JobService {

    /** 正式环境上传 */
    public static final long uploadIntervalMillis = TimeUnit.HOURS.toMillis(2); // 2 小时
    /**
     * 7,200,000 + 60,000 = 7,260,000 ms, slightly longer than the upload interval, so a run one
     * period after a successful upload finds the elapsed time at or past the check in onStartJob.
     */
    public static final long jobPeriodMillis = uploadIntervalMillis + 60000; // 2 小时 + 1 分钟

    /** 调试环境上传 */
    public static final long testUploadIntervalMillis = TimeUnit.MINUTES.toMillis(15); // 15 分钟
    /**
     * 900,000 + 10,000 = 910,000 ms, used instead when StatisticsSdk.debuggable is set.
     */
    public static final long testJobPeriodMillis = testUploadIntervalMillis + 10000;

    /**
     * Set from the given context by scheduleJob and by cancelJob, so a new process can cancel a job
     * scheduled in an earlier one.
     */
    public static JobScheduler jobScheduler;

    /**
     * @Description 如果每个job 都用同样的 jobid 那么会先前的会被覆盖
     * @param context
     * @param jobId 不同的jobId 就是创建执行不同的job
     */
    public static void scheduleJob(final Context context, final int jobId) {
        // Runs on a ThreadManager thread, so the method returns before the job exists; any
        // exception inside, including from a null scheduler, is swallowed and nothing is
        // scheduled.
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                try {
                    jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    // Cancelling the same id first means repeated calls replace the job, and a
                    // change of the debuggable flag takes effect on the next call.
                    jobScheduler.cancel(jobId);
                    long scheduledPeriod;

                    if(StatisticsSdk.debuggable) {
                        scheduledPeriod = testJobPeriodMillis;
                    } else {
                        scheduledPeriod = jobPeriodMillis;
                    }
                    // 创建job
                    JobInfo job = new JobInfo.Builder(jobId, new ComponentName(context, JobSchedulerService.class))
                            .setPeriodic(scheduledPeriod)
                            .setBackoffCriteria(50, JobInfo.BACKOFF_POLICY_LINEAR)
                            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                            .build();
                    jobScheduler.schedule(job);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 取消job
     * @param context
     * @param jobId 根据不同jobid取消不同的job
     */
    public static void cancelJob(final Context context, final int jobId) {
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (jobScheduler != null) {
                    // 根据不同jobid取消不同的job
                    jobScheduler.cancel(jobId);
                }
            }
        });
    }

    /**
     * @Description 收到配置的JobService 任务时候会将该方法放到主线程中执行，如需执行耗时操作可单开线程处理
     * @param params 任务执行的参数
     * @Return 返回TRUE，任务在后台线程中继续执行
     */
    @Override
    public boolean onStartJob(final JobParameters params) {
        // Moves work off the thread that calls onStartJob; params travel along so whichever path
        // ends the run can pass them to jobFinished.
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                // Only job id 0 uploads; other ids just finish the run.
                if (params.getJobId() == 0) {
                    long lastUploadTime = SPUtils.getLong(JobSchedulerService.this,
                            "KEY_STATISTICS_UPLOAD_LAST_TIME", -1L);
                    long intervalMillis = StatisticsSdk.debuggable ? testUploadIntervalMillis : uploadIntervalMillis;
                    // With no stored time the default -1 makes the elapsed time exceed any
                    // interval, so the first run uploads. In release, a last upload 1 hour ago
                    // gives 3,600,000 < 7,200,000, so the run ends without uploading.
                    if (System.currentTimeMillis() - lastUploadTime >= intervalMillis) {
                        // 开始上传数据
                        UploadJob.upload(JobSchedulerService.this, JobSchedulerService.this, params, true);
                    } else {
                        jobFinished(params, false);
                    }
                } else {
                    jobFinished(params, false);
                }
            }
        });
        // true tells the system the job keeps running on the posted thread until jobFinished is
        // called.
        return true;
    }

    /**
     * @Description 任务被系统停止时回调
     * @param params 任务执行的参数
     * @Return 返回false，不重新调度该任务
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks the system not to retry this interrupted run.
        return false;
    }
}

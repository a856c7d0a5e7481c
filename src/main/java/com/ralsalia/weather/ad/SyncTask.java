/*
 * Runs a request's asynchronous action as a blocking task: run marks the request RUNNING, calls
 * doAction, then holds the worker thread on a latch. The thread is released when onSuccess or
 * onFailed is called, or after three minutes. finishTask records SUCCESS or FAILURE, releases the
 * latch and calls onFinish. The latch is then replaced so the task can run again. compareTo orders
 * tasks for the priority queue, putting higher-priority requests first and, within a priority,
 * lower sequence numbers first.
 */
package com.ralsalia.weather.ad;

import android.support.annotation.NonNull;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 同步task
 */

public abstract class SyncTask implements Comparable<SyncTask>,Runnable {
    /**
     * Must be assigned before the task runs or is compared, since run and compareTo dereference
     * it.
     */
    @NonNull
    public  Request request ;
    private CountDownLatch latch;

    public SyncTask(){
         latch = new CountDownLatch(1);
    }
    @Override
    public void run() {
        request.setStatus(Request.Status.RUNNING);
        doAction();
        CountDownLatch localLatch = latch;
        try {
            if (localLatch != null){
                // Blocks the worker until finishTask counts down. If neither callback arrives, the
                // thread is freed after three minutes and no status is set.
                localLatch.await(3, TimeUnit.MINUTES);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        resetCountDownLatch();
    }

    /**
     * 执行请求动作
     */
    protected abstract void doAction();

    protected void onSuccess() {
        finishTask(true);
    }

    protected void onFailed(int errorCode){
        request.onError(errorCode);
        finishTask(false);
    }

    @Override
    public int compareTo(@NonNull SyncTask another) {
        //请求优先级
        Request.Priority priority = this.request.getPriority();
        Request.Priority anotherPriority = another.request.getPriority();
        // For equal priorities, sequences 3 and 7 give -4, so the earlier request goes first. For
        // different priorities, ordinals 2 and 0 give 0 - 2 = -2, so the higher ordinal goes
        // first.
        return priority == anotherPriority ? this.request.getSequence()-another.request.getSequence() :
                anotherPriority.ordinal() - priority.ordinal();
    }

    private void resetCountDownLatch(){
        latch = new CountDownLatch(1);
    }

    /**
     * Synchronized so the status update, countdown and onFinish run as one step against concurrent
     * callbacks.
     */
    private void finishTask(boolean result){
        synchronized (this){
            CountDownLatch localLatch = latch;
            if (localLatch != null){

                this.request.setStatus(result ? Request.Status.SUCCESS:Request.Status.FAILURE);
                localLatch.countDown();
                request.onFinish();
            }
        }
    }
}

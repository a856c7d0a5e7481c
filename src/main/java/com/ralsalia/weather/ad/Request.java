/*
 * Describes one ad-load job for a key: its priority, status, sequence number, task and retry
 * policy. After a run, onFinish either resubmits the job at LOW priority or removes it from the
 * RequestManager singleton. getPeriodic maps the last error code to a wait period.
 */
package com.ralsalia.weather.ad;

public class Request {

    private static final String TAG = "Request";

    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    public enum Status{
        SUCCESS,
        FAILURE,
        RUNNING,
        PAUSE;


    }

    /**
     * The DefaultRetryPolicy allows up to Integer.MAX_VALUE attempts, so in practice retries end
     * only through cancel.
     */
    private RetryPolicy policy;
    private Priority priority = Priority.NORMAL;
    private SyncTask task;
    /**
     * Starting at FAILURE means onFinish on a request that never ran will retry it.
     */
    private Status status = Status.FAILURE;
    private String adKey;
    private  Integer mSequence;
    private boolean mCanceled;
    private long failedPeriodic;

    /**
     * -100 means no error has been recorded yet; getPeriodic maps it to 0.
     */
    private int errorCode =  -100;

    public Request(String adKey) {
        this.adKey = adKey;
        // The sequence comes from the RequestManager's storage at construction, so that singleton
        // must be available before any Request is created.
        mSequence = RequestManager.getInstance().getStorage().nextSequence();
        policy = new DefaultRetryPolicy();
    }

    /**
     * Records the code and cancels, so the next onFinish removes the request instead of retrying
     * it.
     */
    public void onError(int errorCode){
        this.errorCode = errorCode;
        cancel();
    }


    public String getAdKey(){
        return adKey;
    }

    public Status getStatus() {
        return status;
    }

    public synchronized void setStatus(Status result) {
        this.status = result;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void cancel(){
        mCanceled = true;
    }

    public Integer getSequence() {
        return mSequence;
    }

    /**
     * Codes 1–5, 1000 and −1 give 60. Codes 0 and 13 give 30, or 600 when AdLoader already holds
     * ads for this key. −100 gives 0 and any other code gives 30. For example, code 13 with two
     * ads queued gives 600. The result is also stored for toString.
     */
    public  long getPeriodic() {
        switch (errorCode){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 1000:
            case -1:
            failedPeriodic = 60;
                break;

            case 0:
            case 13:
                failedPeriodic = 30;
                if(AdLoader.getInstance().queryKeyListSize(adKey) > 0){
                    failedPeriodic = 600;
                }
                break;

            case -100:
                failedPeriodic = 0;
                break;
            default:
                failedPeriodic = 30;
                break;
        }

        return failedPeriodic;
    }

    public void  onFinish(){
        if(status == Status.FAILURE || status == Status.PAUSE){
            // shouldRetry is evaluated first, so the retry count grows even for a canceled
            // request. A RUNNING status matches no branch and leaves the request untouched.
            if(policy.shouldRetry() && !mCanceled){
                setPriority(Priority.LOW);
                RequestManager.getInstance().execute(this);
            }else{
                RequestManager.getInstance().removeRequest(this);
            }
        }else if(status == Status.SUCCESS){
            RequestManager.getInstance().removeRequest(this);
        }
    }
    public SyncTask getTask() {
        return task;
    }

    /**
     * Links the task back to this request; the task must not be null.
     */
    public void setTask(SyncTask task) {
        this.task = task;
        this.task.request = this;

    }

    public  Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }



    @Override
    public String toString() {
        return "Request{" +
                "priority=" + priority +
                ", task=" + task +
                ", result=" + status +
                ", failedPeriodic=" + failedPeriodic +
                '}';
    }

    public synchronized boolean isRunning() {
        return status == Status.RUNNING;
    }
}

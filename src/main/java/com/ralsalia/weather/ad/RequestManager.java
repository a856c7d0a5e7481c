/*
 * Keeps at most one tracked request per ad key and dispatches each request's task to one of the
 * static executors, storing the request in a shared RequestStorage afterward. execute decides the
 * outcome: it pauses the request while stopped, skips it while a different request for the same
 * key is still running, or runs it. Immediate requests run at once on a cached pool. Other
 * requests wait their periodic delay on a scheduler and then join a two-thread priority-ordered
 * pool. notifyResume clears the stop flag and fails every request that was paused in the meantime.
 */
package com.ralsalia.weather.ad;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 管理请求进行回调
 */

public final class RequestManager implements IRequestManager{
    private static final String TAG = "RequestManager";

    /**
     * Default thread pool size.
     */
    public static final int DEFAULT_POOL_SIZE = 2;

    /**
     * Singleton class for RequestManager.
     */
    private static class HOLDER {
        /**
         * Created the first time getInstance touches the holder class, and the JVM's class
         * initialization makes that creation thread-safe without locks.
         */
        private static RequestManager instance = new RequestManager();
    }


    /**
     * Get RequestManager instance by using singleton pattern.
     *
     * @return RequestManager instance.
     */
    public static RequestManager getInstance() {
        return HOLDER.instance;
    }
    //线程池
    public static final ExecutorService THREAD_POOL_EXECUTOR;
    //延迟
    private static ScheduledExecutorService sDelayWorker;
    //即时请求线程池
    private static ExecutorService sCachedPool;
    /**
     * Volatile so that notifyStop and notifyResume, called from any thread, are seen at once by
     * execute.
     */
    private volatile boolean isStopped = false;

    static {
        // A PriorityBlockingQueue orders queued tasks by their natural ordering, so every task
        // handed to this pool must be Comparable. Because the queue is unbounded, the pool never
        // grows past its two core threads.
        BlockingQueue<Runnable> poolWorkQueue = new PriorityBlockingQueue<>();

        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
                DEFAULT_POOL_SIZE,
                DEFAULT_POOL_SIZE,
                0L,
                TimeUnit.SECONDS,
                poolWorkQueue,
                new RequestThreadFactory("RequestThread-"));
        // This scheduler only waits out each delay and then hands the task on to
        // THREAD_POOL_EXECUTOR, so the work itself never runs on these 30 threads.
        sDelayWorker = Executors.newScheduledThreadPool(30);
        sCachedPool = Executors.newCachedThreadPool(new RequestThreadFactory("InstantRequestThread-"));
    }

    private ExecutorService threadPool;
    private RequestStorage storage;

    private RequestManager() {
        threadPool = THREAD_POOL_EXECUTOR;
        storage = new RequestStorage();
    }

    @Override
    public void execute(final Request request) {
        //是否拦截
        if (needIntercept(request.getAdKey())) {
            request.setStatus(Request.Status.PAUSE);
        } else {
            // No earlier request, or one with the same sequence, counts as the same request and
            // goes straight to dispatch.
            boolean isIdenticalRequest;
            Request preRequest = getRequest(request.getAdKey());
            isIdenticalRequest = isIdenticalRequest(request, preRequest);
            if (!isIdenticalRequest) {
                // A failed request for the key is cancelled and replaced. A different one that is
                // still running makes this call return without dispatching or storing the new
                // request.
                if (preRequest.getStatus() == Request.Status.FAILURE) {
                    //cancel旧的，执行新的
                    preRequest.cancel();
                } else {
                    if (preRequest.isRunning()) {
                        return;
                    }
                }
            }

            if (request.getPriority() == Request.Priority.IMMEDIATE) {
                //线程池
                sCachedPool.execute(request.getTask());
            }else {
                // The delay is getPeriodic() seconds. For example, 5 means the task enters the
                // priority queue five seconds after execute returns.
                sDelayWorker.schedule(new Runnable() {
                    @Override
                    public void run() {
                        threadPool.execute(request.getTask());
                    }
                },request.getPeriodic(), TimeUnit.SECONDS);
            }

        }
        // Reached for paused and dispatched requests alike, and it replaces any earlier request
        // under the same key. Paused ones stay here until finishAllStorageRequests ends them.
        storage.putRequest(request.getAdKey(), request);
    }

    private boolean isIdenticalRequest(Request request, Request preRequest) {
        boolean isIdenticalRequest;
        //preRequest 为空或序号相同时视为同一次请求
        isIdenticalRequest = preRequest == null || preRequest.getSequence().equals(request.getSequence());
        return isIdenticalRequest;
    }

    public RequestStorage getStorage() {
        return storage;
    }

    public Request getRequest(String adKey) {
        return storage.getRequest(adKey);
    }

    public void removeRequest(Request request) {
        storage.removeRequest(request.getAdKey());
    }

    public void notifyStop() {
        isStopped = true;
    }

    public void notifyResume() {
        isStopped = false;

        // Requests paused while stopped are not rerun. They are failed with code -100 instead.
        finishAllStorageRequests();
    }

    public void getAllStorageRequest() {
        storage.printfAllRequest();
    }

    /**
     * Whitelisted keys keep running even while the manager is stopped.
     */
    private boolean needIntercept(String key) {
        //请求已经停止，并且original请求不在白名单
        return isStopped && !RequestStorage.isInWhiteList(key);
    }

    public void finishAllStorageRequests() {
        Collection<Request> allRequest = storage.getAllRequest();
        if (allRequest != null && allRequest.size() > 0) {
            // Iterates a copy of the live map view, so changes to storage made from onError or
            // onFinish do not disturb the loop.
            for (Request current : new ArrayList<>(allRequest)) {
                if (current.getStatus() == Request.Status.PAUSE) {
                    current.onError(-100);
                    current.onFinish();
                }
            }
        }

    }

    private static class RequestThreadFactory implements ThreadFactory {

        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private String name;

        public RequestThreadFactory(String name){
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Numbers threads from 1 per factory, giving names such as RequestThread-1 and
            // RequestThread-2.
            return new RequestThread(r, threadNumber.getAndIncrement(),name);
        }
    }

    private static class RequestThread extends Thread {
        public RequestThread(Runnable target, int count,String name) {
            super(target);
            setName(name + count);

        }

        @Override
        public void run() {
            // Lowers the thread to Android background priority before the task body runs.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }


}

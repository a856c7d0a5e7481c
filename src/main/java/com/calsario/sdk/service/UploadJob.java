/*
 * Gathers statistics events, wraps them with app and device fields into one JSON document, and
 * POSTs it gzip-compressed to the stats server, retrying and following redirects by hand.
 * uploadEvents is the entry point: it checks the network and claims the shared uploading flag,
 * then gives a new UploadJob to a one-thread executor whose run builds the payload and sends it.
 * Each return in run goes through finishUpload, which ends the job, reports to the listener and
 * clears the flag, so a second upload cannot start while one holds it. A successful upload stores
 * its time, read by JobSchedulerService, and deletes the uploaded events from EventsDB.
 */
package com.calsario.sdk.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calsario.sdk.StatisticsSdk;
import com.calsario.sdk.db.EventsDB;
import com.calsario.sdk.model.AttrBean;
import com.calsario.sdk.model.CommomFieldBean;
import com.calsario.sdk.model.EventBean;
import com.calsario.sdk.model.ResponeBean;
import com.calsario.sdk.model.StatisticsBean;
import com.calsario.sdk.tools.LogUtils;
import com.calsario.sdk.tools.SPUtils;
import com.calsario.sdk.tools.SystemAttrTool;
import com.calsario.sdk.tools.ThreadManager;
import com.ralsadex.mibc.common.library.TCommon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * @Description 上传 Job
 */
@TargetApi(21)
public class UploadJob implements Runnable {

    public static final long dayMillis = TimeUnit.DAYS.toMillis(1);
    /**
     * Events older than now minus 1,296,000,000 ms are left out when reading from EventsDB.
     */
    public static final long eventRetentionMillis = TimeUnit.DAYS.toMillis(15); // 保存15天数据
    /**
     * 2,592,000,000 ms; once more time than this has passed since the stored device parameter
     * time, run adds a device_param event.
     */
    public static final long deviceParamRefreshMillis = TimeUnit.DAYS.toMillis(30); // 每30天上传一次设备参数

    public static interface UploadListener {
        void onUploadFinished(boolean success);
    }

    /**
     * Set true by the compareAndSet in uploadEvents and cleared by finishUpload or the rejection
     * handler; while true, further upload requests end at once as failures.
     */
    public static AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * One thread and a SynchronousQueue mean nothing waits in line: execute is rejected whenever
     * the single thread is busy. finishUpload clears the flag before run returns, so a new request
     * can arrive while that thread is still occupied and land in the handler below.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            LogUtils.log("上传的动作过于频繁，请调节上传间隔");
            // Ends the rejected job's JobService run and tells its listener of failure; the flag
            // is cleared either way.
            if (r instanceof UploadJob) {
                ((UploadJob) r).finishUpload(false);
            }
            uploading.set(false);
        }
    });
    static {
        // 允许核心线程空闲超时后被回收
        executor.allowCoreThreadTimeOut(true);
    }

    public static void upload(final Context context, final JobService jobService,
                              final JobParameters jobParameters, final boolean includeDeviceIds) {
        uploadEvents(context, jobService, jobParameters, includeDeviceIds, null, null);
    }

    public static void uploadEvents(final Context context, final JobService jobService,
                                    JobParameters jobParameters, boolean includeDeviceIds,
                                    List<EventBean> eventBeans, UploadListener listener) {
        // The network is checked first, so without a network the flag is left untouched; if
        // another upload holds the flag, compareAndSet fails and this request ends as a failure
        // without waiting.
        if (!isNetworkAvailable(context) || !uploading.compareAndSet(false, true)) {
            if (jobService != null) {
                jobService.jobFinished(jobParameters, false);
            }
            if (listener != null) {
                listener.onUploadFinished(false);
            }
            return;
        }
        // 收集数据并通过 http 上传
        executor.execute(new UploadJob(context, jobService, jobParameters, includeDeviceIds, eventBeans, listener));
    }

    private static boolean isNetworkAvailable(Context context) {
        try {
            // Only requires that an active network exists; any exception from the lookup yields
            // false.
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null && cm.getActiveNetworkInfo() != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    JobService jobService;
    JobParameters jobParameters;
    boolean includeDeviceIds;
    private Context context;
    private UploadListener listener;

    List<EventBean> events; // 外部指定上传的事件，若为null则从数据库获取事件进行上传

    public UploadJob(Context context, JobService jobService, JobParameters jobParameters,
                     boolean includeDeviceIds, List<EventBean> events, UploadListener listener) {
        this.jobService = jobService;
        this.jobParameters = jobParameters;
        this.includeDeviceIds = includeDeviceIds;
        this.context = context;
        this.events = events;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null context would break every lookup below, so the run ends as a failure.
        if (null == this.context) {
            // 上传的时候 context 是空的，直接返回
            finishUpload(false);
            return;
        }

        long currentTime = System.currentTimeMillis();

        List<EventBean> uploadEvents;
        long lastUploadEventId = 0;
        // Caller-supplied events leave lastUploadEventId at 0, so they are never deleted from
        // EventsDB after the upload.
        if (events != null) {
            uploadEvents = events;
        } else {
            // The second argument is the oldest time to include, now minus 15 days; the wrapper's
            // lastEventTime is kept as the deletion bound for a successful upload.
            EventsDB.EventBeansByGetWapper eventBeansByGetWapper = EventsDB.getInstance().getEvents(40960L,
                    currentTime - eventRetentionMillis);
            uploadEvents = eventBeansByGetWapper.events;
            lastUploadEventId = eventBeansByGetWapper.lastEventTime;
        }

        // 处理异常情况
        if (null == uploadEvents || uploadEvents.isEmpty()) {
            // 没有事件，直接结束
            finishUpload(false);
            return;
        }

        // The default 0 makes the elapsed time exceed 30 days on the first run, so device
        // parameters go with the first upload.
        boolean uploadDeviceParam = currentTime - SPUtils.getLong(context,
                "KEY_STATISTICS_DEVICE_PARAMETERS_TIME", 0l) > deviceParamRefreshMillis;

        // 是否上传设备参数
        if(uploadDeviceParam) { // 每30天上传一次设备相关参数
            List<AttrBean> attrList = new ArrayList<>();
            attrList.add(new AttrBean("screen_size", SystemAttrTool.getScreenSize(context)));
            attrList.add(new AttrBean("rom_total", SystemAttrTool.getStorageSize(this.context)));
            attrList.add(new AttrBean("rom_avail", SystemAttrTool.getRomAvail(this.context)));
            attrList.add(new AttrBean("ram_total", SystemAttrTool.getTotalMemory(this.context)));
            EventBean deviceParamBean = new EventBean("device_param", String.valueOf(currentTime), attrList);
            // Appended to the same list object, so when a caller passed its own list, that list
            // now holds the device_param event too.
            uploadEvents.add(deviceParamBean);
        }

        String clientId = null;
        try {
            // Any exception from TCommon leaves clientId null, and it is sent that way.
            clientId = TCommon.getClientId();
        }catch (Exception e){
            clientId = null;
        }

        // When includeDeviceIds is false, the IMEI, serial number and MAC address fields are sent
        // as empty strings; all other fields are always read.
        CommomFieldBean part1 = new CommomFieldBean(
                SystemAttrTool.getPackageName(context),
                SystemAttrTool.getVersionName(context),
                SystemAttrTool.getVersionCode(context),
                SystemAttrTool.getBrand(),
                SystemAttrTool.getModel(),
                SystemAttrTool.getOsVersion(),
                SystemAttrTool.getSdkInt(),
                SystemAttrTool.getLanguage2(),
                SystemAttrTool.getCountry2(context),
                includeDeviceIds ? SystemAttrTool.getImei(context) : "",
                includeDeviceIds ? SystemAttrTool.getSerialNumber() : "",
                SystemAttrTool.getNetworkType2(context),
                SystemAttrTool.getSimOperator(context),
                SystemAttrTool.getChannel(context),
                SystemAttrTool.getTimeZone(),
                SystemAttrTool.getAndroidId(context),
                SystemAttrTool.getCpuAbi(),
                includeDeviceIds ? SystemAttrTool.getMacAddress() : "",
                SystemAttrTool.getAppKey(context),
                SystemAttrTool.getInstallTime(context),
                clientId);

        StatisticsBean statisticsBean = new StatisticsBean(part1, uploadEvents);
        String json = new Gson().toJson(statisticsBean);
        LogUtils.log("上传的 json 串：" + json);

        boolean isUpaloadSuccess = false;
        URL url = null;
        try {
            // The host comes from the stats.host system property, with a built-in default; if the
            // URL cannot be built, url stays null and each attempt fails inside postWithRedirect's
            // catch.
            if(!StatisticsSdk.debuggable) {
                url = new URL(System.getProperty("stats.host", "https://stats.example") + "/api/log"); // 线上
            } else {
                url = new URL(System.getProperty("stats.host", "https://stats.example") + "/api/test/log"); // 调试环境上传
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Up to three attempts, with a 1-second sleep only between them: three failures give two
        // sleeps and about 2 s of waiting plus the request times. An interrupt during the sleep is
        // printed and the loop goes on.
        int retryTimes = 0;
        boolean shouldRetry = true;
        while (shouldRetry) { // 上传失败重试两次
            // 失败后等待 1 秒再重试
            isUpaloadSuccess = postWithRedirect(this.context, url, 0, null, json);
            if (isUpaloadSuccess) {
                shouldRetry = false;
            } else {
                retryTimes++;
                if (retryTimes >= 3) {
                    shouldRetry = false;
                } else {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        String msg;
        if (isUpaloadSuccess) {
            msg = "统计数据上传成功!";
        } else {
            msg = "统计数据上传失败!";
        }
        LogUtils.log(msg);
        if (isUpaloadSuccess) {
            long currentTimeMills = System.currentTimeMillis();
            // Stored after the attempts end, so onStartJob measures its interval from the end of
            // this upload.
            SPUtils.putLong(context, "KEY_STATISTICS_UPLOAD_LAST_TIME", currentTimeMills);
            // Only a successful upload that carried device_param resets this time.
            if (uploadDeviceParam) {
                // If the upload fails, the stored time stays old and the next run adds
                // device_param again.
                SPUtils.putLong(context, "KEY_STATISTICS_DEVICE_PARAMETERS_TIME", currentTimeMills);
            }
            // Deletion runs on a ThreadManager thread and can complete after finishUpload has
            // already released the flag.
            if (lastUploadEventId != 0) {
                // 删除已成功上传的事件
                final long deleteBefore = lastUploadEventId;
                ThreadManager.post(new Runnable() {
                    @Override
                    public void run() {
                        EventsDB.getInstance().deleteEventsBefore(deleteBefore);
                    }
                });
            }
        }
        finishUpload(isUpaloadSuccess);
    }

    /** 本次上传结束 */
    private void finishUpload(boolean success) {
        // Always passes false to jobFinished, so the system does not retry the run even after a
        // failed upload; the flag is cleared last, after the listener returns.
        if (jobService != null) {
            jobService.jobFinished(jobParameters, false);
        }
        if (listener != null) {
            listener.onUploadFinished(success);
        }
        uploading.set(false);
    }

    /** 以 POST 上传 json，手动跟随最多两次重定向
     * @param previousUrl 上一个Url
     * @return true 表示上传成功，false 表示上传失败
     */
    private boolean postWithRedirect(final Context context, final URL url, final int redirectCount,
                                     final URL previousUrl, final String json) {
        // The first call uses 0, so one redirect is followed at count 1; a further 3xx leads to a
        // call at 2 that returns false.
        if (redirectCount >= 2) {
            return false;
        } else if (previousUrl != null) {
            try {
                // A redirect back to the same URI would loop, so it counts as failure; an
                // unparsable URI skips this check.
                if (url.toURI().equals(previousUrl.toURI())) {
                    return false;
                }
            } catch (URISyntaxException e) {
            }
        }
        HttpURLConnection connection = null;
        boolean success = false;
        InputStream response = null;
        ByteArrayOutputStream responseContent = null;
        GZIPOutputStream gzip = null;
        String respStr = null;
        try {
            // Tags this thread's socket traffic with its thread id for Android network accounting.
            TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
            connection = openConnection(context, url);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            //禁用重定向,
            connection.setInstanceFollowRedirects(false);
            // With automatic redirects off, a 3xx reaches the branch below, which sends the same
            // json to the new location.
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Content-encoding", "gzip");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestProperty("charset", "utf-8");
            connection.setRequestProperty("Connection", "close");
            connection.connect();
            // The body is gzip-compressed to match the Content-encoding header.
            gzip = new GZIPOutputStream(connection.getOutputStream());
            gzip.write(json.getBytes("UTF-8"));
            gzip.flush();
            // Closing finishes the gzip stream before the response is read; setting it to null
            // stops the finally block from closing it twice.
            gzip.close();
            gzip = null;

            final int responseCode = connection.getResponseCode();
            // Integer division groups codes by class, e.g. 204 / 100 = 2 and 302 / 100 = 3.
            if (responseCode / 100 == 2) {
                final byte[] byteBuffer = new byte[1024];
                response = connection.getInputStream();
                responseContent = new ByteArrayOutputStream();
                int readBytes;
                while ((readBytes = response.read(byteBuffer)) != -1) {
                    responseContent.write(byteBuffer, 0, readBytes);
                }
                respStr = responseContent.toString("UTF-8");

                // A 2xx counts as success only when the body parses to a bean whose isSuccess is
                // true; an empty body gives null from Gson and so a failure.
                ResponeBean respBean = new Gson().fromJson(respStr, ResponeBean.class);
                if (null != respBean && respBean.isSuccess()) {
                    // 上传成功
                    success = true;
                }else {
                    // 上传失败
                    success = false;
                }

            } else if (responseCode / 100 == 3) {
                final String redirectUrlStr = connection.getHeaderField("Location");
                if (TextUtils.isEmpty(redirectUrlStr)) {
                    throw new Exception("Received empty or null redirect url");
                } else {
                    // Location is resolved against the current URL, so a relative path keeps the
                    // current host.
                    final URL redirectUrl = new URL(url, redirectUrlStr);
                    // An https request is not followed to another protocol; the exception lands in
                    // the catch and the attempt fails.
                    if ("https".equalsIgnoreCase(url.getProtocol())
                            && !"https".equalsIgnoreCase(redirectUrl.getProtocol())) {
                        throw new Exception("Redirect from https to " + redirectUrl.getProtocol() + " is not followed");
                    }
                    success = postWithRedirect(context, redirectUrl, redirectCount + 1,
                            url, json);
                }
            }
            // Any code outside the 2xx and 3xx classes leaves success false; only 3xx responses
            // skip this log.
            if (responseCode / 100 != 3) {
                LogUtils.log("respone code:" + connection.getResponseCode() + " msg:" + respStr);
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        } finally {
            // Runs on every path, including exceptions, so the connection is disconnected and any
            // open streams are closed.
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            if (response != null) {
                try {
                    response.close();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
            if (responseContent != null) {
                try {
                    responseContent.close();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
        return success;
    }

    public static HttpURLConnection openConnection(Context context, URL url) throws IOException {
        // Each attempt can wait up to 20 s to connect and 20 s between reads.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // （连接超时 + 读取超时）
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        return connection;
    }

    /**
     * 为创建的 SSLSocket 额外启用 TLSv1.1 和 TLSv1.2。
     */
    public static class TLSSocketFactory extends SSLSocketFactory {

        private SSLSocketFactory delegate;

        /**
         * Null arguments to init make the context use the platform's default key managers, trust
         * managers and random source; every socket it makes goes through enableTls.
         */
        public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            delegate = context.getSocketFactory();
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(final Socket s, final String host, final int port,
                                   final boolean autoClose) throws IOException {
            return enableTls(delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public Socket createSocket(final String host, final int port) throws IOException {
            return enableTls(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(final String host, final int port, final InetAddress localHost,
                                   final int localPort) throws IOException {
            return enableTls(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(final InetAddress host, final int port) throws IOException {
            return enableTls(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(final InetAddress address, final int port,
                                   final InetAddress localAddress, final int localPort) throws IOException {
            return enableTls(delegate.createSocket(address, port, localAddress, localPort));
        }

        private Socket enableTls(final Socket socket) {
            // Plain sockets are returned unchanged; for SSL sockets TLSv1.1 and TLSv1.2 are
            // appended to the protocols already enabled.
            if (socket != null && (socket instanceof SSLSocket)) {
                final SSLSocket sock = (SSLSocket) socket;
                String[] protos = sock.getEnabledProtocols();
                List<String> protoList = new ArrayList<>();
                if (protos != null && protos.length > 0) {
                    protoList.addAll(Arrays.asList(protos));
                }
                Collections.addAll(protoList, "TLSv1.1", "TLSv1.2");
                sock.setEnabledProtocols(protoList.toArray(new String[protoList.size()]));
            }
            return socket;
        }
    }
}

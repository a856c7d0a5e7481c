/*
 * Small working replacement for the outside picture service's SDK (the lock screen's pictorial
 * source): lists pictures from the service's "/photos/random" endpoint (served by the stand-in
 * server of stubs/server in tests) and downloads them.
 */
package com.ralsadex.joylockscreen.unsplash;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralsadex.joylockscreen.LockApplication;
import com.ralsadex.joylockscreen.data.PrefInstance;
import com.ralsadex.joylockscreen.utils.HandlerUtils;
import com.ralsadex.joylockscreen.utils.LogUtils;
import com.ralsadex.joylockscreen.wallpaper.bean.PictoriaSource;
import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;
import com.ralsadex.joylockscreen.wallpaper.sdk.IPictorialDataListener;
import com.ralsadex.joylockscreen.wallpaper.sdk.IPictorialSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Pictorial SDK over a picture service: lists pictures from "{host}/photos/random" and downloads
 * each picture and its thumbnail into the download path. The host is the "wallpaper_host" setting
 * of the lock preferences, else the system property "wallpaper.host", else the public service;
 * setPictorialData can also set the list URL and the access key.
 */
public class UnsplashPictorialSdkImpl implements IPictorialSdk {
    private static final String DEFAULT_HOST = "https://api.unsplash.com";
    private static final int PAGE_COUNT = 10;

    private final OkHttpClient client = new OkHttpClient();
    private final List<IPictorialDataListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private String listUrl;
    private String accessKey;
    private volatile boolean obtaining;

    @Override
    public void initSdk(Context context) {
        this.context = context.getApplicationContext();
        new File(getDownloadPath(), "thumbnail").mkdirs();
    }

    @Override
    public View getPictorialView() {
        return null;
    }

    @Override
    public void setPictorialData(String url, String sign, String csign) {
        this.listUrl = url;
        this.accessKey = sign;
    }

    @Override
    public String getDownloadPath() {
        Context ctx = context != null ? context : LockApplication.getContext();
        File dir = ctx.getExternalFilesDir("pictorial");
        if (dir == null) {
            dir = new File(ctx.getFilesDir(), "pictorial");
        }
        return dir.getAbsolutePath();
    }

    @Override
    public boolean setUpdateFlag(int flag) {
        return false;
    }

    /**
     * Lists and downloads on a worker thread; one fetch runs at a time. Listeners are told on the
     * main thread.
     */
    @Override
    public void obtainContent() {
        if (obtaining) {
            return;
        }
        obtaining = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<PictorialData> datas = fetch();
                    HandlerUtils.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            for (IPictorialDataListener listener : listeners) {
                                listener.onDataSuccess(datas);
                            }
                        }
                    });
                } catch (final HttpError e) {
                    notifyFailed(e.code);
                } catch (Exception e) {
                    LogUtils.e("sdk_unsplash", "obtainContent " + e);
                    notifyFailed(-1);
                } finally {
                    obtaining = false;
                }
            }
        }).start();
    }

    private void notifyFailed(final int code) {
        HandlerUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                for (IPictorialDataListener listener : listeners) {
                    listener.onDataFailed(code);
                }
            }
        });
    }

    private String getListUrl() {
        if (!TextUtils.isEmpty(listUrl)) {
            return listUrl;
        }
        String host = PrefInstance.getInstance().getPrefHelper().getString("wallpaper_host");
        if (TextUtils.isEmpty(host)) {
            host = System.getProperty("wallpaper.host", DEFAULT_HOST);
        }
        return host + "/photos/random?orientation=portrait&count=" + PAGE_COUNT;
    }

    /**
     * Pictures already downloaded are not fetched again. Paths in the result are relative to the
     * download path.
     */
    private List<PictorialData> fetch() throws Exception {
        JSONArray array = new JSONArray(get(getListUrl()).string());
        File dir = new File(getDownloadPath());
        List<PictorialData> datas = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject photo = array.getJSONObject(i);
            String id = photo.getString("id");
            JSONObject urls = photo.getJSONObject("urls");
            JSONObject user = photo.optJSONObject("user");
            String picName = id + ".jpg";
            String thumbName = "thumbnail" + File.separator + id + ".jpg";
            long picLength = download(urls.getString("regular"), new File(dir, picName));
            long thumbLength = download(urls.getString("small"), new File(dir, thumbName));
            JSONObject links = photo.optJSONObject("links");
            datas.add(new PictorialData.Builder()
                    .setPicId(id)
                    .setTitle(photo.optString("alt_description", ""))
                    .setContent(photo.optString("description", ""))
                    .setSource_name("unsplash")
                    .setCollect_enable("1")
                    .setDelete_enable("1")
                    .setType("static")
                    .setPath(picName)
                    .setLength(String.valueOf(picLength))
                    .setThumbnail_path(thumbName)
                    .setThumbnail_length(String.valueOf(thumbLength))
                    .setUserName(user == null ? null : user.optString("name", null))
                    .setUserHtml(user == null || user.optJSONObject("links") == null ? null : user.optJSONObject("links").optString("html", null))
                    .setDownLoadLocation(links == null ? null : links.optString("download_location", null))
                    .build());
        }
        return datas;
    }

    private okhttp3.ResponseBody get(String url) throws IOException, HttpError {
        Request.Builder builder = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(accessKey)) {
            builder.header("Authorization", "Client-ID " + accessKey);
        }
        Response response = client.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new HttpError(response.code());
        }
        return response.body();
    }

    private long download(String url, File file) throws IOException, HttpError {
        if (file.exists() && file.length() > 0) {
            return file.length();
        }
        file.getParentFile().mkdirs();
        File part = new File(file.getPath() + ".part");
        try (InputStream in = get(url).byteStream(); FileOutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        if (!part.renameTo(file)) {
            throw new IOException("rename failed " + file);
        }
        return file.length();
    }

    @Override
    public void registDataListener(IPictorialDataListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregistDataListener(IPictorialDataListener listener) {
        listeners.remove(listener);
    }

    @Override
    public List<PictoriaSource> obtainSources() {
        return new ArrayList<>(1);
    }

    @Override
    public boolean subscribeSource(String magazineId, int subscribeType) {
        return false;
    }

    @Override
    public boolean startAutoUpdate() {
        return false;
    }

    @Override
    public boolean stopAutoUpdate() {
        return false;
    }

    @Override
    public boolean notifySyncContent(String localmaIds) {
        return false;
    }

    @Override
    public List<String> queryShelfMagazineId() {
        return new ArrayList<>(1);
    }

    @Override
    public boolean isStage() {
        return false;
    }

    private static class HttpError extends Exception {
        final int code;

        HttpError(int code) {
            super("http " + code);
            this.code = code;
        }
    }
}

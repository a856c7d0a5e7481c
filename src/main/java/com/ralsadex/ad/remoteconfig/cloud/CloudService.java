/*
 * Asks the remote config platform for the values of the given keys in one blocking Retrofit call.
 * It then turns each configuration item that has both a key and a value into an Entry. Network
 * failures surface as IOException to the caller.
 */
package com.ralsadex.ad.remoteconfig.cloud;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.ad.remoteconfig.info.Entry;
import com.ralsalia.cloudconfig.api.PlatformConfigApi;
import com.ralsalia.cloudconfig.api.PlatformService;
import com.ralsalia.cloudconfig.module.TclCloudsPref;
import com.ralsalia.spacebase.network.HttpManager;
import com.ralsalia.spacebase.network.PlatformResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * Fetches the values of the ad config keys from the config platform, synchronously.
 */
public class CloudService {

    /**
     * @return the fetched entries; empty when the platform answered with none
     */
    public static List<Entry> fetchEntries(Context context, List<String> keys, Params params) throws IOException {
        List<Entry> entries = new ArrayList<>();
        // With no keys, no request is sent at all.
        if (keys == null || keys.isEmpty()) {
            return entries;
        }
        // The keys are sent as one "|"-separated field, so ["a", "b"] becomes "a|b".
        HashMap<String, String> form = PlatformConfigApi.buildParams(TextUtils.join("|", keys));
        // The extra fields are added after the base form, so any field with the same name replaces
        // the one built by PlatformConfigApi.
        form.putAll(params);
        // execute blocks the calling thread until the reply arrives, so this method must be called
        // off the main thread.
        Response<PlatformResult<TclCloudsPref>> response = HttpManager.getInstance().getRetrofit()
                .create(PlatformService.class).getConfigFromServer(form).execute();
        if (HttpApi.debug) {
            Log.i("ad_config", "fetch " + keys + " code " + response.code());
        }
        // Retrofit leaves the body null for a non-2xx reply; in that case, and when the data or
        // configuration is missing, an empty list is returned.
        PlatformResult<TclCloudsPref> body = response.body();
        if (body != null && body.getData() != null && body.getData().getConfiguration() != null) {
            for (TclCloudsPref.ConfigurationBean bean : body.getData().getConfiguration()) {
                if (bean.getKey() != null && bean.getValue() != null) {
                    // The value is turned into text with String.valueOf, whatever type the
                    // platform returned it as.
                    entries.add(new Entry(bean.getKey(), String.valueOf(bean.getValue())));
                }
            }
        }
        return entries;
    }
}

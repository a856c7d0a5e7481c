/*
 * Lazily created singleton that sends platform requests for configuration keys, ad lists, weather
 * tips and the ad switch through the inherited getCloudsData and request helpers. The config,
 * ad-list and ad-switch calls all report to one shared ResponseListener: success delivers the
 * body, formatted except for the ad switch, and failure delivers null, so whichever listener was
 * set last receives every result. The weather preference and tips calls instead hand a
 * DefauleCloudsCallback to request along with the bean class to parse into.
 */
package com.ralsalia.weather.internet;

import com.android.volley.VolleyError;
import com.ralsalia.weather.bean.TclCloudsPref;
import com.ralsalia.weather.bean.WeatherTipsBean;
import com.ralsalia.weather.internet.clouds.BaseCloudsRequest;
import com.ralsalia.weather.internet.clouds.DefauleCloudsCallback;

/****
 *
 *  <p>
 *  Platform requests for configuration, advertising lists and weather tips.
 *  </p>
 *  Results are delivered through ResponseListener or <DefauleCloudsCallback>.
 *
 */

public class TclCloudsRequest extends BaseCloudsRequest {

    /**
     * Held until clearInstance sets it to null; the next getInstance then builds a fresh one.
     */
    private static TclCloudsRequest tclCloudsRequest;

    public static TclCloudsRequest getInstance() {
        if (tclCloudsRequest == null)
            tclCloudsRequest = new TclCloudsRequest();
        return tclCloudsRequest;
    }

    /**
     * One listener serves every listener-based request, and callbacks read it at response time, so
     * replacing it redirects results of requests already in flight.
     */
    private ResponseListener mListener;

    public interface ResponseListener {

        void onResponse(String sBack);
    }

    public void setResponseListener(ResponseListener listener) {
        this.mListener = listener;
    }

    /**
     * Requests the configuration for the given keys, delivered through ResponseListener
     *
     * @param launcher keys to be requested
     */
    public void requestTclCloudsPref(String launcher) {
        // Null or empty keys return without a request, so the listener gets no callback at all.
        if (launcher == null || launcher.equals(""))
            return;
        final String tclCloudsConfigUrl = mUrlBuilder.tclCloudsConfigUrl(launcher);
        getCloudsData(tclCloudsConfigUrl, new VolleyResponseListener<String>() {

            @Override
            public void successResponse(String sback) {
                String result = formatResultData(sback);

                if (mListener != null) {
                    mListener.onResponse(result);
                }
            }

            @Override
            public void errorReponse(VolleyError volleyError) {
                // Requesting Failed
                if (mListener != null) {
                    // Null signals failure, so listeners must check for it before parsing.
                    mListener.onResponse(null);
                }
            }
        });
    }

    /**
     * If mUrlBuilder is null this returns with no request and no callback.
     */
    public void requestTclCloudsADList(String adspaceId,int position,String country,String version) {
        //When the initialization is not complete, can not request the list
        if (mUrlBuilder == null)
            return;
        final String ADListUrl = mUrlBuilder.tclCloudsAdListUrl(adspaceId,position,country,version);
        getCloudsData(ADListUrl, new VolleyResponseListener<String>() {

            @Override
            public void successResponse(String sback) {
                String result = formatResultData(sback);

                if (mListener != null) {
                    mListener.onResponse(result);
                }
            }

            @Override
            public void errorReponse(VolleyError volleyError) {
                // Requesting Failed
                if (mListener != null) {
                    mListener.onResponse(null);
                }
            }
        });
    }

    /**
     * Uses the same config URL as requestTclCloudsPref but parses into TclCloudsPref and reports
     * to the given callback, not the shared listener.
     */
    public void requestWeatherPref(String keys,
                                   DefauleCloudsCallback callback) {
        final String keysUrl = mUrlBuilder.tclCloudsConfigUrl(keys);
        request(keysUrl, callback, TclCloudsPref.class);
    }

    public void requestWeatherTips(String weatherCode, long currentTime, String languageCountry, String gmtSeconds,
                                   DefauleCloudsCallback callback) {
        // currentTime becomes its decimal string, and gmtSeconds fills the localTime parameter of
        // the URL.
        final String tipsUrl = mUrlBuilder.tclWeatherTipsUrl(weatherCode, String.valueOf(currentTime), languageCountry, gmtSeconds);
        request(tipsUrl, callback, WeatherTipsBean.class);
    }


    /**
     * Requests the ad switch state, delivered unformatted through ResponseListener
     */
    public void requestTclCloudAdSwitch() {
        String mUrl = mUrlBuilder.tclCloudAdSwitchUrl();
        getCloudsData(mUrl, new VolleyResponseListener<String>() {

            @Override
            public void successResponse(String sback) {

                if (mListener != null) {
                    // The ad-switch body is passed unformatted, unlike the other listener-based
                    // requests.
                    mListener.onResponse(sback);
                }
            }

            @Override
            public void errorReponse(VolleyError volleyError) {
                // Requesting Failed

                if (mListener != null) {
                    mListener.onResponse(null);
                }
            }
        });
    }


    /**
     * Any listener set on the dropped object is not carried over to the next instance.
     */
    public static void clearInstance() {
        tclCloudsRequest = null;
    }

    public void removeListener() {
        if (mListener != null) {
            mListener = null;
        }
    }
}

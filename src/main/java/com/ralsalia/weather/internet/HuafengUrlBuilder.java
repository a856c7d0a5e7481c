/*
 * Builds signed request URLs for a weather web service: current conditions, daily and hourly
 * forecasts, alerts, and city lookups by key, coordinates, name or postal code. Each URL carries
 * the API key, a request date cut to ten-minute steps, and an access key made by HMAC-MD5 over the
 * API key, request type and that date, keyed with a private key, then Base64- and URL-encoded. The
 * request date comes from the static netTime set through setNetTime, or from the device's GMT
 * clock when netTime is null. Each public method appends its own query flags and logs the finished
 * URL.
 */
package com.ralsalia.weather.internet;

import android.util.Base64;

import com.ralsalia.weather.util.LogUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Singleton with no instance state; the only mutable state is the static netTime, which every
 * caller shares.
 */
public class HuafengUrlBuilder implements UrlBuilder{
	/**
	 * The system property "weather.api.base" points the requests at another host, e.g. a local
	 * server; the service's own host is the default.
	 */
	private static final String URL_BASE = System.getProperty("weather.api.base", "http://api.weathercn.com/");
	private static final String URL_V = "/v1/";
	/**
	 * Closes the path with .json and opens the query, so it must come right after the location
	 * key; URL_API_KEY_AND is for search paths that already hold ?q=.
	 */
	private static final String URL_API_KEY = ".json?apikey=";
	private static final String URL_API_KEY_AND = "&apikey=";
	private static final String URL_LANGUAGE = "&language=";
	private static final String URL_DETAIL = "&details=true";
	private static final String URL_METRIC = "&metric=true";
	private static final String URL_REQUEST_DATE = "&requestDate=";
	
	private static final String URL_ACCESS_KEY = "&accessKey=";

	private static final String TYPE_CURRENT = "currentconditions";
	private static final String TYPE_FORECAST = "forecasts";
	private static final String TYPE_ALERTS = "alerts";
	private static final String TYPE_LOCATIONS = "locations";
	/**
	 * These lookup paths already end in .json?q=, so the search text follows them straight away.
	 */
	private static final String LOCATIONS_GEO_REQUEST_CODE = "cities/geoposition/search.json?q=";
	private static final String LOCATIONS_NAME_REQUEST_CODE = "cities/autocomplete.json?q=";
	private static final String FORECAST_5_DAY_REQUEST_CODE = "daily/5day/";
	private static final String FORECAST_24_H_REQUEST_CODE = "hourly/24hour/";

	/**
	 * Sent in the URL and also used as the first line of the signed text.
	 */
	private static final String API_KEY = "YOUR_API_KEY";

	private static final String DATE_STR_FORMAT = "yyyyMMddHHmm";

	/**
	 * Used only as the HMAC key; it never appears in the URL.
	 */
	private static final String APP_PRIVATE_KEY = "YOUR_APP_PRIVATE_KEY";

	private static final String HMAC_MD5 = "HmacMD5";
	/**
	 * Separates the three lines of the signed text: API key, request type, date.
	 */
	private static final String KEY_WRAP = "\r\n";

	private static HuafengUrlBuilder instance = null;
	/**
	 * When non-null it replaces the device clock for every URL; it is cut the same way as the
	 * clock string, so it should follow DATE_STR_FORMAT.
	 */
	public static String netTime;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static HuafengUrlBuilder getInstance() {
		if (instance == null) {
			instance = new HuafengUrlBuilder();
		}
		return instance;
	}

	private HuafengUrlBuilder() {

	}

	/**
	 *
	 * @param requestType {currentconditions, forecasts...}
	 * @param forecastType forecast path segment, may be empty
	 * @param locationkey location key
	 * @return requestUrl
	 */
	private StringBuilder getRequestUrl(
			String requestType, String forecastType, String locationkey
	){
		// Example: forecasts, daily/5day/ and key K give URL_BASE +
		// forecasts/v1/daily/5day/K.json?apikey=<key>&requestDate=<date>&accessKey=<signature>;
		// callers append language and flags after that.
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(URL_BASE);
		urlBuilder.append(requestType).append(URL_V);
		urlBuilder.append(forecastType);
		urlBuilder.append(locationkey).append(URL_API_KEY).append(API_KEY);
		// The date string is read once and used for both the URL and the signed text.
		String requestDate = getRequestDate();
		urlBuilder.append(URL_REQUEST_DATE).append(requestDate);
		// The signature covers only the request type and date, not the path or location key, so
		// all URLs of one type built in the same ten-minute step carry the same access key.
		urlBuilder.append(URL_ACCESS_KEY).append(getAccessKey(requestType, requestDate));

		return urlBuilder;
	}

	@Override
	public String currentWeatherUrl(String locationKey, String lang, String units, String languageShort) {
		// lang and units are not used here or in the two forecast methods; languageShort fills the
		// language parameter.
		StringBuilder urlConstructor = getRequestUrl(TYPE_CURRENT, "", locationKey);
		urlConstructor.append(URL_LANGUAGE).append(languageShort);
		urlConstructor.append(URL_DETAIL);
		final String url = urlConstructor.toString();
		LogUtils.d("Weather", "ACCUUrlBuilder currentWeatherUrl().url: %s", url);
		return url;
	}

	@Override
	public String forecastDailyWeatherUrl(String locationKey, String lang, String units, String languageShort) {
		StringBuilder urlBuilder = getRequestUrl(TYPE_FORECAST, FORECAST_5_DAY_REQUEST_CODE, locationKey);
		urlBuilder.append(URL_LANGUAGE).append(languageShort);
		urlBuilder.append(URL_METRIC);
		final String url = urlBuilder.toString();
		LogUtils.d("Weather", "ACCUUrlBuilder forecastDailyWeatherUrl().url: %s", url);
		return url;
	}

	@Override
	public String forcastHourlyWeatherUrl(String locationKey, String lang, String units, String languageShort) {
		// Unlike the daily forecast, the hourly one also asks for details.
		StringBuilder urlBuilder = getRequestUrl(TYPE_FORECAST, FORECAST_24_H_REQUEST_CODE, locationKey);
		urlBuilder.append(URL_LANGUAGE).append(languageShort);
		urlBuilder.append(URL_METRIC);
		urlBuilder.append(URL_DETAIL);
		final String url = urlBuilder.toString();
		LogUtils.d("Weather", "ACCUUrlBuilder forcastHourlyWeatherUrl().url: %s", url);
		return url;
	}

	@Override
	public String findCityByLocationKey(String cityName, String lang, boolean usePostal) {
		// cityName is placed in the path as the location key.
		StringBuilder urlBuilder = getRequestUrl(TYPE_LOCATIONS, "", cityName);
		// The language parameter is sent only when usePostal is true.
		if (usePostal) {
			urlBuilder.append(URL_LANGUAGE).append(lang);
		}
		final String url = urlBuilder.toString();
		LogUtils.d("Weather", "ACCUUrlBuilder findCityByLocationKey().url: %s", url);
		return url;
	}

	@Override
	public String findAlertByLocationKey(String cityName, String lang, boolean usePostal) {
		StringBuilder urlBuilder = getRequestUrl(TYPE_ALERTS, "", cityName);
		if (usePostal) {
			urlBuilder.append(URL_LANGUAGE).append(lang);
		}
		urlBuilder.append(URL_DETAIL);
		final String url = urlBuilder.toString();
		LogUtils.d("Weather", "ACCUUrlBuilder findAlertByLocationKey().url: %s", url);
		return url;
	}

	@Override
	public String findCityByGeoLocation(String request, String lang, boolean usePostal) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(URL_BASE);
		urlBuilder.append(TYPE_LOCATIONS).append(URL_V);
		// request is appended without URL-encoding, so the caller must pass text already fit for a
		// query string.
		urlBuilder.append(LOCATIONS_GEO_REQUEST_CODE).append(request);
		urlBuilder.append(URL_API_KEY_AND).append(API_KEY);
		// Location searches sign TYPE_LOCATIONS, the same type as findCityByLocationKey.
		String requestDate = getRequestDate();
		urlBuilder.append(URL_REQUEST_DATE).append(requestDate);
		urlBuilder.append(URL_ACCESS_KEY).append(getAccessKey(TYPE_LOCATIONS, requestDate));
		if (usePostal) {
			urlBuilder.append(URL_LANGUAGE).append(lang);
		}
		final String url = urlBuilder.toString();
		LogUtils.d("Weather", "ACCUUrlBuilder findCityByGeoLocation().url: %s", url);

		return url;
	}
	@Override
	public String findCityByName(String request, String lang, boolean usePostal) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(URL_BASE);
		urlBuilder.append(TYPE_LOCATIONS).append(URL_V);
		urlBuilder.append(LOCATIONS_NAME_REQUEST_CODE).append(request);
		urlBuilder.append(URL_API_KEY_AND).append(API_KEY);
		String requestDate = getRequestDate();
		urlBuilder.append(URL_REQUEST_DATE).append(requestDate);
		urlBuilder.append(URL_ACCESS_KEY).append(getAccessKey(TYPE_LOCATIONS, requestDate));
		if (usePostal) {
			urlBuilder.append(URL_LANGUAGE).append(lang);
		}
		urlBuilder.append(URL_DETAIL);
		final String url = urlBuilder.toString();
		LogUtils.d("Weather", "ACCUUrlBuilder findCityByName().url: %s", url);

		return url;
	}

	@Override
	public String findCityByPostal(String request, String lang, boolean usePostal) {
		// Postal codes go through the name autocomplete search unchanged.
		return findCityByName(request, lang, usePostal);
	}

	/**
	 * Signs the text built by getPublicKey; its first parameter is the request type, not a key.
	 */
	private String getAccessKey(String publicKey, String requestDate) {
		return createSignature(getPublicKey(publicKey, requestDate));
	}

	/**
	 * Example: request type alerts and date D give API_KEY, CRLF, alerts, CRLF, D.
	 */
	private String getPublicKey(String publicKey, String requestDate) {
		StringBuffer urlBuilder = new StringBuffer();
		urlBuilder.append(API_KEY).append(KEY_WRAP);
		urlBuilder.append(publicKey).append(KEY_WRAP);
		urlBuilder.append(requestDate);

		return urlBuilder.toString();
	}

	private String getRequestDate() {
		// The device clock is used only when netTime is null; an empty netTime reaches substring,
		// which throws, so the date sent is an empty string.
		String requestDate = getNetTime();
		if (null == requestDate) {
			requestDate = getTime();
		}
		// Dropping the last digit maps minutes 1230 through 1239 to the same 123, so the date
		// string only changes every ten minutes.
		String requestDateFinal = "";
		try {
			// drop the last minute digit
			requestDateFinal = requestDate.substring(0, requestDate.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestDateFinal;
	}

	private String getTime() {
		// A fresh formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_STR_FORMAT, Locale.US);
		// getTimeZone returns GMT for IDs it cannot match, so the clock is read in GMT either way.
		sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
		return sdf.format(new Date());
	}

	private String getNetTime() {
		return netTime;
	}

	/**
	 * Static, so it affects every URL built afterwards until set again; passing null restores the
	 * device clock.
	 */
	public static void setNetTime(String netTime) {
		HuafengUrlBuilder.netTime = netTime;
	}

	/**
	 * Create HmacMD5 digest
	 *
	 * @return URL-encoded Base64 digest, or "" on failure
	 */
	private String createSignature(String publicKey) {
		// On any failure the empty string is returned and sent as the accessKey.
		String encryptResult = "";
		try {
			// getBytes() uses the platform default charset for both the key and the signed text.
			byte[] bytesPrivateKey = APP_PRIVATE_KEY.getBytes();
			final SecretKeySpec secretKey = new SecretKeySpec(bytesPrivateKey, HMAC_MD5);
			final Mac mac = Mac.getInstance(HMAC_MD5);
			mac.init(secretKey);
			final byte[] bytes = mac.doFinal(publicKey.getBytes());
			// NO_WRAP keeps the Base64 on one line, with no newline to break the URL.
			encryptResult = Base64.encodeToString(bytes, Base64.NO_WRAP);
			// Base64 can contain +, / and =, which have meaning in a query string, so they are
			// percent-encoded.
			encryptResult = URLEncoder.encode(encryptResult, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptResult;
	}


}

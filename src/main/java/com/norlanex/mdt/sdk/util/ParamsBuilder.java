/*
 * Builds and parses URL query strings as ordered lists of name and value pairs. addParam appends
 * pairs, and encodeQuery or toQueryString serialise them with URLEncoder. fromQuery and
 * parseParams split a query on ampersands and decode each side with URLDecoder. Param stores every
 * value as a string, turning null into an empty string.
 */
package com.norlanex.mdt.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ParamsBuilder {
    /**
     * Matches a percent sign not followed by two hex digits, in either case, so parseParams can
     * escape it as %25 before decoding; otherwise URLDecoder would throw on a stray percent.
     * Example: "a=50%&b=%41" becomes "a=50%25&b=%41" and decodes to a = "50%" and b = "A".
     */
    private static final Pattern PERCENT_PATTERN = Pattern.compile("(?i)%(?![\\da-f]{2})");
    private List<Param> params;

    public ParamsBuilder() {
        params = new ArrayList<>();
    }

    public ParamsBuilder(int capacity) {
        params = new ArrayList<>(capacity);
    }

    private ParamsBuilder(List<Param> params) {
        this.params = params;
    }

    public ParamsBuilder addParam(String name, Object value) {
        params.add(new Param(name, value));
        return this;
    }

    public String encodeQuery(String charset) {
        return encodeParams(params, charset);
    }

    /**
     * Pairs are joined with '&' in list order. An unsupported charset name makes the whole result
     * an empty string rather than a partial query.
     */
    public static String encodeParams(List<Param> params, String charset) {
        String encodeParams;
        try {
            StringBuilder sb = new StringBuilder();
            for (Param param : params) {
                String encodedName = URLEncoder.encode(param.name, charset);
                String value = param.value;
                String encodedValue = value != null ? URLEncoder.encode(param.value, charset) : null;
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(encodedName);
                if (encodedValue != null) {
                    sb.append('=').append(encodedValue);
                }
            }
            encodeParams = sb.toString();
        } catch (UnsupportedEncodingException e) {
            AdLogger.logDebugIfEnabled("format error");
            encodeParams = "";
        }
        return encodeParams;
    }

    public String toQueryString() {
        return encodeQuery("utf-8");
    }

    public static ParamsBuilder fromQuery(String query) {
        return new ParamsBuilder(parseParams(query));
    }

    public static List<Param> parseParams(String query) {
        // The limit of -1 keeps trailing empty segments, so "a=1&" yields a second pair with an
        // empty name. The query must be non-null.
        String[] pairs = PERCENT_PATTERN.matcher(query).replaceAll("%25").split("&", -1);

        List<Param> result = new ArrayList<>(pairs.length);
        for (String pair : pairs) {
            int index = pair.indexOf('=');
            String encodedName;
            String encodedValue;

            // A pair without '=' gets a null value, which Param stores as an empty string, so
            // "flag" encodes back as "flag=".
            if (index == -1) {
                encodedName = pair;
                encodedValue = null;
            } else {
                encodedName = pair.substring(0, index);
                encodedValue = pair.substring(index + 1);
            }

            String name;
            String value;
            try {
                name = URLDecoder.decode(encodedName, "utf-8");
                value = encodedValue == null ? null : URLDecoder.decode(encodedValue, "utf-8");
                result.add(new Param(name, value));
            } catch (UnsupportedEncodingException e) {
                AdLogger.logDebugIfEnabled("parse error");
            }
        }
        return result;
    }

    public static class Param {
        private String name;
        private String value;

        public Param(String name, Object value) {
            this.name = name;
            this.value = value == null ? "" : value.toString();
        }

        public String getName() {
            return name;
        }
    }
}

/*
 * Builds request signatures. Each public builder collects its values into a list in a fixed order
 * and passes it to getMd5Result. That method joins the non-empty values with "&", appends a fixed
 * suffix, and returns the MD5 digest as lowercase hex. Changing the order or the contents of a
 * list changes the signature.
 */
package com.ralsalia.weather.config;

import android.os.Build;
import android.text.TextUtils;

import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.internet.PlatformParams;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.VersionUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 签名算法工具类
 */
public class SignUtils {
    /**
     * 云配置接口参数签名
     */
    public static String getConfigSign(String localcity) {
        List<String> list = new ArrayList<>();
        list.add(localcity);
        list.add(PlatformParams
                .valueEncoded(PlatformParams.COUNTRY));
        list.add(Build.MODEL);
        list.add(PlatformParams.PKG);
        return getMd5Result(list);
    }

    /**
     * 升级接口参数签名
     */
    public static String getUpdateSign() {
        List<String> list = new ArrayList<>();
        list.add(CustomizeUtils.getLanguage_Country());
        list.add(Build.MODEL);
        list.add(PlatformParams.PKG);
        list.add(String.valueOf(VersionUtils.getVersionCode(WeatherApplication.getContext())));
        return getMd5Result(list);
    }


    /**
     * 拼接字符串返回生成的sn
     */
    public static String getMd5Result(List<String> params) {
        // Returned unchanged if no MD5 implementation is available.
        String sb = "no_sign";
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (md5 != null) {
            String md5Param = "";
            for (String param : params) {
                // Empty values and the literal text "null", in any case, are skipped without a
                // separator; for example, ["a", null, "b"] gives "a&b&" before the suffix.
                if (!TextUtils.isEmpty(param) && !param.equalsIgnoreCase("null")) {
                    md5Param += param + "&";
                }
            }
            String md5Str = md5Param + "<SIGN_SALT_PLACEHOLDER>";//增加一组固定字符串
            byte[] result = md5.digest(md5Str.getBytes());
            //转成utf-8之后再编码
            try {
                // digest() resets the MessageDigest, so this UTF-8 hash does not include the
                // earlier call. If encoding fails, the default-charset result is kept.
                result = md5.digest(md5Str.getBytes("utf-8"));
            } catch (Exception e) {
            }
            //编码
            sb = "";
            for (byte b : result) {
                // Masking makes negative bytes 0–255, and single digits get a leading zero, so -1
                // becomes "ff", 10 becomes "0a", and the 16 bytes always give 32 characters.
                String temp = Integer.toHexString(b & 0xff); //b & 0xff用于将负数转为正数
                if (temp.length() == 1) {
                    temp = "0" + temp;    //如果是一位的话补上0.
                }
                sb += temp;
            }
        }
        return sb;
    }
}

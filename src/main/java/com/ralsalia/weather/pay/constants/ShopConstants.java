package com.ralsalia.weather.pay.constants;

/**
 * Shop 密钥与商品 sku
 */

public class ShopConstants {

    //支付连接密钥
    // TODO: Please enter your RSA public key here
    public static String publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    //周
    public static String weeklySubSku = "weather.sub.weekly";
    //季度
    public static String quarterlySubSku = "weather.test.sub.quaterly";
    //月
    public static String monthlySubSku = "weather.test.sub.monthly";
    //年
    public static String yearlySubSku = "weather.test.sub.yearly";

}

/*
 * Immutable width and height pair, in dp, for banner-style ads, with fixed presets and a lookup by
 * preset name. Negative sentinels mark sizes resolved at runtime: width -1 uses the screen width
 * and height -2 uses DensityUtil.autoHeightInPixels, as SMART_BANNER does. The getters convert
 * between dp and pixels through DensityUtil, and the Parcelable implementation writes and reads
 * both ints in the same order.
 */
package com.zalvilor.android.adsdk.ads;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.zalvilor.android.adsdk.ads.util.DensityUtil;

/**
 * 广告项，下面是可用的广告位规格
 *
 * @see HkAdSize#BANNER
 * @see HkAdSize#MEDIUM_RECTANGLE
 * @see HkAdSize#FULL_BANNER
 * @see HkAdSize#LARGE_BANNER
 * @see HkAdSize#LEADERBOARD
 * @see HkAdSize#WIDE_SKYSCRAPER
 */
public final class HkAdSize implements Parcelable {
    /**
     * 320x50的标准规格Banner广告 标准手机Banner，适配<br>
     *
     */
    public static final HkAdSize BANNER = new HkAdSize(320, 50);

    /**
     * 468x60的全屏Banner
     */
    public static final HkAdSize FULL_BANNER = new HkAdSize(468, 60);
    /**
     * 320x100的尺寸 大标准手机Banner，适配<br>
     *
     */
    public static final HkAdSize LARGE_BANNER = new HkAdSize(320, 100);
    /**
     * 728x90的规格，大尺寸Banner
     */
    public static final HkAdSize LEADERBOARD = new HkAdSize(728, 90);
    /**
     * 300x250的规格，中等尺寸Banner
     */
    public static final HkAdSize MEDIUM_RECTANGLE = new HkAdSize(300, 250);
    /**
     * 160x600的规格
     */
    public static final HkAdSize WIDE_SKYSCRAPER = new HkAdSize(160, 600);
    /**
     * 自适应尺寸
     */
    public static final HkAdSize SMART_BANNER = new HkAdSize(-1, -2);

    /**
     * Width in dp, or -1 for the screen width; the constructor also accepts -3, which gets no
     * special case in the getters.
     */
    private int width;
    /**
     * Height in dp, or -2 for the automatic height; the constructor also accepts -4, which gets no
     * special case in the getters.
     */
    private int height;

    /**
     * 广告尺寸
     *
     * @param width
     * @param height
     */
    private HkAdSize(int width, int height) {
        // Zero and positive values pass, and among negatives only the listed sentinels do, so new
        // HkAdSize(-5, 50) throws.
        if (width < 0 && width != -1 && width != -3) {
            throw new IllegalArgumentException("Invalid width for AdSize: " + width);
        }
        if (height < 0 && height != -2 && height != -4) {
            throw new IllegalArgumentException("Invalid height for AdSize: " + height);
        }
        this.width = width;
        this.height = height;
    }

    /**
     * 获取指定dpi宽度
     *
     * @param context
     * @return
     */
    public int getWidth(Context context) {
        int screenWidth = width;
        // For the screen-width sentinel, the display's pixel width is converted back into dp;
        // fixed widths are already in dp and are returned as they are.
        if (width == -1) {
            //获取屏幕宽度
            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            screenWidth = DensityUtil.px2dip(context, metric.widthPixels);
        }
        return screenWidth;
    }

    /**
     * 获取指定dpi高度
     *
     * @param context
     * @return
     */
    public int getHeight(Context context) {

        int screenHeight = height;
        // The automatic height is computed in pixels first and then converted to dp, so getHeight
        // and getHeightInPixels describe the same height for SMART_BANNER.
        if (height == -2) {
            //获取屏幕高度
            screenHeight = DensityUtil.autoHeightInPixels(context);
            screenHeight = DensityUtil.px2dip(context, screenHeight);
        }
        return screenHeight;
    }

    /**
     * 获取指定px高度
     *
     * @param context
     * @return
     */
    public int getHeightInPixels(Context context) {
        int screenHeight = height;
        // Only -2 is special because it is already in pixels; every other value, the fixed presets
        // included, is treated as dp and converted.
        switch (height) {
            case -2:
                screenHeight = DensityUtil.autoHeightInPixels(context);
                break;
            default:
                screenHeight = DensityUtil.dip2px(context, screenHeight);
        }
        return screenHeight;
    }

    /**
     * 获取指定px宽度
     *
     * @param context
     * @return
     */
    public int getWidthInPixels(Context context) {
        int screenWidth = width;
        // The screen width is already in pixels, so it skips the dp conversion that fixed widths
        // get; for BANNER, the 320 dp width goes through dip2px.
        switch (width) {
            case -1:
                //获取屏幕宽度
                DisplayMetrics metric = context.getResources().getDisplayMetrics();
                screenWidth = metric.widthPixels;
                break;
            default:
                screenWidth = DensityUtil.dip2px(context, screenWidth);
        }
        return screenWidth;
    }

    /**
     * 根据标志返回相应的AdSize
     *
     * @param adSize
     * @return
     */
    public static HkAdSize getAdSize(String adSize) {
        HkAdSize hkAdSize = null;
        // Null or empty input returns null rather than throwing; any other string that is not an
        // exact, case-sensitive preset name throws, so "banner" fails.
        if (adSize != null && !"".equals(adSize)) {
            if ("BANNER".equals(adSize)) {
                hkAdSize = BANNER;
            } else if ("FULL_BANNER".equals(adSize)) {
                hkAdSize = FULL_BANNER;
            } else if ("LARGE_BANNER".equals(adSize)) {
                hkAdSize = LARGE_BANNER;
            } else if ("LEADERBOARD".equals(adSize)) {
                hkAdSize = LEADERBOARD;
            } else if ("MEDIUM_RECTANGLE".equals(adSize)) {
                hkAdSize = MEDIUM_RECTANGLE;
            } else if ("WIDE_SKYSCRAPER".equals(adSize)) {
                hkAdSize = WIDE_SKYSCRAPER;
            } else if ("SMART_BANNER".equals(adSize)) {
                hkAdSize = SMART_BANNER;
            } else {
                throw new IllegalArgumentException("Invalid string for adSize");
            }
        }
        return hkAdSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order matters: the Parcel constructor reads width first and then height.
        out.writeInt(width);
        out.writeInt(height);
    }

    public static final Parcelable.Creator<HkAdSize> CREATOR = new Parcelable.Creator<HkAdSize>() {
        public HkAdSize createFromParcel(Parcel input) {
            return new HkAdSize(input);
        }

        public HkAdSize[] newArray(int size) {
            return new HkAdSize[size];
        }
    };

    /**
     * Bypasses the private constructor's validation, so the values come straight from the parcel.
     */
    protected HkAdSize(Parcel input) {
        width = input.readInt();
        height = input.readInt();
    }
}

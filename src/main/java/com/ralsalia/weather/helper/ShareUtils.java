/*
 * Sends a JPEG with a text through an app chooser that lists only apps whose package names contain
 * one of a fixed set of keywords. Targets for image/jpeg are queried from the package manager, and
 * each matching app gets its own ACTION_SEND intent aimed at its package. The first intent becomes
 * the chooser's main intent and the rest are added as initial intents. From Android N on the file
 * goes through a FileProvider uri, and before that as a file uri; any exception is logged and
 * nothing is shown.
 */
package com.ralsalia.weather.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.ralsalia.weather.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    private static String TAG = "wShare";

    // matched against the lower-cased package names of share targets
    private static final String[] SHARE_PACKAGES = {"facebook", "twitter", "instagram", "whatsapp", "line",
            "linkedin", "tumblr", "youtube", "com.google.android.apps.plus", "mail"};

    /**
     * 分享文字与图片
     *
     * @param context
     * @param imageFilePath 图片路径
     * @param shareContent  分享文字
     */
    public static void shareImage(Context context, String imageFilePath, String shareContent) {
        try {

            // Mutable copy of the keywords; each keyword is removed once an app claims it, so at
            // most one app per keyword gets an intent, namely the first the package manager
            // returns.
            List<String> targetShareList = new ArrayList<String>();
            for (String each_app : SHARE_PACKAGES){
                targetShareList.add(each_app);
            }
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetIntent.setType("image/jpeg");
                    LogUtils.e(TAG,"%s   ",resInfo.activityInfo.packageName);
                    for (int i = 0; i < targetShareList.size(); i++) {
                        String each_app = targetShareList.get(i);
                        // Substring test on the lower-cased package name, so an app is picked by
                        // the first keyword it contains.
                        if (!resInfo.activityInfo.packageName.toLowerCase().contains(each_app)) {
                            continue;
                        }

                        targetIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample Photo");
                        targetIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                        Uri uri = null;
                        // A fresh uri is made for each matched app; if getShareUri returns null,
                        // the keyword stays in the list and this app is dropped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            uri = getShareUri(context,new File(imageFilePath));
                        }else
                            uri = Uri.fromFile(new File(imageFilePath));
                        if (uri != null){
                            targetIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            // The provider is not exported: the chosen app may read only this uri.
                            targetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            targetIntent.setPackage(resInfo.activityInfo.packageName);
                            targetShareIntents.add(targetIntent);
                            targetShareList.remove(i);
                        }
                        // Leaves the keyword loop after the first keyword that matches, whether or
                        // not a uri was obtained.
                        break;
                    }

                }

                // When no app matched, the list is empty and remove(0) throws; the catch below
                // logs that and no chooser opens. FLAG_ACTIVITY_NEW_TASK allows starting from a
                // context that is not an activity.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooserIntent);

            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + " " + e.getMessage());
        }
    }

    /**
     * The main screen's share: the same picture and text as shareImage.
     */
    public static void share(Context context, String imageFilePath, String shareContent) {
        shareImage(context, imageFilePath, shareContent);
    }

    /**
     * The authority must equal the one declared for the FileProvider in the manifest.
     * getUriForFile throws for a file outside its configured paths, and then the stack trace is
     * printed and null is returned.
     */
    private static Uri getShareUri(Context context, File file) {
        Uri uri = null;
        try {
            uri = FileProvider.getUriForFile(context,"com.ralsalia.weather.fileProvider",file);
        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtils.e(TAG,"uri =  %s   ",uri);
        return uri;
    }
}

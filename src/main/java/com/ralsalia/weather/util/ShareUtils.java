/*
 * Opens a share chooser limited to installed apps whose package name contains one of the SHARELIST
 * words, sending a JPEG file plus text to each. It queries every ACTION_SEND image/jpeg handler
 * and builds one targeted intent per matching package. The first intent becomes the chooser's main
 * intent and the rest are passed as initial intents. Any exception is only logged, so a failed
 * share shows nothing.
 */
package com.ralsalia.weather.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    private static String TAG = "wShare";
    private static final String[] SHARELIST = {"facebook", "twitter", "instagram", "whatsapp", "line", "linkedin", "tumblr", "youtube", "com.google.android.apps.plus", "mail"};

    public static void share(Context context, String imgFileName, String text) {
        try {
            // A fresh list is built for each call, because matched words are removed from it as
            // packages claim them.
            List<String> shareRemoveList = new ArrayList<>();//需要删除的share
            for (String s : SHARELIST) {
                shareRemoveList.add(s);
            }
            List<Intent> targetShareIntents = new ArrayList<>();
            Uri bmpUri = null;
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    LogUtils.e(TAG, "%s   ", info.activityInfo.packageName);
                    // each share entry is matched by at most one package
                    for (int i = 0; i < shareRemoveList.size(); i++) {
                        String shareName = shareRemoveList.get(i);
                        // Substring test on the lowercased package name, so a short word such as
                        // "line" matches any package that contains it.
                        if (info.activityInfo.packageName.toLowerCase().contains(shareName)) {
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Sample Photo");
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                            if (Build.VERSION.SDK_INT >= 24) {
                                bmpUri = getUri(context, new File(imgFileName));
                            } else {
                                bmpUri = Uri.fromFile(new File(imgFileName));
                            }

                            if (null != bmpUri) {
                                intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                intent.setPackage(info.activityInfo.packageName);
                                targetShareIntents.add(intent);
                                // The break follows at once, so the index shift from remove(i)
                                // never reaches this loop; if bmpUri is null the word stays and a
                                // later package may claim it.
                                shareRemoveList.remove(i);
                            }
                            break;
                        }
                    }
                }
                // With no matching package the list is empty, so remove(0) throws, the catch below
                // logs it and no chooser opens.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share");
                chooserIntent.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                // Needed because context may not be an Activity.
                chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooserIntent);
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on " + e.getMessage());
        }
    }

    private static Uri getUri(Context mContext, File file) {
        Uri imageUri = null;
        try {
            // The authority must match a FileProvider declared for the app; for a file outside its
            // configured paths getUriForFile throws and null is returned.
            imageUri = FileProvider.getUriForFile(mContext, "com.ralsalia.weather.fileProvider", file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "uri =  %s   ", imageUri);
        return imageUri;
    }

}

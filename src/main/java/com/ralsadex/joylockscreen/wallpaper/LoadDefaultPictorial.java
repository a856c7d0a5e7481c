/*
 * Seeds the picture database once with pictures bundled in the app's assets. initDefault checks
 * and clears a stored one-time flag. It then copies each .png or .jpg in the assets picture
 * folder, plus the thumbnail with the same name, into the external files directory. It builds one
 * PictorialData record per picture, inserts the records through PictorialSQLiteOpenHelper and
 * marks that picture data exists. The flag is cleared before copying, so a failed copy is not
 * attempted again on a later call.
 */
package com.ralsadex.joylockscreen.wallpaper;

import android.content.Context;

import com.ralsadex.joylockscreen.utils.CollectionUtil;
import com.ralsadex.joylockscreen.utils.LogUtils;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;
import com.ralsadex.joylockscreen.wallpaper.dao.PictorialSQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class LoadDefaultPictorial {

    public static void initDefault(Context context) {
        if (SpUtils.needInitDefaultPictorial()) {
            LogUtils.info("sdk_unsplash", "initDefaultPictorialIfNecessary");
            SpUtils.setNeedInitDefaultPictorial(false);
            List<PictorialData> pictorialDataList = loadDefaultList(context, "defaultpics", "thumbnail");
            // Null means an exception was thrown while copying. An empty list, where no asset
            // matched, is still inserted but does not set the has-data flag.
            if (pictorialDataList != null) {
                PictorialSQLiteOpenHelper.getInstance().insertItems(pictorialDataList);
                if (!SpUtils.hasPictorialData() && !CollectionUtil.isEmpty(pictorialDataList)) {
                    SpUtils.setHasPictorialData(true);
                }
            } else {
                LogUtils.info("LoadDefaultPictorial", "pictorial data is null");
            }
        }
    }

    /**
     * copy default pictorial from assets to sd card
     */
    private static List<PictorialData> loadDefaultList(Context context, String realPictorialDir, String realThumbnailDir) {
        try {
            File filesDir = context.getExternalFilesDir(null);
            String[] list = context.getAssets().list(realPictorialDir);
            List<PictorialData> pictorialDataList = new ArrayList<PictorialData>(3);
            // count numbers only the copied images, starting at 1. It is used both as the picture
            // id and as an offset on the download time, so the third image gets picId "3" and a
            // time of now+3 ms, keeping each timestamp distinct.
            int count = 0;
            for (String fileName : list) {
                if (fileName.endsWith(".png") || fileName.endsWith(".jpg")) {
                    count++;
                    // pic
                    String filePath = realPictorialDir + File.separator + fileName;
                    File pic = new File(filesDir, filePath);
                    int picLength = copyAsset(context, pic, filePath);
                    // thumbnail
                    String thumbnailPath = realThumbnailDir + File.separator + fileName;
                    File thumb = new File(filesDir, thumbnailPath);
                    // The thumbnail folder must hold a file with the same name. If it does not,
                    // open throws and the whole load returns null.
                    int thumbLength = copyAsset(context, thumb, thumbnailPath);

                    PictorialData pictorialData = new PictorialData.Builder()
                    .setCollect_enable("1")
                    .setDelete_enable("1")
                    .setPath(pic.getAbsolutePath())
                    .setLength(Integer.toString(picLength))
                    .setSource_name("Travel")
                    .setThumbnail_path(thumb.getAbsolutePath())
                    .setThumbnail_length(Integer.toString(thumbLength))
                    .setType("static")
                    .setPicId(Integer.toString(count))
                    .setDownloadTime(String.valueOf(System.currentTimeMillis() + count))
                    .setIsCollected(false)
                    .build();
                    pictorialDataList.add(pictorialData);
                }
            }
            LogUtils.info("LoadDefaultPictorial", "copy default pics from assets to sd card success");
            return pictorialDataList;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.info("LoadDefaultPictorial", "copy default pics from assets to sd card failed");
        }
        return null;
    }

    /**
     * Streams one asset into outFile and returns the number of bytes written. A 2500-byte asset is
     * read as 1024 + 1024 + 452 and returns 2500. The nested finally blocks close the output
     * before the input, and any IO error is passed on to the caller.
     */
    private static int copyAsset(Context context, File outFile, String inPath) throws Exception {
        int size = 0;
        // The mkdirs result is ignored; if the folder cannot be created, the FileOutputStream
        // constructor throws instead.
        outFile.getParentFile().mkdirs();
        InputStream inputStream = context.getAssets().open(inPath);
        try {
            FileOutputStream outputStream = new FileOutputStream(outFile);
            try {
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = inputStream.read(buffer)) != -1) {
                    size = size + length;
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
        return size;
    }
}

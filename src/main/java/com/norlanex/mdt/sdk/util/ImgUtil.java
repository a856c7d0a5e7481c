/*
 * Decodes image bytes into an RGB_565 bitmap sized to fit a 627 by 1200 box while following the
 * source aspect ratio. A bounds-only pass reads the source size. calcTargetSize derives the fitted
 * width, and with its arguments swapped the fitted height. calcSampleSize picks a power-of-two
 * subsampling, and a final scale trims what subsampling leaves over.
 */
package com.norlanex.mdt.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImgUtil {

    private ImgUtil() {
    }

    public static Bitmap decodeBitmap(byte[] data) {
        Bitmap bitmap;

        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, o);

            int w = 627;
            int h = 1200;
            int width = o.outWidth;
            int height = o.outHeight;
            // Example: a 4000x3000 source gives _w 627. For _h, 1200*4000/3000 = 1600 exceeds 627,
            // so _h is 627/(4000/3000) = 470. Sample size 4 then decodes 1000x750, which is scaled
            // to 627x470.
            int _w = calcTargetSize(w, h, width, height);
            int _h = calcTargetSize(h, w, height, width);

            // RGB_8888 占用4byte/px ，RGB_565 占用2byte/px
            o.inJustDecodeBounds = false;
            o.inPreferredConfig = Bitmap.Config.RGB_565;
            o.inSampleSize = calcSampleSize(width, height, _w, _h);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, o);

            // 设置完inSampleSize之后，图片尺寸可能仍然超出要求的尺寸，这时候再做一次缩放
            if (bitmap != null && (bitmap.getWidth() > _w || bitmap.getHeight() > _h)) {
                // This step only shrinks: an image already within _w by _h, say 300x300, keeps its
                // own size.
                Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, _w, _h, true);
                bitmap.recycle();
                bitmap = bitmap2;
            }
        } catch (Exception e) {
            // Null data or any decoding exception returns null instead of throwing.
            bitmap = null;
        }
        return bitmap;
    }

    private static int calcTargetSize(int maxWidth, int maxHeight, int srcWidth,
                                      int srcHeight) {
        int targetWidth = maxWidth;
        if (maxWidth == 0 && maxHeight == 0) {
            targetWidth = srcWidth;
        } else if (maxWidth == 0) {
            // 如果只限定高，那么在保证src长宽比的情况下，缩放到指定高度
            targetWidth = (int) ((double) maxHeight / srcHeight * srcWidth);
        } else if (maxHeight != 0 && ((double) srcHeight / srcWidth) * targetWidth > maxHeight) {
            // 如果限定的高不为0，那么在保证maxWidth的情况下，需要判断宽度自适应的缩放结果，是否超过了maxHeight，
            targetWidth = (int) (maxHeight / ((double) srcHeight / srcWidth));
        }
        return targetWidth;
    }

    // 计算不超过缩放比例的最大的2的幂作为inSampleSize
    private static int calcSampleSize(int srcW, int srcH, int targetW, int targetH) {
        double minRatio = Math.min((double) srcW / targetW, (double) srcH / targetH);
        float sampleSize = 1.0F;
        while (sampleSize * 2.0F <= minRatio) {
            sampleSize = sampleSize * 2.0F;
        }
        return (int) sampleSize;
    }

}

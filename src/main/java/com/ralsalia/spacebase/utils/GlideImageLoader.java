/*
 * Supplies the banner library's image loader by handing each path object to Glide, which loads it
 * into the given ImageView.
 */
package com.ralsalia.spacebase.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Glide框架加载图片
 */

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path).into(imageView);
    }


}

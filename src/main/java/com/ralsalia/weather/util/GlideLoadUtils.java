/*
 * Wraps Glide image loading behind one shared instance. Each method checks that its context,
 * activity or fragment is usable, and logs under "ImageLoader" instead of loading when it is not.
 */
package com.ralsalia.weather.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideLoadUtils {
    private String TAG="ImageLoader";

    /**
     * The holder class is initialized only on the first getInstance call, and the JVM creates
     * INSTANCE exactly once without explicit locking.
     */
    private static class GlideLoadUtilsHolder{
        private static final GlideLoadUtils INSTANCE=new GlideLoadUtils();
    }

    public static GlideLoadUtils getInstance() {
        return GlideLoadUtilsHolder.INSTANCE;
    }

    /**
     * 加载图片
     */
    public void glideLoad(Context context, String path, ImageView iv,int defaultDrawable){

        // A null context only logs. When loading fails, the image view shows defaultDrawable as
        // its error image.
        if (context!=null){
            Glide.with(context).load(path).
                    error(defaultDrawable).crossFade().into(iv);
        }else{
            Log.i(TAG,"Picture loading failed,context is null");
        }
    }

    /**
     * 不使用缓存加载图片
     */
    @TargetApi(17)
    public void glideLoadWithoutCache(Activity activity, String path, ImageView iv){
        // isDestroyed needs API 17, hence @TargetApi(17). A non-null activity is required, since
        // it is dereferenced without a check.
        if(!activity.isDestroyed()){
            // Skipping the memory cache and disabling the disk cache makes each call fetch path
            // again, so a changed image at the same path appears.
            Glide.with(activity).load(path).
                    skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
        }else{

            Log.i(TAG,"Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * 加载图片
     */

    public void glideLoad(Fragment fragment, String path, ImageView iv,int defaultDrawable){

        // A fragment whose getActivity is null is not attached, so it is skipped instead of being
        // handed to Glide.
        if (fragment!=null&&fragment.getActivity()!=null){
            Glide.with(fragment).load(path).
                    error(defaultDrawable).crossFade().into(iv);
        }else{
            Log.i(TAG,"Picture loading failed,fragment is null");
        }
    }

    /**
     * Overload for the framework Fragment class, with the same attachment check as the support
     * version.
     */
    public void glideLoad(android.app.Fragment fragment, String path, ImageView iv, int defaultDrawable){

        if (fragment!=null&&fragment.getActivity()!=null){
            Glide.with(fragment).load(path).
                    error(defaultDrawable).crossFade().into(iv);
        }else{
            Log.i(TAG,"Picture loading failed,android.app.Fragment is null");
        }
    }

}

/*
 * Reads the picture path from the "path" extra, shows it with Glide, and enables the apply button
 * only when a path was given. Applying stores the path, switches the pictorial wallpaper off, asks
 * WallpaperProvider to reload, and posts a type 0 WallpaperEvent carrying the path before closing.
 */
package com.ralsadex.joylockscreen.settings.wallpaper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralsadex.joylockscreen.BaseActivity;
import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.common.eventbus.EventbusCenter;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.view.blur.WallpaperProvider;

import java.io.File;

/**
 * Previews a picked picture ("path" extra) and sets it as the lock screen wallpaper. A custom
 * wallpaper turns the pictorial wallpaper off, so it is not replaced.
 */
public class PreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        final String path = getIntent().getStringExtra("path");
        ImageView preview = (ImageView) findViewById(R.id.preview_image);
        if (path != null) {
            Glide.with(this).load(new File(path)).into(preview);
        }
        View apply = findViewById(R.id.preview_apply);
        // With no path the button stays disabled, so taps never reach the handler with a null
        // path.
        apply.setEnabled(path != null);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.setWallpaperPath(PreviewActivity.this, path);
                SpUtils.setPictorialEnabled(false);
                WallpaperProvider.getInstance().refreshWallpaper();
                EventbusCenter.getInstance().post(new WallpaperEvent(0, path));
                finish();
            }
        });
    }
}

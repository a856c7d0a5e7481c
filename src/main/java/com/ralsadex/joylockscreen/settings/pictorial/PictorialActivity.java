/*
 * Builds the pictorial settings screen. Two check boxes and a four-option radio group write their
 * choices straight to SpUtils as they change, and a grid shows thumbnails of the latest pictorial
 * pictures. Toggling the pictorial wallpaper also asks PictorialUpdater to refresh, while auto
 * switch and the interval are only stored. Tapping a thumbnail records a manual choice, hands its
 * position to PictorialUpdater and closes the screen.
 */
package com.ralsadex.joylockscreen.settings.pictorial;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.ralsadex.joylockscreen.BaseActivity;
import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.wallpaper.PictorialUpdater;
import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;
import com.ralsadex.joylockscreen.wallpaper.dao.PictorialDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictorial settings: the pictorial wallpaper on or off, automatic switching and its interval,
 * and the pictures, one of which can be picked as the wallpaper.
 */
public class PictorialActivity extends BaseActivity {
    /**
     * Radio button IDs in the order of the stored frequency values, so index 0 to 3 matches every
     * screen-off, 15 minutes, 1 hour and 3 hours.
     */
    private static final int[] FREQUENCY_IDS = {R.id.pictorial_frequency_0, R.id.pictorial_frequency_1,
            R.id.pictorial_frequency_2, R.id.pictorial_frequency_3};
    /**
     * Backs the thumbnail adapter directly. It is filled once in onCreate and nothing here changes
     * it afterwards, so the adapter never needs notifyDataSetChanged.
     */
    private final List<PictorialData> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictorial);

        bindCheckBox(R.id.pictorial_enable, SpUtils.isPictorialEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.setPictorialEnabled(isChecked);
                // Turning the pictorial wallpaper on or off changes what the lock screen shows, so
                // the updater refreshes at once.
                PictorialUpdater.getInstance().refresh();
            }
        });
        bindCheckBox(R.id.pictorial_auto, SpUtils.isPictorialAutoSwitch(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.setPictorialAutoSwitch(isChecked);
            }
        });
        RadioGroup frequency = (RadioGroup) findViewById(R.id.pictorial_frequency);
        // The stored value is clamped to 0..3 before indexing, so a stored 7 selects the last
        // option (3 hours) and a negative value selects the first, instead of throwing; the check
        // is made before the listener is attached, so it writes nothing.
        frequency.check(FREQUENCY_IDS[Math.min(3, Math.max(0, SpUtils.getWallpaperUpdateFrequency()))]);
        frequency.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button ID back to its position; checking the third button
                // stores 2 (hourly), and an ID not in the table stores nothing.
                for (int i = 0; i < FREQUENCY_IDS.length; i++) {
                    if (FREQUENCY_IDS[i] == checkedId) {
                        SpUtils.setWallpaperUpdateFrequency(i);
                    }
                }
            }
        });

        // The position of a tapped thumbnail in this list is handed unchanged to
        // PictorialUpdater.setIndex.
        pictures.addAll(PictorialDataManager.getInstance().getLatestPictorialData2());
        GridView grid = (GridView) findViewById(R.id.pictorial_grid);
        grid.setAdapter(new ThumbnailAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the picture as picked by hand, then passes its grid position to the
                // updater and closes the settings.
                SpUtils.setPictorialManuallySelected(true);
                PictorialUpdater.getInstance().setIndex(position);
                finish();
            }
        });
    }

    /**
     * Sets the stored state before attaching the listener, so restoring it does not trigger the
     * listener's write or refresh.
     */
    private void bindCheckBox(int id, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox box = (CheckBox) findViewById(id);
        box.setChecked(checked);
        box.setOnCheckedChangeListener(listener);
    }

    /**
     * Adapter over pictures; each item ID is simply its position.
     */
    private class ThumbnailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the grid's recycled ImageView when given one; only a newly created view gets
            // centre-crop scaling and a full-width cell 160 dp tall, for example 480 px at density
            // 3.0.
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = new ImageView(PictorialActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int height = (int) (160 * getResources().getDisplayMetrics().density);
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            // The thumbnail file is loaded on every bind, recycled views included, so a reused
            // cell shows its new picture rather than the old one.
            Glide.with(PictorialActivity.this).load(new File(pictures.get(position).getThumbnailPath())).into(image);
            return image;
        }
    }
}

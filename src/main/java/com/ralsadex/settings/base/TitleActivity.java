package com.ralsadex.settings.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.settings.R;

/**
 * Screen with a title bar (back, title, and room for more views in titleLayout) above the content
 * layout of the subclass. onCreate inflates the content, then calls initContent and setupContent.
 */
public abstract class TitleActivity extends AppCompatActivity {

    protected ViewGroup titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_title);
        titleLayout = (ViewGroup) findViewById(R.id.title_layout);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText(getTitleTextRes() != 0 ? getText(getTitleTextRes()) : getTitle());
        getLayoutInflater().inflate(getContentLayout(), (ViewGroup) findViewById(R.id.title_content));
        initContent();
        setupContent();
    }

    /**
     * Looks up the content views.
     */
    protected abstract void initContent();

    /**
     * Fills the content views and sets their listeners.
     */
    protected abstract void setupContent();

    protected abstract int getContentLayout();

    /**
     * The title; 0 shows the activity's label.
     */
    protected int getTitleTextRes() {
        return 0;
    }
}

/*
 * Holds a row of one add tile followed by preview items, and limits it to two pictures by hiding
 * the add tile. Item views are inflated from layout ids without being attached. bindItemView
 * receives the file path as its first argument: tapping the preview opens the file through a
 * FileProvider URI with read permission granted, and tapping close removes the item.
 */
package com.ralsadex.settings.feedback;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.settings.R;

import java.io.File;

public class FeedbackPictureView extends AbsPictureView {

    public FeedbackPictureView(Context context) {
        super(context);
    }

    public FeedbackPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createAddView(Context context) {
        return inflateItem(context, R.layout.layout_add_item, this);
    }

    @Override
    protected View createItemView(Context context) {
        return inflateItem(context, R.layout.layout_preview_item, this);
    }

    private View inflateItem(Context context, int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    protected void bindItemView(final Context context, final View view, Object... args) {
        // args[0] must be a String path; any other type throws ClassCastException.
        final String path = (String) args[0];
        view.findViewById(R.id.preview_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority is the package name plus ".fileProvider", and it has to match the
                // provider declared for this app or getUriForFile fails.
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path)), "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(view);
            }
        });
    }

    @Override
    public void addItem(View view) {
        super.addItem(view);
        // The child count includes the add tile, so a count of 3 means two pictures, and the add
        // tile is then hidden.
        if (getChildCount() - 1 == 2) {  // minus the add item child
            getAddView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void removeItem(View view) {
        super.removeItem(view);
        // A count of 2 after a removal means that one picture remains, so the add tile becomes
        // visible again.
        if (getChildCount() == 2) {
            getAddView().setVisibility(View.VISIBLE);
        }
    }
}

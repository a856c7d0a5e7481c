package com.ralsalia.weather;

import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * 该注解为ButterKnife框架生成，无需处理！！！
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
	protected T target;

	public MainActivity_ViewBinding(T target, Finder finder, Object source) {
		this.target = target;

		// findRequiredViewAsType fails if the layout lacks this id or the view has another type.
		target.ivTipsBottom = finder.findRequiredViewAsType(source, R.id.iv_tips_bottom, "field 'ivTipsBottom'", ImageView.class);
		target.flTips = finder.findRequiredViewAsType(source, R.id.fl_tips, "field 'flTips'", FrameLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// target is nulled below, so a second unbind fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.ivTipsBottom = null;
		target.flTips = null;

		this.target = null;
	}
}

/*
 * Places a banner view on an activity by wrapping it in a new RelativeLayout added to the window's
 * content frame. Its position comes from a bit mask built from the align constants. Horizontal and
 * vertical bits are read separately, and within each axis the first matching bit wins: left, then
 * centre, then right, and top, then centre, then bottom. removeYodo1BannerLayout undoes a set call
 * by emptying the banner's parent and detaching that wrapper.
 */
package com.drateno.advert.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class Yodo1BannerAlign {
	//Yodo1设置Banner的位置
	public static final int BannerAlignLeft = 1;
	/**
	 * The values are single bits meant to be combined with OR; for example, Left | Bottom = 33.
	 */
	public static final int BannerAlignHorizontalCenter = 2;
	public static final int BannerAlignRight = 4;
	public static final int BannerAlignTop = 8;
	public static final int BannerAlignVerticalCenter = 16;
	public static final int BannerAlignBottom = 32;

	/**
	 * For align 33, the tests give 1 and 32, so the banner sits bottom-left. With no bit for an
	 * axis, no rule is added and RelativeLayout places the view at the top or left.
	 */
	private static RelativeLayout.LayoutParams createLayoutParams(int align, int width, int height) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				width,
				height);
		if ((align & Yodo1BannerAlign.BannerAlignLeft) == 1) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		} else if ((align & Yodo1BannerAlign.BannerAlignHorizontalCenter) == 2) {
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		} else if ((align & Yodo1BannerAlign.BannerAlignRight) == 4) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		}
		if ((align & Yodo1BannerAlign.BannerAlignTop) == 8) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		} else if ((align & Yodo1BannerAlign.BannerAlignVerticalCenter) == 16) {
			lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		} else if ((align & Yodo1BannerAlign.BannerAlignBottom) == 32) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		}
		return lp;
	}

	public static RelativeLayout.LayoutParams getLayoutParams(int align) {
		return createLayoutParams(align, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	public static RelativeLayout.LayoutParams getLayoutParamsForSize(Activity activity, int align) {
		// 3.0 is used as the density only if reading the display metrics throws.
		float scale = 3.0f;
		try {
			scale = activity.getResources().getDisplayMetrics().density;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The fixed size is 320 by 50 dp. At density 2.0 this gives 640 by 100 pixels, and the
		// casts truncate any fraction.
		float w = 320.0f * scale;
		float h = 50.0f * scale;
		return createLayoutParams(align, (int) w, (int) h);
	}

	public static RelativeLayout getRel(Activity activity){
		// This requires the content view to be a FrameLayout. Each call adds another wrapper, so
		// two set calls without a remove stack two wrappers.
		FrameLayout contentView = (FrameLayout) activity.findViewById(android.R.id.content);
		RelativeLayout rel = new RelativeLayout(activity);
		contentView.addView(rel);
		return rel;
	}

	public static void removeYodo1BannerLayout(Activity activity, View view) {
		// Does nothing if the view is not attached. removeAllViews clears every child of the
		// parent, not only this view. The parent is detached only when it is a RelativeLayout
		// directly under the content frame, as getRel creates.
		if (((ViewGroup) view.getParent()) != null && ((ViewGroup) view.getParent()).getChildCount() > 0){
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeAllViews();
			ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
			if (parent instanceof RelativeLayout && contentView != null && parent.getParent() == contentView) {
				contentView.removeView(parent);
			}
		}
	}

	public static void setYodo1BannerLayout(Activity activity, View view, int align) {
		RelativeLayout rel = getRel(activity);
		view.setLayoutParams(getLayoutParams(align));
		rel.addView(view);
	}

	/**
	 * Unlike setYodo1BannerLayout, this gives the view a fixed pixel size instead of wrap_content.
	 */
	public static void setYodo1BannerLayoutForSize(Activity activity, ViewGroup view, int align) {
		RelativeLayout rel = getRel(activity);
		view.setLayoutParams(getLayoutParamsForSize(activity, align));
		rel.addView(view);
	}

}

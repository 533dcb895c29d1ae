/*
 * Declares the hooks an ad activity uses to get and control the content it hosts. Subclasses build
 * the view and handle completion; by default closing is allowed, start and stop do nothing, and
 * the view is wrapped and centred.
 */
package com.altavel.adsdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class AdActivityContentWrapper {

	public abstract View getContentView(Activity activity);
	
	public abstract void done();

	public boolean shouldClose() { return true; }
	
	public void startContent() {}

	public void stopContent() {}

	public ViewGroup.LayoutParams getContentLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}

/*
 * Scrolls the real-name fragment's scroll view down by 20% of that view's own height, doing
 * nothing while the view is not yet set.
 */
package com.drateno.anti.view.fragment;

import android.widget.ScrollView;

public class ScrollRunnable implements Runnable
{
    public final RealNameFragment fragment;
    
    public ScrollRunnable(RealNameFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        ScrollView scrollView = this.fragment.scrollView;
        if (scrollView != null) {
            scrollView.scrollTo(0, (int)(0.2 * scrollView.getHeight()));
        }
    }
}

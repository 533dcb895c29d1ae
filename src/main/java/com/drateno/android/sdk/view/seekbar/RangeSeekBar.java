/*
 * Adapts the platform SeekBar to OnRangeChangedListener so a single-thumb bar can serve callers
 * that expect a range.
 */
package com.drateno.android.sdk.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 年龄选择条：单滑块，进度变化通知 OnRangeChangedListener
 */
public class RangeSeekBar extends SeekBar {

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This replaces any SeekBar change listener set earlier, because it goes through
     * setOnSeekBarChangeListener.
     */
    public void setOnRangeChangedListener(final OnRangeChangedListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With one thumb the progress is both ends of the range; for example, progress 18
                // reports left 18.0 and right 18.0.
                listener.onRangeChanged(RangeSeekBar.this, progress, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The only thumb is always reported as the left one.
                listener.onStartTouch(RangeSeekBar.this, true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTouch(RangeSeekBar.this, true);
            }
        });
    }
}

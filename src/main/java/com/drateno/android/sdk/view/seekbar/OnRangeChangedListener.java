/*
 * Callbacks a RangeSeekBar uses to report value changes and the start and end of a touch drag.
 */
package com.drateno.android.sdk.view.seekbar;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTouch(RangeSeekBar view, boolean isLeft);

    void onStopTouch(RangeSeekBar view, boolean isLeft);
}

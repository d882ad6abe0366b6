/*
 * A ListView that disables itself in each constructor and measures with a very large height limit,
 * so it takes the full height of its rows.
 */
package com.lanrilor.privacy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import annotations.Nullable;

import annotation2.RequiresApi;

public final class AWPrivacyFragmentListView extends ListView {
  public AWPrivacyFragmentListView(@Nullable Context context) {
    super(context);
    // While disabled, the list does not respond to taps or selection on its rows.
    this.setEnabled(false);
  }

  public AWPrivacyFragmentListView(@Nullable Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.setEnabled(false);
  }

  public AWPrivacyFragmentListView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.setEnabled(false);
  }

  /**
   * The four-argument ListView constructor exists only from API level 21.
   */
  @RequiresApi(api = 21)
  public AWPrivacyFragmentListView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.setEnabled(false);
  }

  // Measure with the largest possible height so every item is laid out without scrolling.
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 536870911 is (1 << 29) - 1, about the largest size a MeasureSpec can carry next to its two
    // mode bits. Passed with AT_MOST, it lets ListView measure every row and take their summed
    // height, instead of the height the parent offered.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
  }

}

package com.roomorama.caldroid;

/**
 * Host of a {@link CaldroidView}: hears the view's bottom edge (in pixels) as it moves between
 * the week and the month mode, and when a month's row count changes it.
 */
public interface CalendarCallback {

    void onHeightAnimationUpdate(int newBottom);

    /**
     * True when the view starts opening to the month mode, false when it starts closing to the
     * week mode.
     */
    void onModeTransitionStart(boolean toMonth);

    void onAnimationFinished(int endBottom);

    void onHeightChanged(int height);

    void onMonthBottomChanged(int monthBottom);
}

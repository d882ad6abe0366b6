package com.jalvidor.unified.ui;

import android.view.View;

/**
 * Interface allowing the implementation to be swipe enabled.
 */
public interface Swipeable {

    /**
     * Return the SwipeableView for this interface.
     */
    SwipeableView getSwipeableView();

    /**
     * Enables or disables swiping.
     */
    void setSwipeEnabled(boolean enabled);

    /**
     * Is the implemented swipeable or not.
     */
    boolean isSwipeable();

    /**
     * The minimum swipe distance before a swipe takes effect.
     */
    float getMinAllowScrollDistance();

    /**
     * Dismiss the swipeable view.
     */
    void dismiss();

    /**
     * Wrapper for the view that is swiped.
     */
    class SwipeableView {

        public final View view;

        /**
         * Wraps the given view as is; no copy is made.
         */
        public SwipeableView(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }

        /**
         * Makes the view clickable and wraps it.
         */
        public static SwipeableView makeClickable(View view) {
            // Changes the passed view in place, then wraps that same view.
            view.setClickable(true);
            return new SwipeableView(view);
        }
    }


}

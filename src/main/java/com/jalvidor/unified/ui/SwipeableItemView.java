package com.jalvidor.unified.ui;

import android.view.View;

/**
 * An abstract representation of a view that can be swiped for an action
 */
public interface SwipeableItemView {

    /**
     * Allows or prevents the view from being swiped for an action
     */
    public void setSwipeEnabled(boolean enabled);

    /**
     * Return whether this view allows swipe
     */
    boolean isSwipeable();

    /**
     * Reset the swiped state of the view
     */
    void resetSwipeState();

    float getMinAllowScrollDistance();

    SwipeableView getSwipeableView();

    /**
     * Holds the view that receives swipes. Instances come only from wrap, because the constructor
     * is private.
     */
    static class SwipeableView {

        private final View view;

        public static SwipeableView wrap(View view) {
            // Every wrapped view is made clickable as a side effect.
            view.setClickable(true);

            return new SwipeableView(view);
        }

        private SwipeableView(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }
}

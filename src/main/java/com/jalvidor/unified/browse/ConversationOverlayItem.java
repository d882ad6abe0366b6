package com.jalvidor.unified.browse;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One block of the conversation view (its header, a message header or footer, a border, a block
 * of super-collapsed messages, a hero card), as {@link ConversationViewAdapter} lists them: the
 * item makes and binds its view, and keeps its place in the list and its measured height.
 */
public abstract class ConversationOverlayItem {

    /** The view the item was last bound to; null until it is bound. */
    public View view;

    private int height;

    private int position;

    /** One of the adapter's VIEW_TYPE_ values. */
    public abstract int getType();

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup parent);

    /** Binds the item to a view made by {@link #createView}; measureOnly when bound only to be measured. */
    public abstract void bindView(View view, boolean measureOnly);

    /** Whether the item sits right against the next one, with no gap between them. */
    public abstract boolean isContiguous();

    /** Binds the item again to a view that already shows it. */
    public void rebindView(View view) {
        bindView(view, false);
    }

    /** Hides the item's view. */
    public void hideView(View view) {
    }

    public boolean isExpanded() {
        return false;
    }

    /** Whether the view's height is to be measured (see {@link #setHeight}). */
    public boolean isMeasurable() {
        return false;
    }

    public boolean showsDivider() {
        return false;
    }

    /** Where the view sits in the space given to the item. */
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /** The view that takes the focus first; null when the item has none. */
    public View getFocusableView() {
        return null;
    }

    /** Whether the item shows the given message. */
    public boolean belongsToMessage(ConversationMessage message) {
        return false;
    }

    /** Gives the item the message's newer copy (see {@link #belongsToMessage}). */
    public void setMessage(ConversationMessage message) {
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

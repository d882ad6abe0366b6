package com.jalvidor.contacts.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Locale;

/**
 * The item view of the contact lists (browse, multi-select and the contact pickers). The list
 * fragments ask it on which side the contact photo stands by default.
 */
public class ContactListItemView extends FrameLayout {

    /** The side of the item the contact photo stands on. */
    public enum PhotoPosition { LEFT, RIGHT }

    public ContactListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The photo stands at the start of the item: left, or right in a right-to-left locale;
     * {@code opposite} puts it at the end.
     */
    public static PhotoPosition getDefaultPhotoPosition(boolean opposite) {
        final boolean rtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        return rtl != opposite ? PhotoPosition.RIGHT : PhotoPosition.LEFT;
    }
}

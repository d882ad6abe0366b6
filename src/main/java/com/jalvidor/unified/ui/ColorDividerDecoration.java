package com.jalvidor.unified.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.jalvidor.common.ui.RecyclerViewDivider;

/**
 * Draws the given drawable as a divider below each item of a list, across the list's width less
 * its padding (the custom mailbox list passes a plain colour). A drawable with no height of its
 * own, such as a colour, is drawn one pixel high. The drawing is RecyclerViewDivider's.
 */
public class ColorDividerDecoration extends RecyclerViewDivider {

    public ColorDividerDecoration(@NonNull final Drawable divider) {
        super(divider);
    }
}

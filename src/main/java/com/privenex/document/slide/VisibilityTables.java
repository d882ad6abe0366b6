/*
 * Nine fixed tables, each holding eight android.view.View visibility values, shared as static
 * arrays.
 */
package com.privenex.document.slide;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

public abstract class VisibilityTables {

    /**
     * Every table except fullShowMasks begins with VISIBLE; fullShowMasks holds INVISIBLE in all
     * eight slots.
     */
    public static final int[] fullHideMasks = new int[] {VISIBLE, GONE, GONE, GONE, GONE, GONE, GONE, GONE};
    public static final int[] fullShowMasks = new int[] {INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE};
    /**
     * The left and right tables differ only at index 5, the top and bottom tables only at index 6.
     */
    public static final int[] leftHideMasks = new int[] {VISIBLE, VISIBLE, GONE, VISIBLE, GONE, GONE, GONE, GONE};
    public static final int[] rightHideMasks = new int[] {VISIBLE, VISIBLE, GONE, VISIBLE, GONE, VISIBLE, GONE, GONE};
    public static final int[] topHideMasks = new int[] {VISIBLE, GONE, VISIBLE, VISIBLE, GONE, GONE, GONE, GONE};
    public static final int[] bottomHideMasks= new int[] {VISIBLE, GONE, VISIBLE, VISIBLE, GONE, GONE, VISIBLE, GONE};
    public static final int[] centerHideMasks = new int[] {VISIBLE, GONE, VISIBLE, VISIBLE, GONE, GONE, GONE, GONE};
    public static final int[] cornerHideMasks = new int[] {VISIBLE, GONE, VISIBLE, VISIBLE, GONE, GONE, GONE, VISIBLE};
    public static final int[] edgeHideMasks = new int[] {VISIBLE, GONE, GONE, GONE, VISIBLE, GONE, GONE, GONE};
}

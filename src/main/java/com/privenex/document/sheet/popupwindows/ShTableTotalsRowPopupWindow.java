/*
 * Shows a popup list of table totals-row functions at a given screen position and reports the
 * chosen row's index to a listener. start inflates the list, wires every row to the shared click
 * handler and marks the row at checkedIndex. A click maps the view ID back to its position in
 * mViewIDs, dismisses the popup and passes that position to onSelected. mPopupWindow is non-null
 * only while a popup is open, because the dismiss listener clears it.
 */
package com.privenex.document.sheet.popupwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.privenex.branovex6.R;

/**
 *
 * Table Totals Row Popup Windows Class
 *
 */
public class ShTableTotalsRowPopupWindow {

    //////////////////////////////////////////////////////////////////////////
    // Base Data
    //////////////////////////////////////////////////////////////////////////

    public Context mContext = null;

    /**
     * Array order defines the indices sent to the listener: 0 is none, 4 is max, 8 is var.
     */
    public int[] mViewIDs = {
            R.id.tv_shtabletotalsrow_none,
            R.id.tv_shtabletotalsrow_average,
            R.id.tv_shtabletotalsrow_count,
            R.id.tv_shtabletotalsrow_count_numbers,
            R.id.tv_shtabletotalsrow_max,
            R.id.tv_shtabletotalsrow_min,
            R.id.tv_shtabletotalsrow_sum,
            R.id.tv_shtabletotalsrow_stddev,
            R.id.tv_shtabletotalsrow_var
    };
    //////////////////////////////////////////////////////////////////////////
    // Public Interface
    //////////////////////////////////////////////////////////////////////////

    public interface ShTableTotalsRowPopupWindowListener {

        /** ShTableTotalsRowPopupWindowListener Callback
         * @param index
         */
        public void onSelected(int index);
        /** ShTableTotalsRowPopupWindowListener Callback
         */
        public void onCanceled();
    }

    //////////////////////////////////////////////////////////////////////////
    // Local Instance
    //////////////////////////////////////////////////////////////////////////

    public ShTableTotalsRowPopupWindowListener mListener = null;
    public LayoutInflater mLayoutInflater = null;
    public View mParentView = null;
    public PopupWindow mPopupWindow = null;

    //////////////////////////////////////////////////////////////////////////
    // Constructor / Create / Destroy / Pause / Resume
    //////////////////////////////////////////////////////////////////////////

    /** ShTableTotalsRowPopupWindow Constructor
     * @param context
     * @param parentView
     * @param listener
     */
    public ShTableTotalsRowPopupWindow(Context context, View parentView, ShTableTotalsRowPopupWindowListener listener) {
        mContext = context;
        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mParentView = parentView;
        mListener = listener;
    }


    //////////////////////////////////////////////////////////////////////////
    // Public Interface
    //////////////////////////////////////////////////////////////////////////

    /** Return PopupWindow Showing.
     * @return true is showing.
     */
    public boolean isShowing() {

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return true;
        }

        return false;
    }

    /** Start ShTableTotalsRowPopupWindow.
     * @param checkedIndex checked index
     * @param x x position of popup window.
     * @param y y position of popup window.
     */
    public void start(int checkedIndex, int x, int y) {

        // Calling start while the popup is open closes it and returns without reopening, so start
        // acts as a toggle.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            return;
        }

        View contentView = mLayoutInflater.inflate(R.layout.sh_table_totals_row_list_popup, null);

        // Each ID must exist in the inflated layout. Only the row whose position equals
        // checkedIndex is marked selected, so an out-of-range checkedIndex marks no row.
        for (int i = 0; i < mViewIDs.length; i++) {
            View view = contentView.findViewById(mViewIDs[i]);
            view.setOnClickListener(mOnClickListener);

            if (checkedIndex == i) {
                view.setSelected(true);
            }
        }

        mPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a touch outside the popup dismiss it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), ""));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field here keeps isShowing and start's toggle accurate after any
                // dismissal, including outside touches.
                mPopupWindow = null;
            }
        });

        mPopupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

        // x and y are applied with no gravity, in the window that holds mParentView.
        mPopupWindow.showAtLocation(mParentView, Gravity.NO_GRAVITY, x, y);
    }


    //////////////////////////////////////////////////////////////////////////
    // Public Event Interface
    //////////////////////////////////////////////////////////////////////////

    public View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int index = 0;
            int viewID = v.getId();

            // An unmatched ID falls back to index 0. For example, clicking the max row matches at
            // i = 4, so the listener gets onSelected(4).
            for (int i = 0; i < mViewIDs.length; i++) {
                if (mViewIDs[i] == viewID) {
                    index = i;
                    break;
                }
            }

            // Dismissing runs the dismiss listener first, so mPopupWindow is already null when
            // onSelected is called.
            mPopupWindow.dismiss();

            mListener.onSelected(index);
        }
    };
}

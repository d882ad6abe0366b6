/*
 * Shows a popup list of pivot-table item filter entries and sends the user's checked entries back
 * to the sheet engine. onStart must be called after construction: it rewrites the engine-supplied
 * labels and parallel flag arrays (dropping sort and apply slots, moving the empty-value entry
 * last), then builds and shows the popup and binds the list adapter. The adapter's click handler
 * and the hardware-key handler both change the shared mCheckedItemArr in place. Pressing OK passes
 * that array with mHandleId to EvInterface. Dismissal by any route clears the popup field and
 * turns off the fragment's filter-processing state.
 */
package com.privenex.document.sheet.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShPivotTablePopupWindow implements BTKeyEventListener.onBTKeyListener {

    /**
     * String labels that onStart compares against the engine-supplied entries to recognise the
     * fixed slots. The "N" variants mark numeric sort entries.
     */
    public interface ENGING_VALUE {
        public static final String ALL = "All";
        public static final String APPLY = "Apply";
        public static final String ASC_TEXT = "Ascending";
        public static final String ASC_NUM = "AscendingN";
        public static final String DESC_TEXT = "Descending";
        public static final String DESC_NUM = "DescendingN";
        public static final String EMPTY = "";
        public static final String FILTER_CANCEL = "FilterCancel";
    }

    /**
     * Positions of the fixed entries at the head of the engine arrays. onStart reads slots ALL to
     * APPLY unconditionally, so the arrays must hold at least four entries.
     */
    public interface FIXED_ITEM_INDEX {
        public static final int ALL = 0;
        public static final int ASC = 1;
        public static final int DESC = 2;
        public static final int APPLY = 3;
        public static final int EMPTY = 4;
    }

    private Activity mActivity;
    private SheetEditorFragment mSheetEditorFragment;
    private PopupWindow mPivotTablePopupWindow;

    /**
     * Row labels. onStart replaces the array with the trimmed and reordered list, and the adapter
     * is built from that result.
     */
    private String[] mFilterObjArr;
    /**
     * Parallel to mFilterObjArr. A true value confirms that the label in a fixed slot really is
     * that fixed entry, not a data value with the same text.
     */
    private boolean[] mFixedItemArr;
    /**
     * Per-row check state, parallel to the rows. It is changed in place by clicks and sent
     * unchanged to the engine on OK.
     */
    private boolean[] mCheckedItemArr;
    /**
     * Number of entries the arrays are treated as holding. onStart lowers it as fixed entries are
     * removed, and the click loops use it as their bound.
     */
    private int mCount;

    public Button mAcendingButton;
    public Button mDescendingButton;
    public Button mClearButton;
    public Button mCancelButton;
    public Button mOkButton;

    /**
     * Set in onStart from the apply slot's check state. When it stays false, the clear button is
     * disabled.
     */
    private boolean mIsEnableFilterCancel;

    private int mHandleId;
    private int mFocusedIndex;
    private int[] mCellPos;

    private View.OnKeyListener mBTkeyListener;

    /**
     * The arrays are kept by reference. Because onStart shifts mFixedItemArr and mCheckedItemArr
     * in place before replacing them, the caller's arrays are altered too.
     */
    public ShPivotTablePopupWindow(SheetEditorFragment sheetEditorFragment, int nDVHandleID, int nFocusedIndex, String[] filterObjArr, boolean[] fixedItem, boolean[] checkedItemArr, int nCount, int[] cellPos) {
        mSheetEditorFragment = sheetEditorFragment;
        mActivity = mSheetEditorFragment.getActivity();
        mHandleId = nDVHandleID;
        mFocusedIndex = nFocusedIndex;
        mFilterObjArr = filterObjArr;
        mFixedItemArr = fixedItem;
        mCheckedItemArr = checkedItemArr;
        mCount = nCount;
        mCellPos = cellPos;

        // The fragment wraps this object's onBTKey into a View.OnKeyListener, which is later
        // attached to the list and the buttons.
        mBTkeyListener = mSheetEditorFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);
    }

    public boolean isShowing() {
        if(mPivotTablePopupWindow != null && mPivotTablePopupWindow.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Adapter over the trimmed labels. Arrays.asList gives a fixed-size list backed by
     * mFilterObjArr, so this must be created after onStart has replaced that array.
     */
    public class CustomAdapter extends BaseAdapter
    {
        private List<String> mListString;

        public CustomAdapter()
        {
            mListString = Arrays.asList(mFilterObjArr);
        }

        @Override
        public int getCount() { return mListString.size(); }

        @Override
        public Object getItem(int position) { return mListString.get(position); }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_single_check_button, parent, false);
            }

            // Copied to a final local so the click listener below can capture the row position.
            final int index = position;

            CheckedTextView checkTextView = (com.privenex.common.control.custom.CheckedTextView) convertView.findViewById(R.id.autofilter_item);
            checkTextView.setText(mListString.get(index));
            checkTextView.setChecked(mCheckedItemArr[index]);

            if(isHoveringOn() == true) {
                checkTextView.setOnHoverListener(mSecHoverListener);
            }

            checkTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle the tapped row first. The rest of the handler keeps the All row
                    // consistent with the other rows.
                    mCheckedItemArr[index] = !mCheckedItemArr[index];
                    // Tapping All pushes its new state to every one of the first mCount rows.
                    if (index == FIXED_ITEM_INDEX.ALL) {
                        if (mCheckedItemArr[FIXED_ITEM_INDEX.ALL] == true) {
                            for (int i = 0; i < mCount; i++) {
                                mCheckedItemArr[i] = true;
                            }
                        } else if (mCheckedItemArr[FIXED_ITEM_INDEX.ALL] == false) {
                            for (int i = 0; i < mCount; i++) {
                                mCheckedItemArr[i] = false;
                            }
                        }
                    } else {
                        // Tapping any other row sets All to true only when rows 1 to mCount-1 are
                        // all checked. For example, with rows [All, a, b] and a checked, checking
                        // b turns All on and unchecking a turns it off.
                        boolean bFlag = true;
                        for (int i = 1; i < mCount; i++) {
                            if (mCheckedItemArr[i] == false) {
                                bFlag = false;
                                break;
                            }
                        }
                        mCheckedItemArr[FIXED_ITEM_INDEX.ALL] = bFlag;
                    }

                    if (mCheckedItemArr[FIXED_ITEM_INDEX.ALL] == false) {
                        boolean bCheck = true;
                        for (int i = 1; i < mCount; i++) {
                            if (mCheckedItemArr[i] == true) {
                                bCheck = false;
                                break;
                            }
                        }
                        if (bCheck == true) {
                            mOkButton.setEnabled(false);
                        } else {
                            mOkButton.setEnabled(false);
                        }
                    } else {
                        mOkButton.setEnabled(false);
                    }
                    // Redraws every visible row so the All row and bulk changes show at once.
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    /**
     * Builds an array of length nCount that keeps slot ALL and copies entries from index ASC
     * onward at the same positions. The tail beyond nCount is cut off. A source shorter than four
     * entries keeps only slot ALL.
     */
    private boolean[] removeAscDesFilterCancel(int nCount, boolean[] boolArr) {
        boolean[] retBooleanArr = new boolean[nCount];
        retBooleanArr[FIXED_ITEM_INDEX.ALL] = boolArr[FIXED_ITEM_INDEX.ALL];

        if(boolArr.length < FIXED_ITEM_INDEX.APPLY + 1) {
            return retBooleanArr;
        }

        System.arraycopy(boolArr, FIXED_ITEM_INDEX.ASC, retBooleanArr, FIXED_ITEM_INDEX.ASC, nCount - 1);
        return retBooleanArr;
    }

    /**
     * Rotates the entry at nFocus to position nCount-1 and shifts the entries between them left by
     * one. For example, nCount 5 and nFocus 2 turn [a,b,c,d,e] into [a,b,d,e,c]. This mirrors the
     * label list's remove-and-append of the empty-value entry.
     */
    private void moveNoFieldValueToEndOfList(int nCount, boolean[] boolArr, int nFocus) {
        boolean save = boolArr[nFocus];
        System.arraycopy(boolArr, nFocus + 1, boolArr, nFocus, nCount -1 - nFocus);
        boolArr[nCount - 1] = save;
    }

    public void onStart() {

        if(mFilterObjArr == null)
            return;

        // A mutable copy of the labels, because Arrays.asList alone cannot shrink.
        ArrayList<String> alFilterObjArr = new ArrayList<String>(Arrays.asList(mFilterObjArr));
        // Each fixed slot counts only if both its label and its fixed flag match. The sort slots
        // can hold either the text or the numeric variant.
        boolean bAll = mFilterObjArr[FIXED_ITEM_INDEX.ALL].equals(ENGING_VALUE.ALL) && mFixedItemArr[FIXED_ITEM_INDEX.ALL] == true;
        boolean bAsc = mFilterObjArr[FIXED_ITEM_INDEX.ASC].equals(ENGING_VALUE.ASC_TEXT) && mFixedItemArr[FIXED_ITEM_INDEX.ASC] == true;;
        boolean bDesc = mFilterObjArr[FIXED_ITEM_INDEX.DESC].equals(ENGING_VALUE.DESC_TEXT) && mFixedItemArr[FIXED_ITEM_INDEX.DESC] == true;;
        boolean bAscNum = mFilterObjArr[FIXED_ITEM_INDEX.ASC].equals(ENGING_VALUE.ASC_NUM) && mFixedItemArr[FIXED_ITEM_INDEX.ASC] == true;;
        boolean bDescNum = mFilterObjArr[FIXED_ITEM_INDEX.DESC].equals(ENGING_VALUE.DESC_NUM) && mFixedItemArr[FIXED_ITEM_INDEX.DESC] == true;;
        boolean bApply = mFilterObjArr[FIXED_ITEM_INDEX.APPLY].equals(ENGING_VALUE.APPLY) && mFixedItemArr[FIXED_ITEM_INDEX.APPLY] == true;;

        // The index is found before any rows are removed, so it matches positions in the flag
        // arrays at that moment.
        int nNoFieldValueIdx = alFilterObjArr.indexOf(ENGING_VALUE.EMPTY);

        if(bAll == true) {
            alFilterObjArr.set(0,mActivity.getText(R.string.dm_all).toString());
        }

        // The empty-value entry is relabelled with a localized string and moved to the end. Both
        // flag arrays are rotated the same way so they stay aligned with the labels.
        if(nNoFieldValueIdx != -1) {
            alFilterObjArr.remove(nNoFieldValueIdx);
            alFilterObjArr.add(mActivity.getText(R.string.dm_empty).toString());

            moveNoFieldValueToEndOfList(mCount, mFixedItemArr, nNoFieldValueIdx);
            moveNoFieldValueToEndOfList(mCount, mCheckedItemArr, nNoFieldValueIdx);
        }

        // The sort and apply slots are removed only when both sort entries are present as a
        // matching pair.
        if (bAsc == true && bDesc == true || bAscNum == true && bDescNum == true) {

            if (bApply == true) {
                mCount--;
                mIsEnableFilterCancel = mCheckedItemArr[3];
                // Apply is removed first because it has the highest index. Removing DESC before
                // ASC likewise keeps ASC at index 1. These calls take int arguments, so they
                // remove by position, not by value. For example, [All, Ascending, Descending,
                // Apply, x, y] with mCount 6 becomes [All, x, y] with mCount 3.
                alFilterObjArr.remove(FIXED_ITEM_INDEX.APPLY);
            }

            mCount = mCount - 2;
            alFilterObjArr.remove(FIXED_ITEM_INDEX.DESC);
            alFilterObjArr.remove(FIXED_ITEM_INDEX.ASC);
        }

        // Resizes both flag arrays to the reduced mCount.
        mFixedItemArr = removeAscDesFilterCancel(mCount,mFixedItemArr);
        mCheckedItemArr = removeAscDesFilterCancel(mCount, mCheckedItemArr);
        mFilterObjArr = alFilterObjArr.toArray(new String[0]);

        // Runs after the arrays are final, because the button state set while showing reads
        // mCheckedItemArr and mIsEnableFilterCancel.
        showPivotTablePopupWindow();

        View popupView = mPivotTablePopupWindow.getContentView();
        ListView list = (ListView) popupView.findViewById(R.id.list_data);
        list.setAdapter(new CustomAdapter());
        list.setOnKeyListener(mBTkeyListener);
    }

    /**
     * When All is checked, returns only the engine label "All", not the localized text. Otherwise
     * it returns the labels of the checked rows after row 0.
     */
    private String[] checkedStrings() {
        List<String> list = new ArrayList<String>();

        if (mCheckedItemArr[0] == true) {
            list.add("All");
            return list.toArray(new String[0]);
        }

        for (int i = 1; i < mCheckedItemArr.length; i++) {
            if (mCheckedItemArr[i] == true) {
                list.add(mFilterObjArr[i]);
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * Acts as a toggle: if the popup is already showing, it is dismissed and nothing new is built.
     */
    private void showPivotTablePopupWindow() {
        int width;
        int height;

        if (mPivotTablePopupWindow != null && mPivotTablePopupWindow.isShowing()) {
            mPivotTablePopupWindow.dismiss();
            mPivotTablePopupWindow = null;
            return;
        }

        LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.sh_autofilter_popup_window, null);

        // A down-touch whose coordinates fall outside the popup's width and height dismisses it.
        // Returning false lets the touch carry on to child views.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if ((x < 0) || (y < 0) ||
                            (x > mPivotTablePopupWindow.getWidth()) ||
                            (y > mPivotTablePopupWindow.getHeight())) {
                        mPivotTablePopupWindow.dismiss();
                    }
                }
                return false;
            }
        });

        mPivotTablePopupWindow = new PopupWindow(layout);
        mPivotTablePopupWindow.setFocusable(true);
        mPivotTablePopupWindow.setOutsideTouchable(true);
        mPivotTablePopupWindow.setBackgroundDrawable(null);
        mPivotTablePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field lets a later call build a fresh popup, and the fragment is
                // told that filtering has ended.
                mPivotTablePopupWindow = null;

                mSheetEditorFragment.setFilterProcessing(false);
            }
        });

        mAcendingButton = (Button) layout.findViewById(R.id.button_autofilter_sort_acending);
        mDescendingButton = (Button) layout.findViewById(R.id.button_autofilter_sort_descending);
        mClearButton = (Button) layout.findViewById(R.id.button_autofilter_clear);
        mCancelButton = (Button) layout.findViewById(R.id.button_autofilter_cancel);
        mOkButton = (Button) layout.findViewById(R.id.button_autofilter_ok);


        mAcendingButton.setOnKeyListener(mBTkeyListener);
        mDescendingButton.setOnKeyListener(mBTkeyListener);
        mClearButton.setOnKeyListener(mBTkeyListener);
        mCancelButton.setOnKeyListener(mBTkeyListener);
        mOkButton.setOnKeyListener(mBTkeyListener);

        mPivotTablePopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measuring unconstrained gives the layout's natural width. That width is then applied to
        // the popup and to the sort and clear buttons so they line up.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        width = layout.getMeasuredWidth();

        mAcendingButton.setWidth(width);
        mDescendingButton.setWidth(width);
        mClearButton.setWidth(width);

        mPivotTablePopupWindow.setWidth(width);

        // Fixed popup height in dip, chosen by orientation
        if(mSheetEditorFragment.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            height = Utils.dipToPixel(mActivity.getApplicationContext(), 429.33f);
            mPivotTablePopupWindow.setHeight(height);
        } else {
            height = Utils.dipToPixel(mActivity.getApplicationContext(), 333.33f);
            mPivotTablePopupWindow.setHeight(height);
        }

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPivotTablePopupWindow.dismiss();
            }
        });

        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the full check array, including the All slot at index 0, for the handle
                // given at construction.
                EvInterface.getInterface().ISheetPivotItemFilterCommand(mHandleId, mCheckedItemArr);
                mPivotTablePopupWindow.dismiss();
            }
        });

        // When a cell position is known, the popup is anchored under it. Otherwise it is centered
        // on the sheet surface.
        if(mCellPos != null) {

            int actionBarHeight = 0;
            int statusBarHeight = 0;

            // The status bar height is added only in portrait. In both orientations the action bar
            // height is added only while the bar is visible.
            if(mSheetEditorFragment.getOrientation() ==  Configuration.ORIENTATION_PORTRAIT) {
                actionBarHeight = mSheetEditorFragment.getMainActionBar().isShowing() ?
                        mSheetEditorFragment.getMainActionBar().getHeight() : 0;
                statusBarHeight = Utils.getStatusBarHeight(mSheetEditorFragment.getWindow());

            }else {
                actionBarHeight = mSheetEditorFragment.getMainActionBar().isShowing() ?
                        mSheetEditorFragment.getMainActionBar().getHeight() : 0;
                statusBarHeight = 0;

            }

            int popX = mSheetEditorFragment.getCellInfo().tActiveRange.nLeft;
            // The vertical position comes from element 3 of the cell position, shifted down by the
            // bars above the surface.
            int popY = mCellPos[3] + actionBarHeight + statusBarHeight;

            mPivotTablePopupWindow.showAtLocation(mSheetEditorFragment.getSurfaceView(), Gravity.NO_GRAVITY, popX, popY);
        } else {
            mPivotTablePopupWindow.showAtLocation(mSheetEditorFragment.getSurfaceView(), Gravity.CENTER, 0, 0);
        }

        if(mIsEnableFilterCancel == false) {
            mClearButton.setEnabled(false);
        }

        if(checkedStrings().length == 0)
        {
            mOkButton.setEnabled(false);
        }
        else
        {
            mOkButton.setEnabled(false);
        }

        if (isHoveringOn() == true) {
            setOnHover();
        }
    }

    /**
     * Shared hover feedback for buttons and list rows. Disabled views get none, and returning
     * false never consumes the hover event.
     */
    private View.OnHoverListener mSecHoverListener = new View.OnHoverListener() {

        @Override
        public boolean onHover(View view, MotionEvent event) {
            if (!view.isEnabled()) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    // Button is a subclass of TextView, so the Button test must come first to be
                    // reached.
                    if (view instanceof Button) {
                        ((Button) view).setTextColor(view.getResources().getColor(R.color.cm_menu_item_name_hovered));
                    } else if (view instanceof TextView) {
                        ((TextView) view).setTextColor(view.getResources().getColor(R.color.cm_menu_item_name_hovered));
                    }
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    if (view instanceof Button) {
                        ((Button) view).setTextColor(view.getResources().getColorStateList(R.color.actionbar_menu_text_color));
                    } else if (view instanceof TextView) {
                        ((TextView) view).setTextColor(view.getResources().getColorStateList(R.color.actionbar_menu_text_color));
                    }
                    break;
            }
            return false;
        }
    };

    private void setOnHover() {

        mAcendingButton.setOnHoverListener(mSecHoverListener);
        mDescendingButton.setOnHoverListener(mSecHoverListener);
        mClearButton.setOnHoverListener(mSecHoverListener);
        mCancelButton.setOnHoverListener(mSecHoverListener);
        mOkButton.setOnHoverListener(mSecHoverListener);
    }

    private boolean isHoveringOn() {
        return true;
    }

    /**
     * Dismissing here also runs the dismiss listener, which resets the popup field and the
     * filtering flag.
     */
    public void hide() {
        if (mPivotTablePopupWindow != null) {
            mPivotTablePopupWindow.dismiss();
        }
    }

    /**
     * Back and Escape close the popup and consume the key. All other keys return false so normal
     * handling continues.
     */
    @Override
    public boolean onBTKey(View v, int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                mPivotTablePopupWindow.dismiss();
                return true;
            case KeyEvent.KEYCODE_ENTER:
                // On key release in the list, Enter clicks the first child of the selected row.
                // This runs the same toggle logic as a tap, and it relies on each row's root being
                // a LinearLayout.
                if(v instanceof ListView && event.getAction() == KeyEvent.ACTION_UP) {
                    LinearLayout item = (LinearLayout) ((ListView) v).getSelectedView();
                    item.getChildAt(0).performClick();
                }
                break;
        }
        return false;
    }
}

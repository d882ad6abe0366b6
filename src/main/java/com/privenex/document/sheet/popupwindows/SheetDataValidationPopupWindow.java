/*
 * Shows a popup list of data-validation choices as radio rows at the spot the sheet gesture
 * handler reports, and on OK writes the chosen string into the cell through the sheet engine. The
 * constructor inflates the content view once and wires its touch, Cancel, OK and key handlers.
 * show wraps that same view in a new PopupWindow each time and attaches a fresh adapter.
 * mSelectedValue is shared between the adapter's radio clicks and the OK button, and the dismiss
 * listener nulls the window so that isShowing and show's toggle track it.
 */
package com.privenex.document.sheet.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.sheet.SheetEditGesture;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.branovex6.R;

import java.util.Arrays;
import java.util.List;

public class SheetDataValidationPopupWindow implements BTKeyEventListener.onBTKeyListener {

    private SheetEditorFragment mSheetEditorFragment;
    private Activity mActivity;
    private PopupWindow mDataValidationPopupWindow;
    public View popupView;
    public Button mCancelButton;
    public Button mOkButton;
    private String[] mtitleString;
    private View.OnKeyListener mBTkeyListener;
    /**
     * Index into mtitleString of the checked choice; -1 means none is checked, and OK then inserts
     * nothing.
     */
    private int mSelectedValue = -1;
    private ListView mlistView;
    private int[] mcellPosition;

    /**
     * selectedValue preselects a row, and titleString supplies both the row texts and the string
     * inserted on OK.
     */
    public SheetDataValidationPopupWindow(SheetEditorFragment sheetEditorFragment, String[] titleString, int[] cellPosition, int selectedValue) {
        mSheetEditorFragment = sheetEditorFragment;
        mActivity = mSheetEditorFragment.getActivity();
        mtitleString = titleString;
        mcellPosition = cellPosition;
        mSelectedValue = selectedValue;

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.sh_datavalidation_popup_window, null);
        popupView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch coordinates are relative to the popup view, so a down event with negative
                // coordinates or beyond the window's size lies outside the popup and dismisses it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    if ((x < 0) || (y < 0) || (x > mDataValidationPopupWindow.getWidth()) || (y > mDataValidationPopupWindow.getHeight())) {
                        mDataValidationPopupWindow.dismiss();
                    }
                }
                // Returning false lets the touch carry on to the child views.
                return false;
            }
        });

        mCancelButton = (Button) popupView.findViewById(R.id.button_datavalidation_cancel);
        mOkButton = (Button) popupView.findViewById(R.id.button_datavalidation_ok);

        mCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDataValidationPopupWindow.dismiss();
            }
        });

        mOkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 스트링 삽입
                if (mSelectedValue >= 0) {
                    // The string at the checked index is inserted: with choices {"Yes","No"} and
                    // the second row checked, "No" is sent.
                    SheetAPI.getInstance().sheetDropDownInput(mtitleString[mSelectedValue]);
                }
                mDataValidationPopupWindow.dismiss();
            }
        });

        // The key listener is obtained once here and attached to the list on each show, routing
        // keys to onBTKey.
        mBTkeyListener = mSheetEditorFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);


    }

    public void hide() {
        if (mDataValidationPopupWindow != null)
            mDataValidationPopupWindow.dismiss();
    }

    public boolean isShowing() {
        if (mDataValidationPopupWindow == null || !mDataValidationPopupWindow.isShowing())
            return false;
        else
            return true;
    }

    @Override
    public boolean onBTKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Escape and Back both close the popup and consume the key; all other keys pass
            // through.
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_BACK:
                mDataValidationPopupWindow.dismiss();
                return true;

        }
        return false;
    }

    public void show() {
        // Works as a toggle: calling show while the popup is open closes it instead.
        if (mDataValidationPopupWindow != null && mDataValidationPopupWindow.isShowing()) {
            mDataValidationPopupWindow.dismiss();
            mDataValidationPopupWindow = null;
            return;
        }

        // No size is given here; the width is set below from measuring the content, and the layout
        // mode wraps content.
        mDataValidationPopupWindow = new PopupWindow(popupView);

        mDataValidationPopupWindow.setFocusable(true);
        mDataValidationPopupWindow.setOutsideTouchable(true);
        mDataValidationPopupWindow.setBackgroundDrawable(null);
        mDataValidationPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mDataValidationPopupWindow = null;
            }
        });
        mDataValidationPopupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Measuring with unspecified specs gives the content's natural width.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int w = popupView.getMeasuredWidth();
        mDataValidationPopupWindow.setWidth(w);

        int x = ((SheetEditGesture) mSheetEditorFragment.getScreenView().getGestureProc()).getXforPopup();
        int y = ((SheetEditGesture) mSheetEditorFragment.getScreenView().getGestureProc()).getYforPopup();
        mDataValidationPopupWindow.showAtLocation(mSheetEditorFragment.getSurfaceView(), Gravity.NO_GRAVITY, x, y);

        // The list is set up after showAtLocation, on the content view the window now holds.
        mlistView = (ListView) mDataValidationPopupWindow.getContentView().findViewById(R.id.list_data);
        DataValidationAdapter adapter = new DataValidationAdapter();
        mlistView.setAdapter(adapter);
        mlistView.setOnKeyListener(mBTkeyListener);
        mlistView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    public class DataValidationAdapter extends BaseAdapter {
        /**
         * Fixed-size list view backed by mtitleString.
         */
        private List<String> ListString;

        public DataValidationAdapter() {
            ListString = Arrays.asList(mtitleString);
        }

        @Override
        public int getCount() {
            return ListString.size();
        }

        @Override
        public Object getItem(int arg0) {
            return ListString.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Rows are recycled through ViewHolder tags, so every call resets the text, the click
         * handler and the checked state.
         */
        @Override
        public View getView(int position, View convertview, final ViewGroup parent) {
            ViewHolder viewholder;
            final int index = position;
            if (convertview == null) {
                convertview = LayoutInflater.from(parent.getContext()).inflate(R.layout.sh_datavalidation_popup_window_item, parent, false);
                viewholder = new ViewHolder();
                viewholder.RadioButton = (RadioButton) convertview.findViewById(R.id.datavalidation_radiobutton);
                viewholder.TextView = (TextView) convertview.findViewById(R.id.datavalidation_textview);
                convertview.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertview.getTag();
            }
            viewholder.TextView.setText(ListString.get(index));

            // A radio click records the choice, then updates the visible rows directly instead of
            // waiting for the list to rebind them.
            viewholder.RadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // check radio button
                    mSelectedValue = index;
                    // getChildAt covers only rows currently on screen and returns null past them.
                    // Rows are matched by text, not by child index, because after scrolling child
                    // i is not list item i. If two choices share the same text, both visible
                    // radios end up checked.
                    for (int i = 0; i < ListString.size(); i++) {
                        View v = parent.getChildAt(i);
                        if (v != null) {
                            String string = ((ViewHolder) v.getTag()).TextView.getText().toString();
                            String string2 = ListString.get(mSelectedValue);
                            if (string.equals(string2)) {
                                ((ViewHolder) v.getTag()).RadioButton.setChecked(true);
                            } else {
                                ((ViewHolder) v.getTag()).RadioButton.setChecked(false);
                            }
                        }
                    }
                }
            });

            // Binding from mSelectedValue makes recycled rows and rows newly scrolled into view
            // show the current choice.
            if (index != mSelectedValue) {
                viewholder.RadioButton.setChecked(false);
            } else {
                viewholder.RadioButton.setChecked(true);
            }

            return convertview;
        }

        /**
         * Caches a row's two views in the row's tag.
         */
        public class ViewHolder {
            public RadioButton RadioButton;
            public TextView TextView;

            private ViewHolder() {}
        }

    }
}

/*
 * Shows a popup of delete choices just above an anchor button and reports the choice back to the
 * caller. The constructors that take string ids inflate the layout, label and wire the rows, give
 * the two main rows the same width, and build the PopupWindow. initButtonProcess must then bind
 * the anchor, whose click shows the popup. Row clicks go to the listener interfaces, and a true
 * return closes the popup. While the popup is open the anchor stays selected and swallows touches
 * until dismissal restores it, and Bluetooth keypad keys move the highlight, click the highlighted
 * row or dismiss.
 */
package com.privenex.document.word.popupwindows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;

public class MemoDeleteMoreMenuPopupWindow implements LocaleChangeListener, BTKeypadEventController.onBTKeyListener {
    public Context mContext;
    private PopupWindow mPopupWindow;
    public View mView;
    /**
     * Passed as both width and height in updateAnchorView, so PopupWindow.update only moves the
     * popup and keeps its current size.
     */
    private final int POPUP_WINDOW_IGNORE_VALUE = -1; // PopupWindow 팝업 표시 생략된 설정 값

    /**
     * String resource ids for the row labels; the shown and all-stop ids stay 0 unless the
     * five-argument constructor sets them, and initLayout only shows those rows when the id is
     * positive.
     */
    public int mCurrentStringId;
    public TextView mCurrentTextView;
    public int mAllStringId;
    public TextView mAllTextView;
    public int mShownStringId;
    public TextView mShownTextView;
    public int mAllStopStringId;
    public TextView mAllStopTextView;

    public LinearLayout mDeleteCurrent;
    public LinearLayout mDeleteAll;
    public LinearLayout mDeleteShown;
    public LinearLayout mDeleteAllStop;

    private onDeleteBtnClickListener mDeleteItemClickListener;
    /**
     * Set only by the four-argument initButtonProcess; while it is null, clicks on the shown and
     * all-stop rows leave the popup open and do nothing.
     */
    private onDeleteBtnExClickListener mDeleteExItemClickListener;

    /**
     * Assigned by initButtonProcess; show() and the no-argument updateAnchorView() both depend on
     * it being set first.
     */
    public View mAncrhoView;

    private BTKeypadEventController mBTKeypadEventController = null;
    private View.OnKeyListener mBTkeyListener = null;

    /**
     * The boolean returned by each click method decides whether the popup closes, and onPopupShow
     * runs at the end of show().
     */
    public interface onDeleteBtnClickListener {
        public boolean onCurrentItemClick();
        public boolean onAllItemClick();
        public void onPopupShow();
    }

    public interface onDeleteBtnExClickListener {
        public boolean onShownItemClick();
        public boolean onAllStopItemClick();
    }

    /**
     * Inflates nothing and builds no popup, so mView must be assigned before initLayout or
     * initPopupWindow can run.
     */
    public MemoDeleteMoreMenuPopupWindow(Context context) {
        mContext = context;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /**
     * Keeps whatever click listener is already stored and passes no view, so the soft keyboard is
     * not hidden.
     */
    public void initButtonProcess(View anchorView) {
        initButtonProcess(anchorView, mDeleteItemClickListener, null);
    }

    /**
     * mItemClickListener is a field initializer, so it is already non-null when a constructor
     * calls this method.
     */
    public void initLayout() {

        mDeleteCurrent = (LinearLayout) mView.findViewById(R.id.delete_current);
        mDeleteCurrent.setOnClickListener(mItemClickListener);
        mCurrentTextView = (TextView) mDeleteCurrent.findViewById(R.id.delete_current_textview);
        mCurrentTextView.setText(mCurrentStringId);

        mDeleteAll = (LinearLayout) mView.findViewById(R.id.delete_all);
        mDeleteAll.setOnClickListener(mItemClickListener);
        mAllTextView = (TextView) mDeleteAll.findViewById(R.id.delete_all_textview);
        mAllTextView.setText(mAllStringId);

        // When an optional id is 0 its row is never looked up, so mDeleteShown or mDeleteAllStop
        // stays null; later code checks for that.
        if (mShownStringId > 0) {
            mDeleteShown = (LinearLayout) mView.findViewById(R.id.shown_delete);
            mDeleteShown.setOnClickListener(mItemClickListener);
            mDeleteShown.setVisibility(View.VISIBLE);
            mShownTextView = (TextView) mDeleteShown.findViewById(R.id.shown_delete_textview);
            mShownTextView.setText(mShownStringId);
        }

        if (mAllStopStringId > 0) {
            mDeleteAllStop = (LinearLayout) mView.findViewById(R.id.delete_all_stop);
            mDeleteAllStop.setOnClickListener(mItemClickListener);
            mDeleteAllStop.setVisibility(View.VISIBLE);
            mAllStopTextView = (TextView) mDeleteAllStop.findViewById(R.id.delete_all_stop_textview);
            mAllStopTextView.setText(mAllStopStringId);
        }
    }

    public void initPopupWindow() {
        mPopupWindow = new PopupWindow(mView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup window receives key events for the Bluetooth keypad handler.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true); // 이게 설정되어야 터치하면 팝업이 닫친다
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * measure(0,0) uses unspecified specs, so each label reports its natural width; for example
     * 120 and 90 pixels give 120.
     */
    private int getBtnMeasureWidth() {
        int width_1 = 0;
        int width_2 = 0;
        mCurrentTextView.measure(0,0);
        width_1 = mCurrentTextView.getMeasuredWidth();
        mAllTextView.measure(0,0);
        width_2 = mAllTextView.getMeasuredWidth();

        if (width_1 > width_2) {
            return width_1;
        } else {
            return width_2;
        }
    }

    /**
     * Gives the current and all rows the wider label's width so they line up. The optional rows
     * are not resized.
     */
    private void updateButtonWidth() {
        int width = getBtnMeasureWidth();
        ViewGroup.LayoutParams lp = mDeleteCurrent.getLayoutParams();
        lp.width = width;
        lp = mDeleteAll.getLayoutParams();
        lp.width = width;
        mView.requestLayout();
    }

    private int getContentHeight() {
        int height;

        // Before the first layout pass the view's width is still 0, so the content is measured
        // without limits instead.
        if (mView.getWidth() == 0) {
            mView.measure(0, 0);
            height = mView.getMeasuredHeight();
        } else {
            height = mView.getHeight();
        }

        return height;
    }

    // x 좌표는 팝업의 중앙을 맞춘다
    private int getPopupPositionX(Rect anchorRect) {
        int anchorWidth = anchorRect.right - anchorRect.left;

        // Example: anchor left 100 and right 180 (width 80) with content width 200 gives 180 - 100
        // - 40 = 40, so the popup spans 40 to 240 and its center is 140, the anchor's center.
        return anchorRect.right - getContentWidth()/2 - anchorWidth/2;
    }

    // y 좌표는 팝업을 위로 표시한다
    private int getPopupPositionY(Rect anchorRect) {
        // Example: anchor top 500 and content height 150 give 350, so the popup's bottom edge
        // meets the anchor's top edge.
        return anchorRect.top - getContentHeight();
    }

    private int getContentWidth() {
        int width;

        if (mView.getWidth() == 0) {
            mView.measure(0, 0);
            width = mView.getMeasuredWidth();
        } else {
            width = mView.getWidth();
        }

        return width;
    }

    public void show() {
        mAncrhoView.setSelected(true);
        show(mAncrhoView);

        // Moves focus into the popup content so the key listener set in the constructor receives
        // keypad events.
        mView.requestFocusFromTouch();
        mView.requestFocus();

        // PopupWindow 표시된 상태에서는 Anchor 버튼 터치 안되도록 함
        mAncrhoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // PopupWindow가 사라질 때 Anchor 버튼도 되돌린다
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Removing the blocking touch listener is posted instead of done at once, so the
                // touch that closed the popup is still consumed and cannot reach the anchor's
                // click handler and reopen it.
                mAncrhoView.post(new Runnable() {
                    @Override
                    public void run() {
                        mAncrhoView.setOnTouchListener(null);
                    }
                });

                mAncrhoView.setSelected(false);

                // Clears the keypad highlight so the next showing starts with no row selected.
                setDeleteCurrentSelected(false);
                setDeleteAllSelected(false);
            }
        });
        if ( mDeleteItemClickListener != null ) {
            mDeleteItemClickListener.onPopupShow();
        }
    }

    private void show(View anchorView) {
        Rect rc = new Rect();
        // Global visible coordinates are used with NO_GRAVITY, so the x and y from the position
        // helpers are absolute screen offsets.
        anchorView.getGlobalVisibleRect(rc);
        mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, getPopupPositionX(rc), getPopupPositionY(rc));
    }

    // 현재 버튼의 선택 상태를 설정한다
    private void setDeleteCurrentSelected(boolean selected) {
        if (mDeleteCurrent != null) {
            mDeleteCurrent.setSelected(selected);
        }
    }

    // 모두 버튼의 선택 상태를 설정한다
    private void setDeleteAllSelected(boolean selected) {
        if (mDeleteAll != null) {
            mDeleteAll.setSelected(selected);
        }
    }

    public MemoDeleteMoreMenuPopupWindow(Context context, int currentId, int allId) {
        this(context, currentId, allId, null);
    }

    /**
     * The listener may be null; row clicks are then ignored until initButtonProcess supplies one.
     */
    public MemoDeleteMoreMenuPopupWindow(Context context, int currentId, int allId, onDeleteBtnClickListener listener) {
        mContext = context;
        mDeleteItemClickListener = listener;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        mView = layoutInflater.inflate(R.layout.btn_popupwindow_delete_layout, null);

        mCurrentStringId = currentId;
        mAllStringId = allId;

        initLayout();
        updateButtonWidth();
        initPopupWindow();

        // 블루투스 키패드 이벤트 처리
        mBTKeypadEventController = new BTKeypadEventController(this);
        mBTkeyListener = mBTKeypadEventController.getBTKeyOnKeyListener();
        mView.setOnKeyListener(mBTkeyListener);
        mView.setFocusable(true);
    }

    /**
     * No click listener is stored here, so one must come from initButtonProcess before any row
     * click does anything.
     */
    public MemoDeleteMoreMenuPopupWindow(Context context, int currentId, int allId, int shownId, int allStopId) {
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        mView = layoutInflater.inflate(R.layout.btn_popupwindow_delete_layout, null);

        mCurrentStringId = currentId;
        mAllStringId = allId;
        mShownStringId = shownId;
        mAllStopStringId = allStopId;

        initLayout();
        updateButtonWidth();
        initPopupWindow();

        // 블루투스 키패드 이벤트 처리
        mBTKeypadEventController = new BTKeypadEventController(this);
        mBTkeyListener = mBTKeypadEventController.getBTKeyOnKeyListener();
        mView.setOnKeyListener(mBTkeyListener);
        mView.setFocusable(true);
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without the main listener every row is ignored, including the shown and all-stop
            // rows that use the extended listener.
            if (mDeleteItemClickListener == null) {
                return ;
            }

            // 주의: 리스너에서 딜리트를 실행하고 true를 리턴하면 팝업은 닫힌다
            boolean close = false;

            // Dispatches on the clicked view's id; close stays false when the extended listener is
            // missing, so the popup stays open.
            if (v.getId() == R.id.delete_current) {
                close = mDeleteItemClickListener.onCurrentItemClick();
            } else if (v.getId() == R.id.delete_all) {
                close = mDeleteItemClickListener.onAllItemClick();
            } else if (v.getId() == R.id.shown_delete) {
                if(mDeleteExItemClickListener != null) {
                    close = mDeleteExItemClickListener.onShownItemClick();
                }
            } else if (v.getId() == R.id.delete_all_stop) {
                if(mDeleteExItemClickListener != null) {
                    close = mDeleteExItemClickListener.onAllStopItemClick();
                }
            }

            if (close) {
                mPopupWindow.dismiss();
            }
        }
    };

    public void updateAnchorView() {
        updateAnchorView(mAncrhoView);
    }

    /**
     * Enables the shown row only when at least one reviewer has bShow false. Zero reviewers, or no
     * successful lookup, leaves it disabled.
     */
    private void setShownButtonEnabled() {
        if( mShownStringId > 0 ) {
            boolean result = false;
            int nReviewerCount = TraceAPI.getInstance().getTotalReviewerNameCount();
            if( nReviewerCount > 0 ) {
                EV.WORD_REVIEWER_INFO reviewerInfo = EvInterface.getInterface().EV().getWordReviewerInfo();
                // One reviewer info object is cleared once and then filled by getReviewerInfo for
                // each index in turn; indexes whose lookup returns false are skipped.
                reviewerInfo.clear();

                for( int i=0; i <nReviewerCount; ++i ) {
                    if( TraceAPI.getInstance().getReviewerInfo(i, reviewerInfo) == true ) {
                        if( reviewerInfo.bShow == false ) {
                            result = true;
                            break;
                        }
                    }
                }
            }
            if( mDeleteShown != null ) {
                mDeleteShown.setEnabled(result);
            }
        }
    }

    public void initButtonProcess(View anchorView, View viewToHideIME) {
        initButtonProcess(anchorView, mDeleteItemClickListener, viewToHideIME);
    }

    /**
     * Replaces the stored listener. A null viewToHideIME skips hiding the keyboard but still shows
     * the popup.
     */
    public void initButtonProcess(final View anchorView, onDeleteBtnClickListener listener, final View viewToHideIME) {
        mDeleteItemClickListener = listener;

        mAncrhoView = anchorView;
        anchorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (viewToHideIME != null) {
                    imm.hideSoftInputFromWindow(viewToHideIME.getWindowToken(), 0); // 소프트키패드 숨기기
                }
                show();
            }
        });
    }

    /**
     * Also stores the extended listener, and after showing it recomputes whether the shown row is
     * enabled, so it reflects the reviewer state at each opening.
     */
    public void initButtonProcess(final View anchorView, onDeleteBtnClickListener listener, onDeleteBtnExClickListener exListener, final View viewToHideIME) {
        mDeleteItemClickListener = listener;
        mDeleteExItemClickListener = exListener;

        mAncrhoView = anchorView;
        anchorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(viewToHideIME.getWindowToken(), 0); // 소프트키패드 숨기기
                show();
                setShownButtonEnabled();
            }
        });
    }

    /**
     * Posted so the anchor's position is read after pending layout. A null anchor is ignored, and
     * only the popup's position is updated.
     */
    public void updateAnchorView(final View anchorView) {
        if (anchorView == null) {
            return ;
        }

        anchorView.post(new Runnable() {

            @Override
            public void run() {
                Rect rc = new Rect();
                anchorView.getGlobalVisibleRect(rc);
                mPopupWindow.update(getPopupPositionX(rc), getPopupPositionY(rc), POPUP_WINDOW_IGNORE_VALUE, POPUP_WINDOW_IGNORE_VALUE, true);
            }
        });
    }

    /**
     * Reloads only the two main labels for the new locale, then re-equalizes their widths and
     * moves the popup to match the new size.
     */
    @Override
    public void onLocaleChanged() {

        mCurrentTextView.setText(mCurrentStringId);
        mAllTextView.setText(mAllStringId);
        updateButtonWidth();
        updateAnchorView();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled, so each press acts once and key-up events pass through.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (keyCode) {
        // Ends with the current row selected and the all row cleared in every case; if current is
        // already selected nothing changes.
        case KeyEvent.KEYCODE_DPAD_UP: {
            if (mDeleteCurrent == null || !mDeleteCurrent.isSelected()) {
                if (mDeleteAll != null && mDeleteAll.isSelected()) {
                    setDeleteCurrentSelected(true);
                    setDeleteAllSelected(false);
                } else {
                    setDeleteCurrentSelected(true);
                    setDeleteAllSelected(false);
                }
            }

            return true;
        }

        // Moves the highlight from current to all, keeps it on all, and selects current when
        // nothing is highlighted. Keys never reach the optional rows.
        case KeyEvent.KEYCODE_DPAD_DOWN: {
            if (mDeleteCurrent != null && mDeleteCurrent.isSelected()) {
                setDeleteCurrentSelected(false);
                setDeleteAllSelected(true);
            } else if (mDeleteAll != null && mDeleteAll.isSelected()) {
                setDeleteCurrentSelected(false);
                setDeleteAllSelected(true);
            } else {
                setDeleteCurrentSelected(true);
                setDeleteAllSelected(false);
            }

            return true;
        }

        // performClick goes through mItemClickListener, so Enter follows the same close rule as a
        // touch.
        case KeyEvent.KEYCODE_ENTER: {
            if (mDeleteCurrent != null && mDeleteCurrent.isSelected()) {
                mDeleteCurrent.performClick();
            } else if (mDeleteAll != null && mDeleteAll.isSelected()) {
                mDeleteAll.performClick();
            }

            return true;
        }

        // Dismissing also runs the dismiss listener set in show(), which resets the anchor and
        // clears the highlight.
        case KeyEvent.KEYCODE_DEL:
        case KeyEvent.KEYCODE_ESCAPE:
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();    // BTKeypad Esc Key, Del Key Event
            }
            return true;
        }

        // Other keys are reported as not handled, so they continue to their default handling.
        return false;
    }
}

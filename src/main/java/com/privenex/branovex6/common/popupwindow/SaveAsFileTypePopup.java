/*
 * Shows a popup grid of buttons under an anchor view, one button per name from onSaveTypeList(),
 * and reports the text of the tapped button to an onExtensionSelectListener. initButtonProcess
 * wires the anchor so that a click hides the soft keyboard and calls show(). The first show()
 * builds the popup and grid lazily, then places it right-aligned to the anchor's right edge and
 * just below it. While the popup is open the anchor swallows its own touches, and this is undone
 * after dismissal. A button click marks that button selected, notifies the listener and dismisses
 * the popup.
 */
package com.privenex.branovex6.common.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.PopupWindow;

import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class SaveAsFileTypePopup {
    /**
     * Buttons wrap in rows of five: column LEFT_BUTTON gets the left-edge drawable, column
     * RIGHT_BUTTON the right-edge one, and column CUSTOM_WIDTH_CENTER_BUTTON a fixed width of
     * CUSTOM_WIDTH dp.
     */
    private final int MAX_COLUMN = 5;
    private final int LEFT_BUTTON = 0;
    private final int RIGHT_BUTTON = 4;
    /**
     * Passed as width and height to PopupWindow.update so the popup moves but keeps its current
     * size.
     */
    private final int POPUP_WINDOW_IGNORE_VALUE = -1;
    private final int CUSTOM_WIDTH_CENTER_BUTTON = 2;
    private final float CUSTOM_WIDTH = 62.67f;
    /**
     * The grid reads these only when it is built on the first show, so they must be replaced
     * before that to take effect.
     */
    public int mBtnMultiLeftRes = R.drawable.btn_multi_left_selector_common;
    public int mBtnMultiRightRes = R.drawable.btn_multi_right_selector_common;
    public int mBtnMultiCenterRes = R.drawable.btn_multi_center_selector_common;

    private Context mContext;
    private PopupWindow mPopupWindow;
    private GridLayout mSaveTypeListGridLayout;
    private View mView;
    private Button mSelectedView;
    private View mAnchorView;
    private onExtensionSelectListener mOnItemSelectListener;
    private View.OnClickListener mButtonClickListener;

    public interface onExtensionSelectListener {
        void onItemSelect(String selection);
    }

    public SaveAsFileTypePopup(Context context) {
        mContext = context;
    }

    /**
     * Built once and shared by every button in the grid, so mSelectedView is tracked across all of
     * them.
     */
    private View.OnClickListener getButtonClickListener() {
        if (null != mButtonClickListener) {
            return mButtonClickListener;
        }

        mButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button btn = (Button) v;

                // 선택한 형식 설정
                if (null != mOnItemSelectListener) {
                    mOnItemSelectListener.onItemSelect(btn.getText().toString());
                }

                // Clearing the old selection first keeps at most one button in the selected state.
                if(mSelectedView != null) mSelectedView.setSelected(false);
                btn.setSelected(true);

                mSelectedView = btn;

                // PopupWindow 제거
                mPopupWindow.dismiss();
            }
        };

        return mButtonClickListener;
    }

    /**
     * 갯수에 따라 PopupWindow 의 Width 가 틀려지므로 반환 값을 획득하여 사용해야 한다.
     */
    private int getContentWidth() {
        // Before the first layout the width is still 0, so the view is measured unconstrained
        // instead; subtracting the right padding makes the popup's visible edge, not its padding,
        // line up with the anchor's right edge.
        int contentWidth;
        if(mView.getWidth() == 0) {
            mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            contentWidth = mView.getMeasuredWidth() - mView.getPaddingRight();
        } else {
            contentWidth = mView.getWidth() - mView.getPaddingRight();
        }

        return contentWidth;
    }

    private void initGridLayout() {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final ArrayList<String> nameList = onSaveTypeList();
        final int BUTTON_COUNT = nameList.size();

        for (int i=0; i<BUTTON_COUNT; i++) {
            View item = inflater.inflate(R.layout.save_as_type_item, null);
            Button btn = (Button) item.findViewById(R.id.button);

            btn.setText(nameList.get(i));
            btn.setOnClickListener(getButtonClickListener());

            // The last button always gets the right-edge drawable so a short final row still
            // closes off, e.g. 7 names give left, center, center, center, right, left, right.
            if(i != BUTTON_COUNT -1) {
                switch (i % MAX_COLUMN) {
                    case LEFT_BUTTON:
                        btn.setBackgroundResource(mBtnMultiLeftRes);
                        break;
                    case RIGHT_BUTTON:
                        btn.setBackgroundResource(mBtnMultiRightRes);
                        break;
                    default:
                        btn.setBackgroundResource(mBtnMultiCenterRes);
                        break;
                }
            } else {
                btn.setBackgroundResource(mBtnMultiRightRes);
            }

            // 각 Row 의 세 번째 버튼 폭 설정
            boolean isThirdButton = false;
            // With fewer than five names there is no full row, so no button gets the custom width;
            // with 5 or more, indices 2, 7, 12 and so on do.
            if(BUTTON_COUNT >= MAX_COLUMN) {
                isThirdButton = (i % MAX_COLUMN == CUSTOM_WIDTH_CENTER_BUTTON)? true : false;
            }

            if(isThirdButton == true) {
                btn.setWidth(Utils.dipToPixel(mContext, CUSTOM_WIDTH));
            }

            mSaveTypeListGridLayout.addView(item);
        }
    }

    private void initPopupWindow() {
        // The grid is filled here, once; later changes to onSaveTypeList() do not rebuild it.
        mView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_save_as, null, false);

        mSaveTypeListGridLayout = (GridLayout) mView.findViewById(R.id.save_as_gridview);
        initGridLayout();

        mPopupWindow = new PopupWindow(
                mView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // 외부 영역 터치 시 PopupWindow 삭제를 위한 Focus 설정
        mPopupWindow.setFocusable(true);
        // Focusable plus outside-touchable with a non-null background lets a touch outside the
        // popup dismiss it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The hideImeView window token is used to close the keyboard before the popup opens so the
     * keyboard does not cover it.
     */
    public void initButtonProcess(final View anchorView, onExtensionSelectListener listener, final View hideImeView) {
        mOnItemSelectListener = listener;
        mAnchorView = anchorView;
        anchorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(hideImeView.getWindowToken(), 0);
                show();
            }
        });

    }

    /**
     * Returns false before the first show, when the popup does not exist yet.
     */
    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * Returns an empty list here, which yields an empty grid; the names shown come from whatever
     * overrides this.
     */
    public ArrayList<String> onSaveTypeList() {
        return new ArrayList<String>();
    }

    /**
     * show() installs its own dismiss listener each time it runs, which replaces any listener set
     * here.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mPopupWindow.setOnDismissListener(listener);
    }

    public void show() {
        if (mAnchorView == null) return;
        // The anchor stays in its selected state for as long as the popup is open; the dismiss
        // listener below clears it.
        mAnchorView.setSelected(true);
        show(mAnchorView);

        // PopupWindow 표시 중에는 Anchor View 의 Touch 이벤트를 소비한다.
        mAnchorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removing the touch blocker on a later message rather than at once keeps the
                // outside touch that closed the popup from also reaching the anchor and reopening
                // it.
                mAnchorView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Touch 이벤트 소비 해제
                        mAnchorView.setOnTouchListener(null);
                    }
                });

                mAnchorView.setSelected(false);
            }
        });
    }

    public void updateAnchorView() {
        updateAnchorView(mAnchorView);
    }

    /**
     * Waits 150 ms before reading the anchor position, then moves the popup to the same
     * right-aligned spot below the anchor without resizing it.
     */
    private void updateAnchorView(final View anchorView) {
        if (anchorView == null) return;

        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect anchor = new Rect();
                anchorView.getGlobalVisibleRect(anchor);
                mPopupWindow.update(anchor.right - getContentWidth(), anchor.bottom, POPUP_WINDOW_IGNORE_VALUE, POPUP_WINDOW_IGNORE_VALUE);
            }
        }, 150);
    }

    public void show(View anchorView) {
        if (mPopupWindow == null) {
            initPopupWindow();
        }

        Rect anchor = new Rect();
        anchorView.getGlobalVisibleRect(anchor);
        // x = anchor.right - content width, e.g. an anchor ending at 600 px with a 400 px content
        // width puts the popup's left edge at 200.
        mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchor.right - getContentWidth(), anchor.bottom);
    }
}

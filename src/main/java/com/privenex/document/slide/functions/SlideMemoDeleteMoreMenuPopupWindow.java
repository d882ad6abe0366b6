/*
 * Builds a popup menu with three delete choices for slide memos: the current item, the current
 * page and everything. Each tap is passed to an onSlideDeleteBtnClickListener, whose boolean
 * answer decides whether the popup closes. The constructor inflates the layout, stores the three
 * label string ids, wires the rows, gives them a common width, builds the popup and applies the
 * slide style, in that order. initButtonProcess turns an anchor view into the trigger that hides
 * the soft keyboard and shows the popup. onLocaleChanged reloads the labels and recomputes the
 * width.
 */
package com.privenex.document.slide.functions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.word.popupwindows.MemoDeleteMoreMenuPopupWindow;
import com.privenex.branovex6.R;

public class SlideMemoDeleteMoreMenuPopupWindow extends MemoDeleteMoreMenuPopupWindow {

    /**
     * String resource id for the current-page row label; onLocaleChanged applies it again so the
     * text follows the new locale.
     */
    public int mCurrentDeleteStringId;

    /**
     * Receives row taps; initButtonProcess can replace it, and while it is null every tap is
     * ignored.
     */
    private onSlideDeleteBtnClickListener mDeleteItemClickListener;

    private LinearLayout mDeleteCurrentPage;

    private TextView mCurrentDeleteTextView;


    public SlideMemoDeleteMoreMenuPopupWindow(final Context contaxt,
            int currentStringId, int currentDeleteStringId, int allStringId,
            onSlideDeleteBtnClickListener deleteItemClickListener) {
        super(contaxt);
        this.mDeleteItemClickListener = deleteItemClickListener;

        // mView must be inflated before initSlideLayout, because every row lookup below goes
        // through it.
        mView = LayoutInflater.from(mContext).inflate(R.layout.btn_popupwindow_delete_layout, null);

        // The ids are stored before initSlideLayout because that method sets the current-page
        // label from mCurrentDeleteStringId.
        mCurrentStringId = currentStringId;
        mCurrentDeleteStringId = currentDeleteStringId;
        mAllStringId = allStringId;

        initSlideLayout();
        updateButtonWidth();

        initPopupWindow();

        applyStyleType();
    }

    /**
     * Measures each label with no size limit and returns the widest, e.g. widths 120, 180 and 90
     * give 180.
     */
    private int getBtnMeasureWidth(){
        mCurrentTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int currentMaxWidth = mCurrentTextView.getMeasuredWidth();

        mCurrentDeleteTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int currentDeleteMaxWidth = mCurrentDeleteTextView.getMeasuredWidth();

        mAllTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int allMaxWidth = mAllTextView.getMeasuredWidth();

        return Math.max(currentMaxWidth, Math.max(currentDeleteMaxWidth, allMaxWidth));
    }

    private void initSlideLayout() {
        // The inherited setup runs first; the lines below then use mDeleteCurrent and mDeleteAll
        // from it and give all three rows the same dispatcher.
        super.initLayout();

        mDeleteCurrentPage = (LinearLayout) mView.findViewById(R.id.delete_current_page_all);
        // The current-page row is forced visible whatever its visibility is in the layout.
        mDeleteCurrentPage.setVisibility(View.VISIBLE);
        mDeleteCurrentPage.setOnClickListener(mItemClickListener);

        mDeleteCurrent.setOnClickListener(mItemClickListener);
        mDeleteAll.setOnClickListener(mItemClickListener);

        mCurrentDeleteTextView = (TextView) mDeleteCurrentPage.findViewById(R.id.delete_current_page_textview);
        mCurrentDeleteTextView.setText(mCurrentDeleteStringId);
    }


    /**
     * Sets all three rows to the widest label's width so they line up, then requests a new layout
     * so the changed widths take effect.
     */
    private void updateButtonWidth() {
        // 텍스트를 가장 긴걸로 기준한다. 3개 버튼이 같은 사이즈를 유지한다.
        int fitWidth = this.getBtnMeasureWidth();
        mDeleteCurrent.getLayoutParams().width = fitWidth;
        mDeleteCurrentPage.getLayoutParams().width = fitWidth;
        mDeleteAll.getLayoutParams().width = fitWidth;
        mView.requestLayout();
    }

    public void applyStyleType() {
        // All three rows share the slide popover background selector.
        int resID = GUIStyleInfo.getPopoverItemBGSelector(GUIStyleInfo.StyleType.eSlide);
        mDeleteCurrent.setBackgroundResource(resID);
        mDeleteCurrentPage.setBackgroundResource(resID);
        mDeleteAll.setBackgroundResource(resID);
    }

    /**
     * Replaces the listener given to the constructor and takes over the anchor's click listener.
     * On each click, the keyboard is hidden using hideImeView's window token before the popup is
     * shown.
     */
    public void initButtonProcess(View anchorView, onSlideDeleteBtnClickListener listener, final View hideImeView) {
        mDeleteItemClickListener = listener;
        mAncrhoView = anchorView;
        anchorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(hideImeView.getWindowToken(), 0);
                show();
            }
        });
    }

    @Override
    public void onLocaleChanged() {
        // Labels are set again from their ids so they resolve in the new locale, and widths are
        // recomputed because translated text can change length.
        mCurrentTextView.setText(mCurrentStringId);
        mAllTextView.setText(mAllStringId);
        mCurrentDeleteTextView.setText(mCurrentDeleteStringId);

        updateButtonWidth();
        updateAnchorView();
    }

    /**
     * This initializer runs after super() returns and before the constructor body, so it is set
     * when initSlideLayout attaches it. Taps are dispatched by view id; an unmatched id leaves
     * isDismiss false, so the popup stays open.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if ( null == mDeleteItemClickListener )
                return;
            boolean isDismiss = false;

            switch(view.getId()) {
                case R.id.delete_current:
                    isDismiss = mDeleteItemClickListener.onCurrentItemClick();
                    break;
                case R.id.delete_current_page_all:
                    isDismiss = mDeleteItemClickListener.onCurrentPageDeleteClick();
                    break;
                case R.id.delete_all:
                    isDismiss = mDeleteItemClickListener.onAllItemClick();
                    break;
            }

            // The popup closes only when the callback returned true.
            if ( isDismiss )
                getPopupWindow().dismiss();
        }
    };

    /**
     * Adds the current-page callback to the inherited ones; as with them, returning true closes
     * the popup.
     */
    public interface onSlideDeleteBtnClickListener extends onDeleteBtnClickListener {
        public boolean	onCurrentPageDeleteClick();
    }
}

package com.jalvidor.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import analytics2.AnalyticsContextProvider;

/**
 * The calendar's toolbar: a title (the month or date shown) with a drop-down arrow that opens and
 * closes the date picker. A tap on the title is handed to the {@link OnTitleClickedListener}; the
 * arrow turns over while the picker is open.
 */
public class BToolbar extends Toolbar {

    /** Told when the title (or its arrow) is tapped. */
    public interface OnTitleClickedListener {
        void onTitleClicked();
    }

    private static final String USER_FLOW_TITLE_CLICKED = "calendar_toolbar_title_clicked";
    private static final float ARROW_COLLAPSED = 0f;
    private static final float ARROW_EXPANDED = 180f;

    TextView mActionBarTitleTextView;
    ImageView mDatePickerToggleImage;

    @Nullable
    private OnTitleClickedListener mOnTitleClickedListener;
    @Nullable
    private AnalyticsContextProvider mAnalyticsContextProvider;
    private boolean mTitleDropDownVisible = true;
    private boolean mCalendarExpanded;

    public BToolbar(@NonNull Context context) {
        super(context);
    }

    public BToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        new BToolbar_ViewBinding(this);
        final OnClickListener titleClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleClicked();
            }
        };
        mActionBarTitleTextView.setOnClickListener(titleClick);
        mDatePickerToggleImage.setOnClickListener(titleClick);
        updateDropDown();
    }

    public void setOnTitleClickedListener(@Nullable OnTitleClickedListener listener) {
        mOnTitleClickedListener = listener;
    }

    public void setAnalyticsContextProvider(@Nullable AnalyticsContextProvider provider) {
        mAnalyticsContextProvider = provider;
    }

    /** Sets the text of the title view (the toolbar's own title stays unused). */
    public void setActionBarTitle(@Nullable CharSequence title) {
        if (mActionBarTitleTextView != null) {
            mActionBarTitleTextView.setText(title);
        }
    }

    /** Shows or hides the title together with its drop-down arrow. */
    public void setTitleVisible(boolean visible) {
        final int visibility = visible ? VISIBLE : GONE;
        if (mActionBarTitleTextView != null) {
            mActionBarTitleTextView.setVisibility(visibility);
        }
        if (mDatePickerToggleImage != null) {
            mDatePickerToggleImage.setVisibility(visible && mTitleDropDownVisible ? VISIBLE : GONE);
        }
    }

    /** Shows or hides the drop-down arrow beside the title; the title stays tappable either way. */
    public void setTitleDropDownVisible(boolean visible) {
        mTitleDropDownVisible = visible;
        updateDropDown();
    }

    @Override
    public void setTitleTextColor(int color) {
        super.setTitleTextColor(color);
        if (mActionBarTitleTextView != null) {
            mActionBarTitleTextView.setTextColor(color);
        }
        if (mDatePickerToggleImage != null) {
            mDatePickerToggleImage.setColorFilter(color);
        }
    }

    /** The date picker opened or closed: the arrow turns to match. */
    public void onCalendarExpandChanged() {
        mCalendarExpanded = !mCalendarExpanded;
        updateDropDown();
    }

    /** A new view was put in place; its date picker starts closed. */
    public void onContentChanged() {
        mCalendarExpanded = false;
        updateDropDown();
    }

    private void onTitleClicked() {
        if (mAnalyticsContextProvider != null) {
            mAnalyticsContextProvider.logUserFlow(USER_FLOW_TITLE_CLICKED);
        }
        if (mOnTitleClickedListener != null) {
            mOnTitleClickedListener.onTitleClicked();
        }
    }

    private void updateDropDown() {
        if (mDatePickerToggleImage == null) {
            return;
        }
        final boolean titleShown = mActionBarTitleTextView == null
                || mActionBarTitleTextView.getVisibility() == VISIBLE;
        mDatePickerToggleImage.setVisibility(mTitleDropDownVisible && titleShown ? VISIBLE : GONE);
        mDatePickerToggleImage.setRotation(mCalendarExpanded ? ARROW_EXPANDED : ARROW_COLLAPSED);
    }
}

/*
 * Shows a horizontally scrolling list of numeric strings between decrease and increase arrow
 * buttons, with one entry held as the current value. createRibbonControl fills in min, max, step,
 * style and data type from overridable init hooks when the fields still hold their unset markers.
 * It then inflates the layout, sizes items to the available width, builds the list and connects
 * the adapter and layout manager. Arrow clicks, adapter item moves and layout-manager selections
 * each update mCurrentIndex, the adapter's selected position, the button state and, except for
 * moves flagged as idle-scroll calls, the value listener. BigDecimal helpers do the comparisons
 * and rounding in decimal rather than binary arithmetic.
 */
package com.privenex.polariswidget.ribbon.controls;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.s_2;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.spin.SpinLinearLayoutManager;
import com.privenex.polariswidget.ribbon.controls.spin.SpinRecyclerViewAdapter;
import com.privenex.polariswidget.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Locale;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Receives its own click and selection callbacks, so every change of the current entry passes
 * through onClick, onItemMove or onItemSelected.
 */
public class RibbonSpin extends  RibbonControl implements View.OnClickListener, SpinRecyclerViewAdapter.ItemMoveListener, SpinLinearLayoutManager.ItemSelectedListener {

    // Value Changed Listener
    public interface ValueChangedListener {
        /**
         * spinView is the control's root view, and text is the selected entry exactly as stored in
         * mSpinList.
         */
        void onValueChanged(View spinView, String text);
    }

    // Member Variables
    private ArrayList<String> mSpinList;
    /**
     * Index into mSpinList of the current value; starts at 0 and is kept equal to the adapter's
     * selected position by every selection path.
     */
    private int mCurrentIndex;
    /**
     * -1000 means unset, and createRibbonControl then replaces it with initMinValue; a configured
     * value of exactly -1000 is therefore also replaced.
     */
    private double mMinValue;
    /**
     * Same -1000 unset rule, resolved through initMaxValue.
     */
    private double mMaxValue;
    /**
     * Step between entries; same -1000 unset rule, resolved through initUnitValue.
     */
    private double mUnitValue;
    /**
     * Width in dp, -1 until setSpinWidth is called; outside the ribbon bar adjustRibbonSpinWidth
     * overwrites it with the screen width in dp.
     */
    private int mSpinWidth;
    /**
     * Visible item count taken from the style: 3, 5, or 1 for any other style.
     */
    private int mNumberOfItemView;
    /**
     * Chooses both the text format and the rounding scale: integer uses 0 places, tenths 1 and
     * hundreds 2.
     */
    private RibbonSpinType mSpinListDataType;
    private ValueChangedListener mValueChangedListener;

    // View Variables
    private ConstraintLayout mSpinConstraintLayout;
    private AppCompatImageView mSpinDecreaseImageView;
    private AppCompatImageView mSpinIncreaseImageView;
    private RecyclerView mSpinRecyclerView;
    private SpinLinearLayoutManager mSpinLinearLayoutManager;
    private SpinRecyclerViewAdapter mSpinRecyclerViewAdapter;

    // Variables
    private final int ARROW_BUTTON_WIDTH = 48;
    /**
     * Item count used in landscape outside the ribbon bar, whatever the style.
     */
    private final int LANDSCAPE_NUMBER_OF_ITEM_VIEW = 5;



    /**
     * ----------------------------------------------------------------------------------------------------
     * constructor
     * ----------------------------------------------------------------------------------------------------
     */
    public RibbonSpin() {
        // Sets every configurable field to its unset marker so createRibbonControl will consult
        // the init hooks.
        mSpinList = new ArrayList<>();
        mCurrentIndex = 0;
        mMinValue = -1000;
        mMaxValue = -1000;
        mUnitValue = -1000;
        mSpinWidth = -1;
        mNumberOfItemView = 1;
        mSpinListDataType = RibbonSpinType.NONE;
    }

    public RibbonSpin(RibbonControlStyle ribbonControlStyle) {
        mSpinList = new ArrayList<>();
        mCurrentIndex = 0;
        mMinValue = -1000;
        mMaxValue = -1000;
        mUnitValue = -1000;
        mSpinWidth = -1;
        mNumberOfItemView = 1;
        mSpinListDataType = RibbonSpinType.NONE;
        // A NONE style is replaced by initRibbonControlStyle during createRibbonControl.
        mRibbonControlStyle = ribbonControlStyle;
    }



    /**
     * ----------------------------------------------------------------------------------------------------
     * createInstance
     * ----------------------------------------------------------------------------------------------------
     */
    public static RibbonSpin createInstance(RibbonControlStyle ribbonControlStyle) {
        return new RibbonSpin(ribbonControlStyle);
    }



    /**
     * ----------------------------------------------------------------------------------------------------
     * getter, setter
     * ----------------------------------------------------------------------------------------------------
     */
    public static SpinLinearLayoutManager getSpinLinearLayoutManager(RibbonSpin ribbonSpin) {
        // Static accessors that the global-layout listener in setSelectedPosition uses to reach
        // this instance's private views.
        return ribbonSpin.mSpinLinearLayoutManager;
    }

    public static RecyclerView getSpinRecyclerView(RibbonSpin ribbonSpin) {
        return ribbonSpin.mSpinRecyclerView;
    }

    public static void selectSpinItemOf(RibbonSpin ribbonSpin, View itemView) {
        ribbonSpin.selectSpinItem(itemView);
    }



    /**
     * ----------------------------------------------------------------------------------------------------
     * private method
     * ----------------------------------------------------------------------------------------------------
     */
    private int compareTo(double number1, double number2) {
        // Compares decimal values and ignores scale, so 1.0 and 1.00 compare equal.
        BigDecimal bigDecimalNumber1 = BigDecimal.valueOf(number1);
        BigDecimal bigDecimalNumber2 = BigDecimal.valueOf(number2);

        return bigDecimalNumber1.compareTo(bigDecimalNumber2);
    }

    private double divide(double number1, double number2) {
        BigDecimal bigDecimalNumber1 = BigDecimal.valueOf(number1);
        BigDecimal bigDecimalNumber2 = BigDecimal.valueOf(number2);

        // Exact division with no MathContext: a quotient with no terminating decimal expansion,
        // such as 1 divided by 3, throws ArithmeticException, and so does a zero divisor.
        return bigDecimalNumber1.divide(bigDecimalNumber2).doubleValue();
    }

    private double remainder(double number1, double number2) {
        BigDecimal bigDecimalNumber1 = BigDecimal.valueOf(number1);
        BigDecimal bigDecimalNumber2 = BigDecimal.valueOf(number2);

        // Decimal remainder whose sign follows number1, e.g. 0.25 and 0.1 give 0.05.
        return bigDecimalNumber1.remainder(bigDecimalNumber2).doubleValue();
    }

    /**
     * Decimal places for a data type: hundreds 2, tenths 1, and 0 for integer and NONE.
     */
    private int convertScale(RibbonSpinType dataType) {
        switch (dataType) {
            case SPIN_LIST_DATA_DOUBLE_HUNDREDS:
                return 2;
            case SPIN_LIST_DATA_DOUBLE_TENTHS:
                return 1;
        }

        return 0;
    }

    private int getScaleValue(RibbonSpinType dataType, int number, RoundingMode mode) {
        int scale = convertScale(dataType);
        BigDecimal bigDecimalNumber = BigDecimal.valueOf(number);
        return bigDecimalNumber.setScale(scale, mode).intValue();
    }

    /**
     * Rounds to the data type's decimal places, e.g. tenths with HALF_UP turns 2.35 into 2.4 and
     * integer turns 2.5 into 3.0.
     */
    private double getScaleValue(RibbonSpinType dataType, double number, RoundingMode mode) {
        int scale = convertScale(dataType);
        BigDecimal bigDecimalNumber = BigDecimal.valueOf(number);
        return bigDecimalNumber.setScale(scale, mode).doubleValue();
    }

    /**
     * Returns the width in pixels of one item and pads the recycler so that one item can sit
     * centred between the arrows. Example: 360 dp at density 2 is 720 px; minus 20 px of margins
     * and 2 × 96 px of arrows leaves 508; five items give 101 each, and the padding is 254 − 50 =
     * 204 on each side. mRibbonControlView must already be inflated, and its layout params must be
     * MarginLayoutParams or the cast throws.
     */
    private int adjustRibbonSpinWidth(int numberOfItemView) {
        int ribbonSpinWidth;
        float displayDensity = mContext.getResources().getDisplayMetrics().density;

        // Converted to dp so that multiplying by density on the next step gives pixels again;
        // setSpinWidth therefore only matters inside the ribbon bar.
        if (!mIsRibbonBar) {
            mSpinWidth = (int)(mContext.getResources().getDisplayMetrics().widthPixels / mContext.getResources().getDisplayMetrics().density);
        }

        ribbonSpinWidth = (int)(mSpinWidth * displayDensity);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)mRibbonControlView.getLayoutParams();

        int spinMarginWidth = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
        int arrowButtonWidth = ((int)(ARROW_BUTTON_WIDTH * displayDensity)) * 2;

        ribbonSpinWidth = ribbonSpinWidth - (spinMarginWidth + arrowButtonWidth);

        // Integer division, so any leftover pixels stay unused.
        int itemViewWidth = (ribbonSpinWidth / numberOfItemView);

        // Half the content width minus half an item on each side lets the first and last entries
        // scroll to the centre.
        mSpinRecyclerView.setPadding(ribbonSpinWidth / 2 - itemViewWidth / 2, 0, ribbonSpinWidth / 2 - itemViewWidth / 2, 0);

        return itemViewWidth;
    }

    /**
     * Steps from mMinValue to mMaxValue by mUnitValue, formatting each value for the data type,
     * then appends mMaxValue when the steps miss it. Example: integer type, min 0, max 10, unit 3
     * gives 0, 3, 6, 9 and then 10.
     */
    private void createSpinList() {
        mSpinList.clear();

        double startValue = mMinValue;

        int index;
        while (startValue <= mMaxValue) {
            switch (mSpinListDataType) {
                case SPIN_LIST_DATA_INTEGER:
                    mSpinList.add(Integer.toString((int)startValue));
                    break;
                case SPIN_LIST_DATA_DOUBLE_TENTHS:
                    mSpinList.add(String.format(Locale.getDefault(), "%.1f", startValue));
                    break;
                case SPIN_LIST_DATA_DOUBLE_HUNDREDS:
                    mSpinList.add(String.format(Locale.getDefault(), "%.2f", startValue));
                    break;
                default:
                    // With any other data type it returns before adding anything, so the list
                    // stays empty and no max entry is appended.
                    return;
            }

            // Snap the first value onto the nearest multiple of the unit value
            if (compareTo(startValue, mMinValue) == 0) {
                double scaledMinValue = getScaleValue(mSpinListDataType, startValue, RoundingMode.HALF_UP);
                double scaledUnitValue = getScaleValue(mSpinListDataType, mUnitValue, RoundingMode.HALF_UP);

                // divide below is exact BigDecimal division, so a min and unit whose quotient does
                // not terminate in decimal throw here.
                if (compareTo(remainder(scaledMinValue, scaledUnitValue), 0) != 0) {
                    index = (int) divide(scaledMinValue, scaledUnitValue);
                    double num1 = Math.abs(scaledMinValue - (index * scaledUnitValue));
                    double num2 = Math.abs(scaledMinValue - ((index + 1) * scaledUnitValue));

                    if (compareTo(num1, num2) > 0) {
                        index = index + 1;
                    }

                    startValue = (index * scaledUnitValue);

                    // Skips the unit step so the snapped multiple is itself added on the next
                    // pass.
                    continue;
                }
            }

            startValue += mUnitValue;
        }

        // Requires at least one entry, i.e. min ≤ max and a numeric data type, because the last
        // entry is read back here via Utils.getDoubleValue.
        double unitValue = Utils.getDoubleValue(mSpinList.get(mSpinList.size() - 1));
        if (compareTo(unitValue, mMaxValue) != 0) {
            switch (mSpinListDataType) {
                case SPIN_LIST_DATA_INTEGER:
                    mSpinList.add(Integer.toString((int)mMaxValue));
                    break;
                case SPIN_LIST_DATA_DOUBLE_TENTHS:
                    mSpinList.add(String.format(Locale.getDefault(), "%.1f", mMaxValue));
                    break;
                case SPIN_LIST_DATA_DOUBLE_HUNDREDS:
                    mSpinList.add(String.format(Locale.getDefault(), "%.2f", mMaxValue));
                    break;
            }
        }
    }

    /**
     * Marks an item view as the selected one; the text grows to 21sp for every data type except
     * hundreds.
     */
    private void selectSpinItem(View spinItemView) {
        AppCompatTextView spinItemViewTextView = spinItemView.findViewById(R.id.ribbonPanelSpinItemTextView);

        if (mSpinListDataType != RibbonSpinType.SPIN_LIST_DATA_DOUBLE_HUNDREDS) {
            spinItemViewTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        }

        spinItemView.setSelected(true);
    }

    /**
     * Acts only while at least one arrow is enabled, so after setEnabled(false) a selection change
     * does not turn the arrows back on. With a single entry the first branch wins: decrease is off
     * and increase is on.
     */
    private void updateButtonState() {
        if (mSpinIncreaseImageView.isEnabled() || mSpinDecreaseImageView.isEnabled()) {
            if (mCurrentIndex == 0) {
                mSpinDecreaseImageView.setEnabled(false);
                mSpinIncreaseImageView.setEnabled(true);
            } else if (mCurrentIndex == (mSpinList.size() - 1)) {
                mSpinDecreaseImageView.setEnabled(true);
                mSpinIncreaseImageView.setEnabled(false);
            } else {
                mSpinDecreaseImageView.setEnabled(true);
                mSpinIncreaseImageView.setEnabled(true);
            }
        }
    }



    /**
     * ----------------------------------------------------------------------------------------------------
     * life cycle
     * ----------------------------------------------------------------------------------------------------
     */
    @Override
    final public View createRibbonControl(Context context, ViewGroup parent, CommandListener listener) {
        super.createRibbonControl(context, parent, listener);

        // Each unset marker is resolved through its hook before the list is built, because
        // createSpinList reads these fields.
        if (mMinValue == -1000) {
            mMinValue = initMinValue();
        }

        if (mMaxValue == -1000) {
            mMaxValue = initMaxValue();
        }

        if (mUnitValue == -1000) {
            mUnitValue = initUnitValue();
        }

        if (mRibbonControlStyle == RibbonControlStyle.NONE) {
            mRibbonControlStyle = initRibbonControlStyle();
        }

        // The count chosen here feeds adjustRibbonSpinWidth below, so it must be set before that
        // call.
        switch (mRibbonControlStyle) {
            case SPIN_THREE_ITEMS:
                mNumberOfItemView = 3;
                break;
            case SPIN_FIVE_ITEMS:
                mNumberOfItemView = 5;
                break;
            default:
                mNumberOfItemView = 1;
                break;
        }

        // Resolved before createSpinList, which chooses its format from this type.
        if (mSpinListDataType == RibbonSpinType.NONE) {
            mSpinListDataType = initSpinListDataType();
        }


        // Spin Item View
        mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_spin, parent, false);




        // Spin
        mSpinConstraintLayout = mRibbonControlView.findViewById(R.id.ribbon_panel_spin);

        // Both arrows report to onClick, which tells them apart by reference.
        mSpinDecreaseImageView = mRibbonControlView.findViewById(R.id.ribbonPanelSpinDecrease);
        mSpinDecreaseImageView.setOnClickListener(this);

        mSpinIncreaseImageView = mRibbonControlView.findViewById(R.id.ribbonPanelSpinIncrease);
        mSpinIncreaseImageView.setOnClickListener(this);

        mSpinRecyclerView = mRibbonControlView.findViewById(R.id.ribbonPanelSpinRecyclerView);

        mSpinLinearLayoutManager = new SpinLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mSpinLinearLayoutManager.setOnItemSelectedListener(this);

        // The layout manager keeps the recycler reference as well as being attached to it on the
        // next step.
        mSpinLinearLayoutManager.setSpinRecyclerView(mSpinRecyclerView);

        mSpinRecyclerView.setLayoutManager(mSpinLinearLayoutManager);

        int itemViewWidth;
        // Landscape outside the ribbon bar always shows five items, the same rule
        // onOrientationChanged applies.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mIsRibbonBar) {
                itemViewWidth = adjustRibbonSpinWidth(mNumberOfItemView);
            } else {
                itemViewWidth = adjustRibbonSpinWidth(LANDSCAPE_NUMBER_OF_ITEM_VIEW);
            }
        } else {
            itemViewWidth = adjustRibbonSpinWidth(mNumberOfItemView);
        }

        // The list is built only when empty, so entries given through setSpinList before creation
        // are kept.
        if (mSpinList.isEmpty()) {
            createSpinList();
        }

        // The adapter gets the list and the item width computed above.
        mSpinRecyclerViewAdapter = new SpinRecyclerViewAdapter(mContext, mSpinList, itemViewWidth);
        mSpinRecyclerViewAdapter.setOnItemMoveListener(this);

        mSpinRecyclerView.setAdapter(mSpinRecyclerViewAdapter);

        new s_2().b(mSpinRecyclerView);

        // The hook is consulted only when no listener was set through setValueChangedListener
        // before creation.
        if (mValueChangedListener == null) {
            mValueChangedListener = initValueChangedLister();
        }

        return mRibbonControlView;
    }

    @Override
    public final void onClick(View v) {
        // Moves one entry per click and does nothing at either end, e.g. at index 4 of a 5-entry
        // list the increase arrow returns at once.
        int index = mCurrentIndex;

        if (v == mSpinDecreaseImageView) {
            if (index <= 0) {
                return;
            }

            index = index - 1;
        } else if (v == mSpinIncreaseImageView) {
            if (index >= (mSpinList.size() - 1)) {
                return ;
            }

            index = index + 1;
        } else {
            // Clicks from any other view are ignored.
            return;
        }

        // The highlight is registered before the layout this scroll triggers, so
        // setSelectedPosition's listener sees the new item.
        mSpinRecyclerView.scrollToPosition(index);

        setSelectedPosition(index);
        mCurrentIndex = index;
        mSpinRecyclerViewAdapter.selectPosition(mCurrentIndex);
        if (mValueChangedListener != null) {
            mValueChangedListener.onValueChanged(mRibbonControlView, mSpinList.get(mCurrentIndex));
        }
        updateButtonState();
    }

    @Override
    public final void onItemMove(int selectedIndex, boolean isScrollStateIdleCall) {
        mSpinRecyclerView.scrollToPosition(selectedIndex);

        setSelectedPosition(selectedIndex);
        mCurrentIndex = selectedIndex;
        mSpinRecyclerViewAdapter.selectPosition(mCurrentIndex);
        if (mValueChangedListener != null && !isScrollStateIdleCall) {
            mValueChangedListener.onValueChanged(mRibbonControlView, mSpinList.get(mCurrentIndex));
        }
        updateButtonState();
    }

    @Override
    public final void onItemSelected(View touchView, int index) {
        selectSpinItem(touchView);

        mCurrentIndex = index;
        mSpinRecyclerViewAdapter.selectPosition(mCurrentIndex);
        if (mValueChangedListener != null) {
            mValueChangedListener.onValueChanged(mRibbonControlView, mSpinList.get(mCurrentIndex));
        }
        updateButtonState();
    }

    @Override
    public void onOrientationChanged() {
        int itemViewWidth;
        // Despite its name, itemViewWidth here holds the visible item count passed to
        // adjustRibbonSpinWidth; it needs the views made by createRibbonControl.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE && !mIsRibbonBar) {
            itemViewWidth = LANDSCAPE_NUMBER_OF_ITEM_VIEW;
        } else {
            itemViewWidth = mNumberOfItemView;
        }

        int adjustedWith = adjustRibbonSpinWidth(itemViewWidth);

        mSpinRecyclerViewAdapter.setItemViewWidth(adjustedWith);
        // Every bound item is rebound so it picks up the new width.
        mSpinRecyclerViewAdapter.notifyItemRangeChanged(0, mSpinRecyclerViewAdapter.getItemCount());
    }

    @Override
    public void onUiModeChanged() {
        // Drawables are reloaded from mContext for the current UI mode; the null checks let this
        // run before createRibbonControl.
        if(mSpinConstraintLayout != null) {
            mSpinConstraintLayout.setBackground(AppCompatResources.getDrawable(mContext,R.drawable.ribbon_spin_recycler_view_background));
        }
        if(mSpinDecreaseImageView != null) {
            mSpinDecreaseImageView.setImageDrawable(AppCompatResources.getDrawable(mContext,R.drawable.ribbon_spin_decrease_selector));
        }
        if(mSpinIncreaseImageView != null) {
            mSpinIncreaseImageView.setImageDrawable(AppCompatResources.getDrawable(mContext,R.drawable.ribbon_spin_increase_selector));
        }
        if(mSpinRecyclerViewAdapter != null) {
            mSpinRecyclerViewAdapter.notifyItemRangeChanged(0,mSpinRecyclerViewAdapter.getItemCount());
        }
    }

    @Override
    public void updateState() {
        // The enabled state comes from the command listener, and properties are applied only when
        // the command is enabled.
        if (mListener != null) {
            boolean enabled = mListener.getEnabled(mCommand);

            if (mRibbonControlView != null) {
                setEnabled(enabled);
            }

            if (enabled) {
                updateSelected(mListener.getProperties(mCommand));
            }
        }
    }



    /**
     * ----------------------------------------------------------------------------------------------------
     * public method
     * ----------------------------------------------------------------------------------------------------
     */
    public final void setEnabled(boolean enabled) {
        // The recycler's previous state decides whether items are rebound, so rebinding happens
        // only on a real change. All views must exist, so this must follow createRibbonControl.
        boolean isPrevEnabled = mSpinRecyclerView.isEnabled();

        mSpinRecyclerView.setEnabled(enabled);
        mSpinDecreaseImageView.setEnabled(enabled);
        mSpinIncreaseImageView.setEnabled(enabled);

        mSpinLinearLayoutManager.setEnabled(enabled);
        mSpinRecyclerViewAdapter.setEnabled(enabled);

        if (isPrevEnabled != enabled) {
            mSpinRecyclerViewAdapter.notifyItemRangeChanged(0, mSpinRecyclerViewAdapter.getItemCount());
        }
    }

    public final void setSelectedPosition(int selectedPosition) {
        // Runs once on the next global layout, after a scroll has bound the item for this
        // position. If that item is not on screen, findViewByPosition returns null and nothing is
        // highlighted.
        mSpinRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RibbonSpin.getSpinRecyclerView(RibbonSpin.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);

                View selectedItemView = RibbonSpin.getSpinLinearLayoutManager(RibbonSpin.this).findViewByPosition(selectedPosition);

                if (selectedItemView != null) {
                    RibbonSpin.getSpinLinearLayoutManager(RibbonSpin.this).unselectedView();
                    RibbonSpin.selectSpinItemOf(RibbonSpin.this, selectedItemView);
                }
            }
        });
    }

    public final void setSelectedValue(double selectedValue) {
        boolean needRestartScroll = false;
        // A running scroll is stopped first so it cannot override the new position;
        // needRestartScroll remembers that it was interrupted.
        if (mSpinRecyclerView != null && mSpinRecyclerView.getScrollState() != 0) {
            needRestartScroll = true;
            mSpinRecyclerView.stopScroll();
        }

        int selectedPosition = -1;

        // Rounded to the data type's scale so it can match a formatted entry exactly.
        selectedValue = getScaleValue(mSpinListDataType, selectedValue, RoundingMode.HALF_UP);

        double minDifference = -1;
        // Walks the list in ascending order until the distance stops shrinking and picks the
        // closest entry; ties go to the earlier entry. Example with 0, 3, 6, 9, 10 and value 4:
        // distances 4 and 1 shrink, 2 does not, so the position is 1, which is "3". A value past
        // the end keeps shrinking and ends at the last entry.
        for (int index = 0; index < (mSpinList.size() - 1); ++index) {
            if (compareTo(selectedValue, Utils.getDoubleValue(mSpinList.get(index))) == 0) {
                selectedPosition = index;
                break;
            }

            double difference = Math.abs(selectedValue - Utils.getDoubleValue(mSpinList.get(index)));

            if (minDifference == -1) {
                minDifference = difference;
                selectedPosition = index + 1;
            } else if (difference < minDifference){
                minDifference = difference;
                selectedPosition = index + 1;
            } else {
                selectedPosition = index - 1;

                break;
            }
        }

        // Reached only when the loop never ran, i.e. the list has one entry or none.
        if (selectedPosition == -1) {
            selectedPosition = mSpinList.size() - 1;
        }

        // With the outer test true, the inner test reduces to !needRestartScroll: with no
        // interrupted scroll nothing changes; otherwise the list only scrolls back to the same
        // entry.
        if (mCurrentIndex == selectedPosition && selectedPosition == mSpinRecyclerViewAdapter.getSelectedPosition()) {
            if (mCurrentIndex != selectedPosition || selectedPosition != mSpinRecyclerViewAdapter.getSelectedPosition() || !needRestartScroll) {
                return;
            }

            mSpinRecyclerView.scrollToPosition(selectedPosition);

            return;
        }

        // The idle flag keeps a value set in code from being reported to the value listener.
        onItemMove(selectedPosition, true);
    }

    public final void setValueChangedListener(ValueChangedListener valueChangedListener) {
        mValueChangedListener = valueChangedListener;
    }

    final public String getCurrentValue() {
        // Returns the formatted text, not a number; throws when the list is empty.
        return mSpinList.get(mCurrentIndex);
    }

    /**
     * Returns the step, or -1000 when it was never configured and createRibbonControl has not run
     * yet.
     */
    public double getInterval() {
        return mUnitValue;
    }

    public final void setSpinWidth(int width) {
        // In dp; it takes effect on the next adjustRibbonSpinWidth call, at creation or on an
        // orientation change, and only inside the ribbon bar.
        mSpinWidth = width;
    }

    public final void setSpinList(ArrayList<String> arrayList, boolean needNotifyAdapterChange) {
        // Forces the hundreds type, which sets the rounding scale in setSelectedValue and
        // addSpinItem and keeps item text at its default size.
        mSpinListDataType = RibbonSpinType.SPIN_LIST_DATA_DOUBLE_HUNDREDS;

        if (mSpinList == null) {
            mSpinList = new ArrayList<>();
        } else {
            mSpinList.clear();
        }
        mSpinList.addAll(arrayList);

        // Notifying needs the adapter, so pass true only after createRibbonControl.
        if (needNotifyAdapterChange) {
            mSpinRecyclerViewAdapter.setSpinList(mSpinList);
            mSpinRecyclerViewAdapter.notifyItemRangeChanged(0, mSpinRecyclerViewAdapter.getItemCount());
        }
    }

    final public void notifyAdapterDataSetChanged() {
        // Rebuilds from the current min, max and unit, for example after initSpinListProperties,
        // and discards entries added by setSpinList or addSpinItem.
        createSpinList();
        mSpinRecyclerViewAdapter.setSpinList(mSpinList);
        mSpinRecyclerViewAdapter.notifyItemRangeChanged(0, mSpinRecyclerViewAdapter.getItemCount());
    }

    final public void initSpinListProperties(RibbonSpinType dataType, double minValue, double maxValue, double unitValue) {
        // Stores the values without building a list; call it before createRibbonControl or follow
        // it with notifyAdapterDataSetChanged.
        mSpinListDataType = dataType;
        mMinValue = minValue;
        mMaxValue = maxValue;
        mUnitValue = unitValue;
    }

    /**
     * Inserts a value strictly between two neighbouring entries of an ascending list. Values equal
     * to an entry or outside the first-to-last range are ignored. Example: adding 4 to 0, 3, 6, 9,
     * 10 inserts "4.00" at index 2. The adapter is not notified here.
     */
    public void addSpinItem(double addingNumber) {
        if (mSpinList == null) {
            return;
        }

        double num = getScaleValue(mSpinListDataType, addingNumber, RoundingMode.HALF_UP);

        int index = -1;
        for (int i = 0; i < mSpinList.size() - 1; ++i) {
            double minValue = Utils.getDoubleValue(mSpinList.get(i));

            if (compareTo(num, minValue) == 0) {
                return;
            }

            double maxValue = Utils.getDoubleValue(mSpinList.get(i + 1));

            if (maxValue > num && num > minValue) {
                index = i + 1;
                break;
            }
        }

        if (index == -1) {
            return;
        }

        // Always formatted with two decimals, from the unrounded number, whatever the data type.
        mSpinList.add(index, String.format(Locale.getDefault(), "%.2f", addingNumber));
    }

    /**
     * Overridable hooks read once by createRibbonControl; the defaults return the unset markers,
     * so the fields stay unset.
     */
    public double initMinValue() {
        return -1000;
    }

    public double initMaxValue() {
        return -1000;
    }

    public double initUnitValue() {
        return -1000;
    }

    /**
     * Returning NONE leaves the type unset, and createSpinList then adds no entries.
     */
    public RibbonSpinType initSpinListDataType() {
        return RibbonSpinType.NONE;
    }

    /**
     * Returning null leaves no value listener, and selection changes are then not reported.
     */
    public ValueChangedListener initValueChangedLister() {
        return null;
    }

    public RibbonSpinType getSpinListDataType() {
        return mSpinListDataType;
    }
}

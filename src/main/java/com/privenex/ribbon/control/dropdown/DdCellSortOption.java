/*
 * Builds and drives the cell-sort drop-down: three key pickers, each followed by an
 * ascending/descending toggle pair, then a top-to-bottom/left-to-right direction pair and an apply
 * button. doLayoutDropDown creates the controls, registers this object as each picker's key
 * listener and registers the pickers as direction listeners. updateDropDownState and direction
 * clicks then call updateUi, which asks mListener for the key count and current direction and
 * enables, clears or selects controls to match. Every click lands in onClick, which routes by the
 * type of the view's tag. On apply, the chosen keys, orders and direction go to
 * mListener.onCommand in one Bundle.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import java.util.ArrayList;

import unnamed.CommandClassNames;
import unnamed.SecondKeyListener;
import unnamed.ThirdKeyListener;
import unnamed.SortDirectionListener;
import unnamed.FirstKeyListener;

import annotation2.NonNull2;

public class DdCellSortOption extends RibbonDropDown implements View.OnClickListener, FirstKeyListener, SecondKeyListener, ThirdKeyListener {
    /**
     * Order buttons carry a tag made of one of these markers plus a key number, and the lookups
     * below test with contains, so the letters A/D and the digits 1/2/3 must not overlap.
     */
    private final String ASCENDING = "A";
    private final String DESCENDING = "D";
    private final String FIRST = "1";
    private final String SECOND = "2";
    private final String THIRD = "3";
    /**
     * Integer tags for the two direction buttons; only equality with these values is tested, so
     * they just need to differ.
     */
    private final int TOP_TO_BOTTOM = 0;
    private final int LEFT_TO_RIGHT = 2;
    private DdCellSortOptionFirstKey mDdFirst;
    private DdCellSortOptionSecondKey mDdSecond;
    private DdCellSortOptionThirdKey mDdThird;
    /**
     * Each list holds one key's toggle pair, ascending at index 0 and descending at index 1, in
     * the order doLayoutDropDown creates them; sort and the reset path read index 0 as the
     * ascending button.
     */
    private ArrayList<RibbonToggleButton> mFirstSortList = new ArrayList<>();
    private ArrayList<RibbonToggleButton> mSecondSortList = new ArrayList<>();
    private ArrayList<RibbonToggleButton> mThirdSortList = new ArrayList<>();
    private RibbonToggleButton mTbVertical;
    private RibbonToggleButton mTbHorizontal;
    /**
     * Last direction sent to mListener; it is null until the first direction click, so that first
     * click always counts as a change and clears the key pickers.
     */
    private String mDirection = null;
    /**
     * The three key pickers, told of each direction change so that their next range query uses it.
     */
    private ArrayList<SortDirectionListener> mDirectionChangeListeners = new ArrayList<>();

    public DdCellSortOption() {
        super();
    }

    public DdCellSortOption(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    public static DdCellSortOption createInstance(RibbonControlStyle cls) {
        return new DdCellSortOption(cls);
    }

    @Override
    public void updateDropDownState() {
        // Full reset: the query omits the direction, every picker falls back to the none label,
        // and each key's ascending button is selected again.
        this.updateUi(true);
    }

    @NonNull2
    private RibbonToggleButton getAscendingButton(@NonNull2 RibbonCompoundControls compoundControls) {
        // The compound control's tag is the key number (FIRST, SECOND or THIRD), so
        // doLayoutDropDown must set it before calling this.
        String orderId = (String) compoundControls.getView().getTag();

        RibbonToggleButton tbAsc = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        tbAsc.setIconResource(R.drawable.ribbon_big_ico_ascending);
        tbAsc.setOnClickListener(this);
        // Created inside the compound control's view, so the button lays out within that key's
        // row.
        tbAsc.createRibbonControl(mContext, (ViewGroup) compoundControls.getView(), null);
        // Tag is the order marker followed by the key number, e.g. "A1"
        tbAsc.getView().setTag("A" + orderId);
        // Ascending starts selected, so each key defaults to ascending order.
        tbAsc.getView().setSelected(true);

        addToggleButtonToList(orderId, tbAsc);

        return tbAsc;
    }

    @NonNull2
    private RibbonToggleButton getDescendingButton(@NonNull2 RibbonCompoundControls compoundControls) {
        String orderId = (String) compoundControls.getView().getTag();

        RibbonToggleButton tbAsc = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        tbAsc.setIconResource(R.drawable.ribbon_big_ico_descending);
        tbAsc.setOnClickListener(this);
        tbAsc.createRibbonControl(mContext, (ViewGroup) compoundControls.getView(), null);
        // Same tag scheme as the ascending button, e.g. "D2" for the second key; this one starts
        // unselected.
        tbAsc.getView().setTag("D" + orderId);

        addToggleButtonToList(orderId, tbAsc);

        return tbAsc;
    }

    private void addToggleButtonToList(@NonNull2 String orderId, @NonNull2 RibbonToggleButton tbAsc) {
        // An orderId other than 1, 2 or 3 leaves the button out of every list, so a click on it
        // changes no selection.
        switch (orderId) {
            case FIRST:
                mFirstSortList.add(tbAsc);
                break;
            case SECOND:
                mSecondSortList.add(tbAsc);
                break;
            case THIRD:
                mThirdSortList.add(tbAsc);
                break;
        }
    }

    @Override
    public int initDropDownWidth() {
        return 280;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return (this.mIsRibbonBar) ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_alignsort;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_cell_sort;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.sheetSortOptionCommandName;
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {
        panelBox.addSubtitle(mContext.getResources().getString(R.string.ribbon_sheet_sort_first_key));

        mDdFirst = DdCellSortOptionFirstKey.createInstance(RibbonControlStyle.PANEL);
        // Pickers attach to the dialog that hosts this drop-down; without a container tag, this
        // drop-down's own tag is used.
        mDdFirst.setContainerDialogFragment(this.mContainerDialogTag == null ? initDropDownTag() : this.mContainerDialogTag);
        mDdFirst.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        // Key picks come back through onFirstKeySelected and its siblings, which store the key in
        // the picker view's tag for canSort and sort.
        mDdFirst.setKeySelectListener(this);
        panelBox.addRibbonControl(mDdFirst);
        mDirectionChangeListeners.add(mDdFirst);

        RibbonCompoundControls compoundControlsFirst = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        compoundControlsFirst.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        compoundControlsFirst.getView().setTag(FIRST);
        // Ascending must be created before descending so that it lands at index 0 of this key's
        // list.
        compoundControlsFirst.addRibbonControl(this.getAscendingButton(compoundControlsFirst));
        compoundControlsFirst.addRibbonControl(this.getDescendingButton(compoundControlsFirst));
        panelBox.addRibbonControl(compoundControlsFirst);

        panelBox.addSubtitle(mContext.getResources().getString(R.string.ribbon_sheet_sort_second_key));
        mDdSecond = DdCellSortOptionSecondKey.createInstance(RibbonControlStyle.PANEL);
        mDdSecond.setContainerDialogFragment(this.mContainerDialogTag == null ? initDropDownTag() : this.mContainerDialogTag);
        mDdSecond.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        mDdSecond.setKeySelectListener(this);
        panelBox.addRibbonControl(mDdSecond);
        mDirectionChangeListeners.add(mDdSecond);

        RibbonCompoundControls compoundControlsSecond = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        compoundControlsSecond.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        compoundControlsSecond.getView().setTag(SECOND);
        compoundControlsSecond.addRibbonControl(this.getAscendingButton(compoundControlsSecond));
        compoundControlsSecond.addRibbonControl(this.getDescendingButton(compoundControlsSecond));
        panelBox.addRibbonControl(compoundControlsSecond);

        panelBox.addSubtitle(mContext.getResources().getString(R.string.ribbon_sheet_sort_third_key));
        mDdThird = DdCellSortOptionThirdKey.createInstance(RibbonControlStyle.PANEL);
        mDdThird.setContainerDialogFragment(this.mContainerDialogTag == null ? initDropDownTag() : this.mContainerDialogTag);
        mDdThird.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        mDdThird.setKeySelectListener(this);
        panelBox.addRibbonControl(mDdThird);
        mDirectionChangeListeners.add(mDdThird);

        RibbonCompoundControls compoundControlsThird = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        compoundControlsThird.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        compoundControlsThird.getView().setTag(THIRD);
        compoundControlsThird.addRibbonControl(this.getAscendingButton(compoundControlsThird));
        compoundControlsThird.addRibbonControl(this.getDescendingButton(compoundControlsThird));
        panelBox.addRibbonControl(compoundControlsThird);

        panelBox.addSeparator(false);

        panelBox.addSubtitle(mContext.getResources().getString(R.string.dm_sort_direction));
        mTbVertical = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbVertical.setTextResource(R.string.ribbon_sheet_sort_direction_vertical);
        mTbVertical.setOnClickListener(this);
        mTbVertical.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        mTbVertical.getView().setTag(TOP_TO_BOTTOM);
        panelBox.addRibbonControl(mTbVertical);

        mTbHorizontal = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbHorizontal.setTextResource(R.string.ribbon_sheet_sort_direction_horizontal);
        mTbHorizontal.setOnClickListener(this);
        mTbHorizontal.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        mTbHorizontal.getView().setTag(LEFT_TO_RIGHT);
        panelBox.addRibbonControl(mTbHorizontal);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag == null) {
            // Apply clicks reach this untagged branch through initApplyButtonClickListener; the
            // button is recognized by its type and label text, and any other untagged view is
            // ignored.
            if (!(v instanceof AppCompatButton) ||
                    !mContext.getResources().getString(R.string.ribbon_apply).equals(((AppCompatButton) v).getText().toString())) {
                return;
            }
            if (canSort()) {
                sort();
                // Dismisses the same dialog the pickers were attached to: the container's when
                // nested, otherwise this drop-down's own.
                if (TextUtils.isEmpty(this.mContainerDialogTag)) {
                    dismissDropDown(initDropDownTag());
                } else {
                    dismissDropDown(this.mContainerDialogTag);
                }
            } else {
                // Nothing is sent while no first key is chosen; a short toast is shown instead.
                ToastManager.INSTANCE.onMessage(mContext, mContext.getResources().getString(R.string.ribbon_sheet_sort_key_empty_error), Toast.LENGTH_SHORT);
            }
        } else {
            // String tags belong to order buttons, Integer tags to direction buttons
            if (tag instanceof String) {
                onClickOrderRadioButton((String) tag);
            } else if (tag instanceof Integer) {
                onClickDirectionRadioButton((Integer) tag);
            }
        }
    }

    @Override
    public void onPanelControlClick(View view) {
        // Inside a container dialog the drop-down is pushed onto that dialog; standalone, it opens
        // its own.
        if (TextUtils.isEmpty(this.mContainerDialogTag)) {
            createDropDown(view);
            return;
        }
        pushDropDown(view);
    }

    @Override
    public void onRibbonControlClick(View view) {
        createDropDown(view);
    }

    private boolean canSort() {
        // The picker's tag holds the chosen key: it is null after a reset, and a tag equal to the
        // none label also counts as unset. Only the first key is required; the second and third
        // are optional.
        String firstKey = (String) mDdFirst.getView().getTag();
        return firstKey != null &&
                !mContext.getResources().getString(R.string.ribbon_sheet_sort_key_none).equals(firstKey);
    }

    private void onClickOrderRadioButton(@NonNull2 String tag) {
        // For tag "D2": isAsc is false and the tag contains "2", so the second list is walked; its
        // "A2" button fails both tests and is deselected, while "D2" passes the second test and is
        // selected, which gives radio behaviour within one key.
        boolean isAsc = isAscending(tag);

        ArrayList<RibbonToggleButton> orderList = null;
        // The key number is matched with contains; the markers A and D hold no digit, so only the
        // number decides the list.
        if (tag.contains(FIRST)) {
            orderList = mFirstSortList;
        } else if (tag.contains(SECOND)) {
            orderList = mSecondSortList;
        } else if (tag.contains(THIRD)) {
            orderList = mThirdSortList;
        }

        if (orderList != null) {
            for (RibbonToggleButton b : orderList) {
                String btnTag = (String) b.getView().getTag();
                boolean isAscending = isAsc && this.isAscending(btnTag);
                isAscending |= !isAsc && this.isDescending(btnTag);
                b.getView().setSelected(isAscending);
            }
        }
    }

    private void onClickDirectionRadioButton(int tag) {
        mTbVertical.getView().setSelected(tag == TOP_TO_BOTTOM);
        mTbHorizontal.getView().setSelected(tag == LEFT_TO_RIGHT);

        // Read back from the vertical button, so any tag other than TOP_TO_BOTTOM yields
        // left-to-right.
        String direction = (mTbVertical.getView().isSelected()) ?
                "top-to-bottom" : "left-to-right";

        for (SortDirectionListener l : mDirectionChangeListeners) {
            // Each key picker stores the direction for its own next range query.
            l.onSortDirectionChanged(direction);
        }

        // The keys were listed for the old direction, so a real change clears all three pickers;
        // clicking the direction that is already selected keeps them.
        if (!direction.equals(mDirection)) {
            this.resetRangeSpinner();
        }
        mDirection = direction;

        // Refresh without reset: the new direction goes into the query, and existing key picks and
        // orders survive unless the new key count disables their picker.
        this.updateUi(false);
    }

    private boolean isAscending(@NonNull2 String s) {
        return s.contains(ASCENDING);
    }

    private boolean isDescending(@NonNull2 String s) {
        return s.contains(DESCENDING);
    }

    @Override
    public void onFirstKeySelected(@NonNull2 String str) {
        // The view tag, not the text, is the key value that canSort and sort read.
        mDdFirst.setText(str);
        mDdFirst.getView().setTag(str);
    }

    @Override
    public void onSecondKeySelected(@NonNull2 String str) {
        mDdSecond.setText(str);
        mDdSecond.getView().setTag(str);
    }

    @Override
    public void onThirdKeySelected(@NonNull2 String str) {
        mDdThird.setText(str);
        mDdThird.getView().setTag(str);
    }

    @Override
    public View.OnClickListener initApplyButtonClickListener() {
        return this;
    }

    private void updateUi(boolean resetRange) {
        Bundle in = new Bundle();
        // On reset no direction is sent, and the direction in the answer (default top-to-bottom)
        // decides which direction button is selected.
        if (!resetRange) {
            in.putString("sheet-sort-direction", mDirection);
        }
        BaseBundle out = this.mListener.getProperties(this.mCommand, in);

        // A missing key count reads as 0, which disables every key picker and order pair.
        int sortKeyCount = out.getInt("sheet-sort-key-count");
        String sortType = out.getString("sheet-sort-type", "normal");
        String sortDirection = out.getString("sheet-sort-direction", "top-to-bottom");

        this.adjustRangeSpinner(resetRange, sortKeyCount);
        this.adjustOrderRadioButton(resetRange, sortKeyCount);
        this.adjustDirectionRadioButton(sortType, sortDirection);
    }

    private void adjustRangeSpinner(boolean reset, int sortKeyCount) {
        // The key count enables pickers in order: with a count of 2, the first and second are
        // enabled, while the third is dimmed to alpha 0.3 and cleared to the none label with a
        // null tag.
        mDdFirst.getView().setEnabled(sortKeyCount > 0);
        mDdFirst.getView().setAlpha(sortKeyCount > 0 ? 1.f : 0.3f);
        // Reads back the enabled flag just set, so a disabled picker always drops its key, even
        // without a reset.
        if (reset || !mDdFirst.getView().isEnabled()) {
            mDdFirst.setText(mContext.getResources().getString(R.string.ribbon_sheet_sort_key_none));
            mDdFirst.getView().setTag(null);
        }

        mDdSecond.getView().setEnabled(sortKeyCount >= 2);
        mDdSecond.getView().setAlpha(sortKeyCount >= 2 ? 1.f : 0.3f);
        if (reset || !mDdSecond.getView().isEnabled()) {
            mDdSecond.setText(mContext.getResources().getString(R.string.ribbon_sheet_sort_key_none));
            mDdSecond.getView().setTag(null);
        }

        mDdThird.getView().setEnabled(sortKeyCount >= 3);
        mDdThird.getView().setAlpha(sortKeyCount >= 3 ? 1.f : 0.3f);
        if (reset || !mDdThird.getView().isEnabled()) {
            mDdThird.setText(mContext.getResources().getString(R.string.ribbon_sheet_sort_key_none));
            mDdThird.getView().setTag(null);
        }
    }

    private void adjustOrderRadioButton(boolean reset, int sortKeyCount) {
        // Same thresholds as adjustRangeSpinner; disabled pairs keep their selection, and a reset
        // only selects index 0, the ascending button.
        for (RibbonToggleButton b : mFirstSortList) {
            b.getView().setEnabled(sortKeyCount > 0);
            b.getView().setAlpha(sortKeyCount > 0 ? 1.f : 0.3f);
        }
        if (reset) {
            mFirstSortList.get(0).getView().setSelected(true);
        }

        for (RibbonToggleButton b : mSecondSortList) {
            b.getView().setEnabled(sortKeyCount >= 2);
            b.getView().setAlpha(sortKeyCount >= 2 ? 1.f : 0.3f);
        }
        if (reset) {
            mSecondSortList.get(0).getView().setSelected(true);
        }

        for (RibbonToggleButton b : mThirdSortList) {
            b.getView().setEnabled(sortKeyCount >= 3);
            b.getView().setAlpha(sortKeyCount >= 3 ? 1.f : 0.3f);
        }
        if (reset) {
            mThirdSortList.get(0).getView().setSelected(true);
        }
    }

    private void adjustDirectionRadioButton(@NonNull2 String sortType, @NonNull2 String sortDirection) {
        // If the direction is any other string, neither button is selected.
        mTbVertical.getView().setSelected("top-to-bottom".equals(sortDirection));
        mTbHorizontal.getView().setSelected("left-to-right".equals(sortDirection));
    }

    private void resetRangeSpinner() {
        // Clears the keys without touching enable state or order buttons.
        mDdFirst.setText(mContext.getResources().getString(R.string.ribbon_sheet_sort_key_none));
        mDdFirst.getView().setTag(null);

        mDdSecond.setText(mContext.getResources().getString(R.string.ribbon_sheet_sort_key_none));
        mDdSecond.getView().setTag(null);

        mDdThird.setText(mContext.getResources().getString(R.string.ribbon_sheet_sort_key_none));
        mDdThird.getView().setTag(null);
    }

    private void sort() {
        Bundle bundle = new Bundle();
        // The none label is sent along with the keys; key2 and key3 may be null when those pickers
        // are unset.
        bundle.putString("sheet-sort-string", mContext.getResources().getString(R.string.ribbon_sheet_sort_key_none));
        bundle.putString("sheet-sort-key1", (String) mDdFirst.getView().getTag());
        bundle.putString("sheet-sort-key2", (String) mDdSecond.getView().getTag());
        bundle.putString("sheet-sort-key3", (String) mDdThird.getView().getTag());
        // Index 0 is the ascending button, so its selected state becomes each key's order flag.
        bundle.putBoolean("sheet-sort-key1-is-ascending", mFirstSortList.get(0).getView().isSelected());
        bundle.putBoolean("sheet-sort-key2-is-ascending", mSecondSortList.get(0).getView().isSelected());
        bundle.putBoolean("sheet-sort-key3-is-ascending", mThirdSortList.get(0).getView().isSelected());
        bundle.putString("sheet-sort-direction", mTbVertical.getView().isSelected() ? "top-to-bottom" : "left-to-right");
        this.mListener.onCommand(this.mCommand, bundle);
    }
}

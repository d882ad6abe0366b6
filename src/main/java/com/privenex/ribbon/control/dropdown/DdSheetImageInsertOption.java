/*
 * Shows a ribbon drop-down of image-insert options for a sheet and sends the chosen values as
 * commands. The options are an enable switch, two toggle buttons of which only one is selected at
 * a time, a keep-ratio switch and a margin spinner. doLayoutDropDown must run first, since it
 * creates every control that the other methods use; updateDropDownState then copies the command's
 * properties bundle into the controls. The two switches send their change at once through
 * mListener.onCommand, and dismiss sends the whole set when the drop-down closes. Margins travel
 * as whole tenths of a centimetre; in inch mode the spinner shows inches and converts through
 * INCH.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.privenex.branovex.R;
import com.privenex.branovex.R.IdRes;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;

import unnamed.BundleUtils3;
import unnamed.CommandClassNames;

public class DdSheetImageInsertOption extends RibbonDropDown implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private RibbonSwitch mSwEnable;
    private RibbonToggleButton mTbSelection, mTbCell;

    private RibbonSwitch mSwKeepRatio;
    private RibbonSpin mSpMargin;

    /**
     * Lower bound of the margin spinner, used for both units.
     */
    private final double MIN_MARGIN = 0;
    /**
     * Upper bound of the spinner when it counts in centimetres.
     */
    private final double MAX_CM_MARGIN = 10;
    /**
     * Upper bound of the spinner when it counts in inches.
     */
    private final double MAX_INCH_MARGIN = 3.92;
    /**
     * Centimetres per inch, used to convert between the spinner value and the centimetre-based
     * value sent in commands.
     */
    private final float INCH = 2.54f;
    /**
     * Read from B2BConfig when the layout is built and read again in onLocaleChanged; it chooses
     * the spinner's list type, range, step and unit label.
     */
    private boolean mUseInchUnit;
    /**
     * Kept so onLocaleChanged can rewrite the unit shown in the subtitle without rebuilding the
     * panel.
     */
    private AppCompatTextView mUnitTitle;

    public static DdSheetImageInsertOption createInstance(RibbonControlStyle style){
        DdSheetImageInsertOption ctrl = new DdSheetImageInsertOption(style);
        return ctrl;
    }

    public DdSheetImageInsertOption() { }

    public DdSheetImageInsertOption(RibbonControlStyle style) {
        super(style);
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_sheet_image_insert_options;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_cellimage;
    }

    @Override
    public int initDropDownWidth() {
        // The same width is also used as the spinner width in doLayoutDropDown.
        return 360;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.sheetImageInsertOptionCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // mIsRibbonBar decides between the bar style and the panel style.
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public void onPanelControlClick(View view) {
        // Both click paths open the same drop-down.
        createDropDown(view);
    }

    @Override
    public void onRibbonControlClick(View view) {
        createDropDown(view);
    }

    /**
     * Registered for both ways the drop-down can close, so the full state goes out in one bundle
     * either way.
     */
    private void dismiss() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enabled", mSwEnable.isChecked());

        // The cell toggle maps to 1; anything else, including neither toggle being selected, maps
        // to 2.
        if(mTbCell.getView().isSelected()) {
            bundle.putInt("sheet_insert_img_option_insert_option", 1);
        } else {
            bundle.putInt("sheet_insert_img_option_insert_option", 2);
        }

        // Takes the switch's view selection state, which onClick and setChecked keep in step with
        // the switch.
        bundle.putBoolean("sheet_insert_img_option_keep_original_ratio", mSwKeepRatio.getView().isSelected());

        try {
            // margin is sent in tenths of a centimetre
            float margin = Float.parseFloat(mSpMargin.getCurrentValue()) * 10;
            // Example in inch mode: "0.40" becomes 4.0, then round(4.0 * 2.54 = 10.16) = 10. If
            // parsing fails, the margin key is left out, but the command is still sent.
            bundle.putInt("sheet_insert_img_option_margin", (int)(mUseInchUnit ? Math.round(margin * INCH) : margin));
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        }

        mListener.onCommand(mCommand, bundle);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {
        // Both close paths call dismiss, so the settings are not lost when the user backs out
        // instead of dismissing the dialog.
        setDropDownPopBackStackListener(this::dismiss);
        setRibbonDropDownDialogDismissListener(this::dismiss);

        // Must be read before the spinner below is configured, because it picks the unit.
        mUseInchUnit = B2BConfig.USE_INCH_UNIT(mContext);

        mSwEnable = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
        mSwEnable.setTextResource(R.string.ribbon_sheet_image_insert_option_enable_feature);
        mSwEnable.setOnClickListener(this);
        mSwEnable.setOnCheckedChangedListener(this);
        mSwEnable.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mSwEnable);

        panelBox.addSeparator(false);

        mTbSelection = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbSelection.setTextResource(R.string.ribbon_sheet_image_insert_option_into_selection);
        mTbSelection.setOnClickListener(this);
        mTbSelection.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbSelection);

        mTbCell = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbCell.setTextResource(R.string.ribbon_sheet_image_insert_option_into_cell);
        mTbCell.setOnClickListener(this);
        mTbCell.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbCell);

        panelBox.addSeparator(false);

        mSwKeepRatio = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
        mSwKeepRatio.setTextResource(R.string.ribbon_sheet_image_insert_option_keep_ratio);
        mSwKeepRatio.setOnClickListener(this);
        mSwKeepRatio.setOnCheckedChangedListener(this);
        mSwKeepRatio.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mSwKeepRatio);

        panelBox.addSeparator(false);

        // Centimetres use a tenths list from 0 to 10 in steps of 0.1; inches use a hundredths list
        // from 0 to 3.92 in steps of 0.04.
        RibbonSpinType type = RibbonSpinType.SPIN_LIST_DATA_DOUBLE_TENTHS;
        double maxMargin = MAX_CM_MARGIN;
        double stepValue = 0.1;
        int unitRes = R.string.ribbon_unit_cm;
        if(mUseInchUnit) {
            type = RibbonSpinType.SPIN_LIST_DATA_DOUBLE_HUNDREDS;
            maxMargin = MAX_INCH_MARGIN;
            stepValue = 0.04;
            unitRes = R.string.str_unit_inch;
        }

        // The subtitle fills the unit name into the margins text; its first text view is kept for
        // locale updates.
        mUnitTitle = (AppCompatTextView)panelBox.addSubtitle(String.format(
                mContext.getResources().getString(R.string.ribbon_sheet_image_insert_option_margins),
                mContext.getResources().getString(unitRes))).findViewById(IdRes.ribbonSubTitleFirst);

        mSpMargin = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
        mSpMargin.initSpinListProperties(type, MIN_MARGIN, maxMargin, stepValue);
        mSpMargin.setSpinWidth(initDropDownWidth());
        mSpMargin.setIsRibbonBar(mIsRibbonBar);
        mSpMargin.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mSpMargin);
    }

    @Override
    public void updateDropDownState() {
        // Properties are looked up by this drop-down's own command name.
        BaseBundle bundle = mListener.getProperties(mCommand);
        // Without properties, every control keeps its current state.
        if(bundle == null) return;

        // Defaults to disabled; all the other controls follow this flag, so they start out greyed.
        boolean enabled = bundle.getBoolean("enabled", false);
        mSwEnable.setChecked(enabled);
        mTbSelection.getView().setEnabled(enabled);
        mTbCell.getView().setEnabled(enabled);
        mSwKeepRatio.getView().setEnabled(enabled);
        mSwKeepRatio.getSwitchCompat().setEnabled(enabled);
        mSpMargin.getView().setEnabled(enabled);
        mSpMargin.setEnabled(enabled);

        // Defaults to 2, which selects the selection toggle and clears the cell toggle.
        int insertOption = bundle.getInt("sheet_insert_img_option_insert_option", 2);
        mTbSelection.getView().setSelected(insertOption == 2);
        mTbCell.getView().setSelected(insertOption == 1);

        boolean keepRatio = bundle.getBoolean("sheet_insert_img_option_keep_original_ratio", true);
        mSwKeepRatio.setChecked(keepRatio);

        // Tenths of a centimetre in, spinner position out. For example, 25 gives 2.5 cm, and 2.5 /
        // 0.1 gives position 25. In inches, 2.5 / 2.54 ≈ 0.984, and 0.984 / 0.04 rounds to
        // position 25.
        int margin2 = bundle.getInt("sheet_insert_img_option_margin", 0);
        float margin = 0;
        if(margin2 != 0) {
            margin = margin2 / 10.f;
        }
        if(mUseInchUnit) margin = margin / INCH;

        int position = Math.round(margin / (float)mSpMargin.getInterval());
        mSpMargin.onItemMove(position, true);
    }

    @Override
    public void onClick(View v) {
        // Each switch flips from its view's current selection state.
        if(v == mSwEnable.getView()) {
            mSwEnable.setChecked(!mSwEnable.getView().isSelected());
        }
        if(v == mSwKeepRatio.getView()) {
            mSwKeepRatio.setChecked(!mSwKeepRatio.getView().isSelected());
        }
        // Clicking either toggle selects that one and clears the other; clicks on other views
        // leave the toggles as they are.
        if(v == mTbSelection.getView() || v == mTbCell.getView()) {
            mTbSelection.getView().setSelected(v == mTbSelection.getView());
            mTbCell.getView().setSelected(v == mTbCell.getView());
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the enabled flag is sent here. The other controls are then enabled or disabled to
        // match, in the same way as in updateDropDownState.
        if(mSwEnable.getSwitchCompat() == buttonView) {
            mSwEnable.setChecked(isChecked);

            Bundle bundle = new Bundle();
            bundle.putBoolean("enabled", isChecked);
            mListener.onCommand(mCommand, bundle);

            mTbSelection.getView().setEnabled(isChecked);
            mTbCell.getView().setEnabled(isChecked);
            mSwKeepRatio.getView().setEnabled(isChecked);
            mSwKeepRatio.getSwitchCompat().setEnabled(isChecked);
            mSpMargin.getView().setEnabled(isChecked);
            mSpMargin.setEnabled(isChecked);
        } else if(mSwKeepRatio.getSwitchCompat() == buttonView) {
            // The ratio setting is sent on its own at once, and again as part of the full bundle
            // in dismiss.
            mListener.onCommand(mCommand, BundleUtils3.createBundle("sheet_insert_img_option_keep_original_ratio", isChecked));
        }
    }

    @Override
    public void onLocaleChanged() {
        super.onLocaleChanged();

        // Before doLayoutDropDown has run there is no spinner to convert.
        if(mSpMargin == null) return;
        // Converts the current value to centimetres with the old unit before mUseInchUnit is
        // refreshed. For example, inches "1.00" becomes 10, then round(25.4) = 25, then 2.5 cm.
        float margin = Float.parseFloat(mSpMargin.getCurrentValue()) * 10;
        if(mUseInchUnit) margin = Math.round(margin * INCH);
        margin /= 10.f;

        mUseInchUnit = B2BConfig.USE_INCH_UNIT(mContext);
        RibbonSpinType type = RibbonSpinType.SPIN_LIST_DATA_DOUBLE_TENTHS;
        double maxMargin = MAX_CM_MARGIN;
        double stepValue = 0.1;
        int unitRes = R.string.ribbon_unit_cm;
        if(mUseInchUnit) {
            type = RibbonSpinType.SPIN_LIST_DATA_DOUBLE_HUNDREDS;
            maxMargin = MAX_INCH_MARGIN;
            stepValue = 0.04;
            unitRes = R.string.str_unit_inch;
        }

        mUnitTitle.setText(String.format(
                mContext.getResources().getString(R.string.ribbon_sheet_image_insert_option_margins),
                mContext.getResources().getString(unitRes)));

        // Rebuilds the spinner list for the new unit and tells its adapter, so the position set
        // below indexes the new list.
        mSpMargin.initSpinListProperties(type, MIN_MARGIN, maxMargin, stepValue);
        mSpMargin.notifyAdapterDataSetChanged();

        // Converts the saved centimetres back into the new unit, then moves to the nearest step in
        // the same way as updateDropDownState.
        if(mUseInchUnit) margin = margin / INCH;

        int position = Math.round(margin / (float)mSpMargin.getInterval());
        mSpMargin.onItemMove(position, true);
    }
}

/*
 * Shows a dropdown for converting text into a table: a group of delimiter toggles, two text fields
 * for a custom character or string, and a separate keep-delimiter toggle. updateDropDownState
 * reads the command's properties and selects the toggle that matches the stored integer delimiter
 * type. onClick keeps one delimiter toggle selected as the user taps. getBundle turns the
 * selection back into a bundle that uses the same integer codes, so the mapping in
 * updateDropDownState and the mapping in getBundle must stay in agreement. All control fields are
 * assigned only in doLayoutDropDown, so the state and bundle methods rely on the layout having run
 * first.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonEditText;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;
import unnamed.KeyboardUtils2;

/**
 * Registered as the click listener of every toggle button built in doLayoutDropDown; the two edit
 * text controls get no listener and are only read by getBundle.
 */
public class DdHwpTextToTable extends RibbonDropDown implements View.OnClickListener {
    /**
     * The seven toggles from mTbAuto through mTbString form one group, and
     * updateTextSeparateToggleButton leaves at most one of them selected.
     */
    private RibbonToggleButton mTbAuto;
    private RibbonToggleButton mTbTab;
    private RibbonToggleButton mTbComma;
    private RibbonToggleButton mTbThreeSpace;
    private RibbonToggleButton mTbParagraph;
    private RibbonToggleButton mTbEtcCharacter;
    /**
     * Enabled only while mTbEtcCharacter is selected; its text is sent as "delimiter_text" with
     * delimiter type 6.
     */
    private RibbonEditText mEtEtcCharacter;
    private RibbonToggleButton mTbString;
    /**
     * Enabled only while mTbString is selected; its text is sent as "delimiter_text" with
     * delimiter type 7.
     */
    private RibbonEditText mEtString;
    /**
     * Flipped on its own by onClick and kept outside the delimiter group, so choosing a delimiter
     * never changes it.
     */
    private RibbonToggleButton mTbKeepDelimiter;

    public DdHwpTextToTable() {

    }

    public DdHwpTextToTable(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    public static DdHwpTextToTable createInstance(RibbonControlStyle ribbonControlStyle) {
        return new DdHwpTextToTable(ribbonControlStyle);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
        ribbonPanelBox.addSubtitle(mContext.getResources().getString(R.string.ribbon_table_text_separator));

        mTbAuto = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbAuto.setTextResource(R.string.ribbon_hwp_table_auto);
        mTbAuto.setOnClickListener(this);
        mTbAuto.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mTbAuto);

        mTbTab = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbTab.setTextResource(R.string.ribbon_table_tab);
        mTbTab.setOnClickListener(this);
        mTbTab.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mTbTab);

        mTbComma = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbComma.setTextResource(R.string.ribbon_table_comma);
        mTbComma.setOnClickListener(this);
        mTbComma.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mTbComma);

        mTbThreeSpace = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbThreeSpace.setTextResource(R.string.ribbon_hwp_table_three_more_blanks);
        mTbThreeSpace.setOnClickListener(this);
        mTbThreeSpace.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mTbThreeSpace);

        mTbParagraph = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbParagraph.setTextResource(R.string.ribbon_table_paragraph_mark);
        mTbParagraph.setOnClickListener(this);
        mTbParagraph.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mTbParagraph);

        mTbEtcCharacter = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbEtcCharacter.setTextResource(R.string.ribbon_table_other);
        mTbEtcCharacter.setOnClickListener(this);
        mTbEtcCharacter.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mTbEtcCharacter);

        // Unlike the toggles, this field gets setIsRibbonBar(mIsRibbonBar) and no click listener.
        mEtEtcCharacter = RibbonEditText.createInstance(RibbonControlStyle.PANEL);
        mEtEtcCharacter.setTextResource(R.string.ribbon_table_other);
        mEtEtcCharacter.setAlertDialogTitle(R.string.ribbon_table_other);
        mEtEtcCharacter.setIsRibbonBar(mIsRibbonBar);
        mEtEtcCharacter.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mEtEtcCharacter);

        mTbString = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbString.setTextResource(R.string.ribbon_hwp_table_string);
        mTbString.setOnClickListener(this);
        mTbString.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mTbString);

        mEtString = RibbonEditText.createInstance(RibbonControlStyle.PANEL);
        mEtString.setTextResource(R.string.ribbon_hwp_table_string);
        mEtString.setAlertDialogTitle(R.string.ribbon_hwp_table_string);
        mEtString.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mEtString);

        // Separates the delimiter choices above from the keep-delimiter toggle below.
        ribbonPanelBox.addSeparator(false);

        mTbKeepDelimiter = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbKeepDelimiter.setTextResource(R.string.ribbon_hwp_table_keep_delimiter);
        mTbKeepDelimiter.setOnClickListener(this);
        mTbKeepDelimiter.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mTbKeepDelimiter);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.hwpTextToTableCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if (mIsRibbonBar) return RibbonControlStyle.BAR;
        else return RibbonControlStyle.PANEL;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_text_to_table;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_table_text_to_table;
    }

    @Override
    public void onRibbonControlClick(View v) {
        pushDropDown(v);
    }

    @Override
    public void onPanelControlClick(View v) {
        pushDropDown(v);
    }

    @Override
    public void updateDropDownState() {
        // With no properties for the command, the method returns and every control keeps its
        // current state.
        Bundle bundle = mListener.getProperties(mCommand);
        if (bundle == null) return;

        // 0: auto, 1: paragraph mark, 2: tab, 3: comma, 5: three or more blanks, 6: other character, 7: string
        int separatorType = bundle.getInt("delimiter_type", 0);
        // The key defaults to 0, so a missing key selects auto. For example, 3 selects only the
        // comma toggle and disables both text fields, and 6 selects the other-character toggle and
        // enables its field. Value 4 and any other unlisted value match no case and leave the
        // group as it was.
        switch (separatorType) {
            case 0:
                updateTextSeparateToggleButton(mTbAuto.getView());
                break;
            case 1:
                updateTextSeparateToggleButton(mTbParagraph.getView());
                break;
            case 2:
                updateTextSeparateToggleButton(mTbTab.getView());
                break;
            case 3:
                updateTextSeparateToggleButton(mTbComma.getView());
                break;
            case 5:
                updateTextSeparateToggleButton(mTbThreeSpace.getView());
                break;
            case 6:
                updateTextSeparateToggleButton(mTbEtcCharacter.getView());
                break;
            case 7:
                updateTextSeparateToggleButton(mTbString.getView());
                break;
        }

        // A missing "keep_delimiter" key counts as false.
        boolean keepDelimiters = bundle.getBoolean("keep_delimiter", false);
        mTbKeepDelimiter.getView().setSelected(keepDelimiters);

        // Both fields are emptied on every refresh, whatever delimiter type was stored.
        mEtEtcCharacter.setEditTextString("");
        mEtString.setEditTextString("");
    }

    /**
     * Compares views by reference: each toggle is selected only if it is the passed view, and each
     * text field is enabled only when its own toggle is the passed view. A view outside the group
     * deselects all seven toggles and disables both fields.
     */
    private void updateTextSeparateToggleButton(View v) {
        mTbAuto.getView().setSelected(mTbAuto.getView() == v);
        mTbTab.getView().setSelected(mTbTab.getView() == v);
        mTbComma.getView().setSelected(mTbComma.getView() == v);
        mTbThreeSpace.getView().setSelected(mTbThreeSpace.getView() == v);
        mTbParagraph.getView().setSelected(mTbParagraph.getView() == v);
        mTbEtcCharacter.getView().setSelected(mTbEtcCharacter.getView() == v);
        mEtEtcCharacter.getView().setEnabled(mTbEtcCharacter.getView() == v);
        mTbString.getView().setSelected(mTbString.getView() == v);
        mEtString.getView().setEnabled(mTbString.getView() == v);
    }

    /**
     * Hides the soft keyboard first, then maps the selection to codes. When several toggles are
     * selected, the if-chain picks the first one in its order. For example, with mTbEtcCharacter
     * selected the result holds delimiter_type 6, delimiter_text from mEtEtcCharacter and
     * keep_delimiter from its toggle. With no delimiter selected it returns null, which callers
     * must handle.
     */
    public Bundle getBundle() {
        hideKeypad();

        Bundle bundle = new Bundle();
        int delimiter_type_value = 0;

        if (mTbAuto.getView().isSelected()) {
            delimiter_type_value = 0;
        } else if (mTbTab.getView().isSelected()) {
            delimiter_type_value = 2;
        } else if (mTbComma.getView().isSelected()) {
            delimiter_type_value = 3;
        } else if (mTbThreeSpace.getView().isSelected()) {
            delimiter_type_value = 5;
        } else if (mTbParagraph.getView().isSelected()) {
            delimiter_type_value = 1;
        } else if (mTbEtcCharacter.getView().isSelected()) {
            delimiter_type_value = 6;
            bundle.putString("delimiter_text", mEtEtcCharacter.getEditingText());
        } else if (mTbString.getView().isSelected()) {
            delimiter_type_value = 7;
            bundle.putString("delimiter_text", mEtString.getEditingText());
        } else {
            return null;
        }

        bundle.putInt("delimiter_type", delimiter_type_value);
        bundle.putBoolean("keep_delimiter", mTbKeepDelimiter.getView().isSelected());

        return bundle;
    }

    /**
     * The null checks let this run before layout. The other-character field is checked first; if
     * it holds input focus the keyboard is hidden through its window token and the string field is
     * not checked.
     */
    public void hideKeypad() {
        if (mEtEtcCharacter != null) {
            if (mEtEtcCharacter.getView() instanceof AppCompatEditText) {
                if (((AppCompatEditText)mEtEtcCharacter.getView()).isInputMethodTarget()) {
                    KeyboardUtils2.hideSoftInput(mContext, mEtEtcCharacter.getView().getWindowToken());
                    return;
                }
            }
        }
        if (mEtString != null) {
            if (mEtString.getView() instanceof AppCompatEditText) {
                if (((AppCompatEditText)mEtString.getView()).isInputMethodTarget()) {
                    KeyboardUtils2.hideSoftInput(mContext, mEtString.getView().getWindowToken());
                }
            }
        }
    }

    @Override
    public void onClick(View control) {
        // The keep toggle must be handled before the group update; passing its view to
        // updateTextSeparateToggleButton would deselect every delimiter toggle.
        if (control == mTbKeepDelimiter.getView()) {
            mTbKeepDelimiter.getView().setSelected(!mTbKeepDelimiter.getView().isSelected());
            return;
        }

        updateTextSeparateToggleButton(control);
    }
}

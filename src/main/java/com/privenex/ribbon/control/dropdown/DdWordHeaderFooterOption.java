/*
 * Builds the header and footer options drop-down and keeps its switches in step with the
 * document's properties. doLayoutDropDown creates four switches. updateDropDownState sets three of
 * them from the option command's properties and hides the link-to-previous-section switch. A
 * change reaches the listener as the same command carrying one boolean keyed like the property it
 * came from. Changes arrive by two paths: onCheckedChanged for a press on the switch itself, and
 * onClick for a tap on the control's view. Both paths use the switch fields created in layout, so
 * layout must run before either.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class DdWordHeaderFooterOption extends RibbonDropDown implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Created in doLayoutDropDown and then used without null checks by updateDropDownState,
     * onCheckedChanged and onClick.
     */
    RibbonSwitch mSwWordHeaderFooterDifferentFirstPage;
    RibbonSwitch mSwWordHeaderFooterDifferentOddAndEvenPage;
    RibbonSwitch mSwWordHeaderFooterLinkPreviousSection;
    RibbonSwitch mSwWordHeaderFooterShowDocumentText;

    private boolean mIsHeader = true;

    public static DdWordHeaderFooterOption createInstance(RibbonControlStyle style) {
        DdWordHeaderFooterOption option = new DdWordHeaderFooterOption(style);
        return option;
    }

    public DdWordHeaderFooterOption() {
        super();
    }

    public DdWordHeaderFooterOption(RibbonControlStyle style) {
        super(style);
    }

    @Override
    public void onRibbonControlClick(View v) {
        // Bar and panel taps both open the drop-down.
        createDropDown(v);
    }

    @Override
    public void onPanelControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox layoutBox) {
        RibbonControlStyle controlStyle = RibbonControlStyle.PANEL;

        // Each switch routes both its clicks and its checked changes back to this class, so one
        // user action can reach either handler depending on what was touched.
        mSwWordHeaderFooterDifferentFirstPage = RibbonSwitch.createInstance(controlStyle);
        mSwWordHeaderFooterDifferentFirstPage.setOnClickListener(this);
        mSwWordHeaderFooterDifferentFirstPage.setOnCheckedChangedListener(this);
        mSwWordHeaderFooterDifferentFirstPage.setTextResource(R.string.ribbon_word_header_footer_option_different_first_page);
        mSwWordHeaderFooterDifferentFirstPage.createRibbonControl(mContext, (ViewGroup)layoutBox.getBoxView(), null);
        layoutBox.addRibbonControl(mSwWordHeaderFooterDifferentFirstPage);

        mSwWordHeaderFooterDifferentOddAndEvenPage = RibbonSwitch.createInstance(controlStyle);
        mSwWordHeaderFooterDifferentOddAndEvenPage.setOnClickListener(this);
        mSwWordHeaderFooterDifferentOddAndEvenPage.setOnCheckedChangedListener(this);
        mSwWordHeaderFooterDifferentOddAndEvenPage.setTextResource(R.string.ribbon_word_header_footer_option_different_odd_and_even_page);
        mSwWordHeaderFooterDifferentOddAndEvenPage.createRibbonControl(mContext, (ViewGroup)layoutBox.getBoxView(), null);
        layoutBox.addRibbonControl(mSwWordHeaderFooterDifferentOddAndEvenPage);

        // This switch gets no text and no checked-change listener; only its click listener is
        // wired, and it is hidden on each state update.
        mSwWordHeaderFooterLinkPreviousSection = RibbonSwitch.createInstance(controlStyle);
        mSwWordHeaderFooterLinkPreviousSection.setOnClickListener(this);
        mSwWordHeaderFooterLinkPreviousSection.createRibbonControl(mContext, (ViewGroup)layoutBox.getBoxView(), null);
        layoutBox.addRibbonControl(mSwWordHeaderFooterLinkPreviousSection);

        mSwWordHeaderFooterShowDocumentText = RibbonSwitch.createInstance(controlStyle);
        mSwWordHeaderFooterShowDocumentText.setOnClickListener(this);
        mSwWordHeaderFooterShowDocumentText.setOnCheckedChangedListener(this);
        mSwWordHeaderFooterShowDocumentText.setTextResource(R.string.ribbon_word_header_footer_option_show_document_text);
        mSwWordHeaderFooterShowDocumentText.createRibbonControl(mContext, (ViewGroup)layoutBox.getBoxView(), null);
        layoutBox.addRibbonControl(mSwWordHeaderFooterShowDocumentText);
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if (mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        } else {
            return RibbonControlStyle.PANEL;
        }
    }

    @Override
    public String initCommand() {
        return CommandClassNames.wordHeaderFooterOptionCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 336;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_word_header_footer_option;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_header_option;
    }

    @Override
    public void updateDropDownState() {
        // With no properties for the command, the switches keep whatever state they already had.
        BaseBundle prop = mListener.getProperties(mCommand);
        if(prop == null)
            return;

        // These keys match the ones sent back in onCheckedChanged and onClick; an absent key reads
        // as false.
        mSwWordHeaderFooterDifferentFirstPage.setChecked(prop.getBoolean("diff-first-page", false));
        mSwWordHeaderFooterDifferentOddAndEvenPage.setChecked(prop.getBoolean("diff-odd-even-page", false));
        // The one-argument getBoolean also returns false when the key is absent.
        mSwWordHeaderFooterShowDocumentText.setChecked(prop.getBoolean("show-document-text"));

        // The link-to-previous-section switch is always hidden
        mSwWordHeaderFooterLinkPreviousSection.getView().setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a pressed switch produces a command, so setChecked calls made while refreshing
        // state from properties do not echo back to the listener.
        if(buttonView.isPressed()) {
            Bundle extras = new Bundle();

            // Each switch is identified by its inner SwitchCompat, because that is the button that
            // fires this callback.
            if (buttonView == mSwWordHeaderFooterDifferentFirstPage.getSwitchCompat()) {
                // The control view's selected flag mirrors the checked state, and onClick reads
                // that flag to decide which way to toggle.
                mSwWordHeaderFooterDifferentFirstPage.getView().setSelected(isChecked);
                extras.putBoolean("diff-first-page", isChecked);
            } else if (buttonView == mSwWordHeaderFooterDifferentOddAndEvenPage.getSwitchCompat()) {
                mSwWordHeaderFooterDifferentOddAndEvenPage.getView().setSelected(isChecked);
                extras.putBoolean("diff-odd-even-page", isChecked);
            } else if (buttonView == mSwWordHeaderFooterShowDocumentText.getSwitchCompat()) {
                mSwWordHeaderFooterShowDocumentText.getView().setSelected(isChecked);
                extras.putBoolean("show-document-text", isChecked);
            }

            mListener.onCommand(mCommand, extras);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle extras = new Bundle();
        if (v == mSwWordHeaderFooterDifferentFirstPage.getView()) {
            // The toggle direction comes from the view's selected flag: an unselected view is set
            // checked and true is sent, and a selected view is set unchecked and false is sent.
            mSwWordHeaderFooterDifferentFirstPage.setChecked(!mSwWordHeaderFooterDifferentFirstPage.getView().isSelected());
            extras.putBoolean("diff-first-page", mSwWordHeaderFooterDifferentFirstPage.isChecked());
        } else if (v == mSwWordHeaderFooterDifferentOddAndEvenPage.getView()) {
            mSwWordHeaderFooterDifferentOddAndEvenPage.setChecked(!mSwWordHeaderFooterDifferentOddAndEvenPage.getView().isSelected());
            extras.putBoolean("diff-odd-even-page", mSwWordHeaderFooterDifferentOddAndEvenPage.isChecked());
        } else if (v == mSwWordHeaderFooterShowDocumentText.getView()) {
            mSwWordHeaderFooterShowDocumentText.setChecked(!mSwWordHeaderFooterShowDocumentText.getView().isSelected());
            extras.putBoolean("show-document-text", mSwWordHeaderFooterShowDocumentText.isChecked());
        } else {
            // Taps on any other view, including the hidden link switch, send no command.
            return;
        }

        // Exactly one boolean is sent, under the same key that updateDropDownState reads back.
        mListener.onCommand(mCommand, extras);
    }

}

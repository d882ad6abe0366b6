/*
 * Offers two panel buttons, one for a URL and one for a bookmark, and each sends the hyperlink
 * command with a "type" of "url" or "bookmark". A quick-access toolbar click skips the dropdown
 * and sends "url" directly. updateDropDownState enables the bookmark button from the
 * "hyperlink-bookmark" property.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

/**
 * Registered as the click listener of both buttons created in doLayoutDropDown.
 */
public class DdHyperlink extends RibbonDropDown implements View.OnClickListener {
    private RibbonButton mBtnHyperlinkURL;
    private RibbonButton mBtnHyperlinkBookmark;

    public DdHyperlink() {

    }

    public DdHyperlink(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    public static DdHyperlink createInstance(RibbonControlStyle ribbonControlStyle) {
        return new DdHyperlink(ribbonControlStyle);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
        mBtnHyperlinkURL = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnHyperlinkURL.setOnClickListener(this);
        mBtnHyperlinkURL.setTextResource(R.string.ribbon_hyperlink_url);
        mBtnHyperlinkURL.setUiCommand(true);
        mBtnHyperlinkURL.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mBtnHyperlinkURL);

        mBtnHyperlinkBookmark = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnHyperlinkBookmark.setOnClickListener(this);
        mBtnHyperlinkBookmark.setTextResource(R.string.ribbon_hyperlink_bookmark);
        mBtnHyperlinkBookmark.setUiCommand(true);
        mBtnHyperlinkBookmark.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mBtnHyperlinkBookmark);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.uiHyperLinkCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if (mIsRibbonBar) return RibbonControlStyle.BAR;
        else return RibbonControlStyle.PANEL;
    }

    @Override
    public int initDropDownWidth() {
        return 280;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_hyperlink;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_hyperlink;
    }

    @Override
    public void onRibbonControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void onPanelControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void onQATControlClick(View v) {
        // Sends the same bundle as a click on the URL button, without opening the dropdown.
        Bundle bundle = BundleUtils2.createBundle("type", "url");
        mListener.onCommand(mCommand, bundle);
    }

    @Override
    public void updateDropDownState() {
        // getProperties returns a Bundle, used here through its BaseBundle type; when it is null
        // the bookmark button keeps its state.
        BaseBundle bundle = mListener.getProperties(mCommand);
        if (bundle == null) return;

        // When the key is missing, the bookmark button is enabled.
        boolean isEnableHyperlinkBookmark = bundle.getBoolean("hyperlink-bookmark", true);
        mBtnHyperlinkBookmark.getView().setEnabled(isEnableHyperlinkBookmark);
    }

    @Override
    public void onClick(View v) {
        // The dropdown is dismissed before the view is checked, so a click from any other view
        // still closes it but sends no command.
        dismissDropDown(initDropDownTag());
        Bundle bundle = new Bundle();

        if (v == mBtnHyperlinkURL.getView()) {
            bundle.putString("type", "url");
        } else if (v == mBtnHyperlinkBookmark.getView()) {
            bundle.putString("type", "bookmark");
        } else {
            return;
        }

        mListener.onCommand(mCommand, bundle);
    }
}

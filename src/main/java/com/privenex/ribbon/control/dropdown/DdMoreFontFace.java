/*
 * Lists extra font faces as toggle buttons in a ribbon drop-down and applies the tapped face as
 * the document font. doLayoutDropDown reads parallel name and path arrays from the more-font-face
 * properties. It builds one button per name, drawn in that font's own typeface, and tags each
 * button's view with its name. updateDropDownState then finds the current font face by that tag
 * and marks it selected.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.util.CMLog;

import unnamed.CommandClassNames;

public class DdMoreFontFace extends RibbonDropDown {

    private RibbonPanelBox mPanelBox;

    public static DdMoreFontFace createInstance(RibbonControlStyle _ribbonControlStyle) {
        return new DdMoreFontFace(_ribbonControlStyle);
    }

    public DdMoreFontFace(RibbonControlStyle _ribbonControlStyle) {
        super(_ribbonControlStyle);
    }

    public DdMoreFontFace() {
        super();
    }

    @Override
    public int initTextResource() {
        return R.string.font_morefont;
    }

    @Override
    public int initDropDownWidth() {
        return 280;
    }

    @Override
    public void onPanelControlClick(View anchor) {
        pushDropDown(anchor);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox RibbonPanelBox) {

        // Stored before the null checks, so updateDropDownState can reach the panel even when no
        // buttons were built.
        mPanelBox = RibbonPanelBox;
        Bundle bundle = getMoreFontFace();

        if (bundle == null) {
            CMLog.e(getClass().toString(), "[doLayoutDropDown] bundle == null");
            return;
        }

        final String[] fontNames = bundle.getStringArray("more-font-face-name");
        final String[] fontPaths = bundle.getStringArray("more-font-face-path");

        if (fontNames == null || fontPaths == null) {
            CMLog.e(getClass().toString(), "[doLayoutDropDown] fontNames or fontPaths == null");
            return;
        }

        // Names drive the loop. If the path array is shorter, the index throws inside the try; the
        // exception is caught and that button keeps the default typeface.
        for (int i = 0; i < fontNames.length; i++) {
            RibbonToggleButton fontFaceButton = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
            fontFaceButton.setText(fontNames[i]);

            try {
                if (!TextUtils.isEmpty(fontPaths[i])) {
                    Typeface myTypeface = Typeface.createFromFile(fontPaths[i]);
                    fontFaceButton.setTypeface(myTypeface);
                }
            } catch (Exception e) {
                CMLog.trace(e.getStackTrace());
            }
            // A final copy of i, because the lambda cannot capture the changing loop variable.
            final int j = i;
            fontFaceButton.setOnClickListener(v -> {
                // The drop-down closes first, and then the tapped name is sent as the font-face
                // command.
                dismissDropDown(mContainerDialogTag);

                Bundle bundle1 = new Bundle();
                bundle1.putString("font-face", fontNames[j]);
                mListener.onCommand(CommandClassNames.fontFaceCommandName, bundle1);
            });

            fontFaceButton.createRibbonControl(this.mContext, (ViewGroup) RibbonPanelBox.getBoxView(), null);
            // The tag is the lookup key for updateDropDownState, so it must equal the font-face
            // string that the command properties report.
            fontFaceButton.getView().setTag(fontNames[i]);
            RibbonPanelBox.addRibbonControl(fontFaceButton);
        }
    }

    private Bundle getMoreFontFace() {
        Bundle bundle = mListener.getProperties(CommandClassNames.moreFontFaceCommandName);
        return bundle;
    }

    private String getFontFace() {
        Bundle bundle = mListener.getProperties(CommandClassNames.fontFaceCommandName);

        if (bundle == null) {
            return "";
        }

        return bundle.getString("font-face", "");

    }

    @Override
    public void updateDropDownState() {

        // This relies on mPanelBox, which doLayoutDropDown sets. Only the matching button is
        // selected; the others keep their state. With no font-face property, the tag searched for
        // is the empty string.
        if (mPanelBox.getBoxView().findViewWithTag(getFontFace()) != null) {
            mPanelBox.getBoxView().findViewWithTag(getFontFace()).setSelected(true);
        }
    }

    @Override
    public void onRibbonControlClick(View anchor) {
        pushDropDown(anchor);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.moreFontFaceCommandName;
    }
}

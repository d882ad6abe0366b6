/*
 * A ribbon drop-down for choosing a font face. doLayoutDropDown fills the panel with six toggle
 * buttons and a nested DdMoreFontFace drop-down. Clicking one of the six buttons closes the
 * drop-down and sends a "font-face" name through mListener.onCommand under the command from
 * initCommand. The current face is read back from mListener.getProperties under the same key:
 * updateDropDownState uses it to mark the matching button, and updateState and onLocaleChanged use
 * it for the label and content description. The button fields are only assigned in
 * doLayoutDropDown, so updateDropDownState and onClick need the layout to have run first.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdFontFace extends RibbonDropDown implements View.OnClickListener {

    /**
     * These are the six buttons built in doLayoutDropDown. onClick tells them apart by comparing
     * the clicked view with each button's getView(), and updateDropDownState selects at most one
     * of them.
     */
    private RibbonToggleButton mTbFontFaceTimesNewRoman, mTbFontFaceArial, mTbFontFaceTahoma, mTbFontFaceCourierNew, mTbFontFaceVerdana, mTbFontFaceNanumGothic;

    public DdFontFace(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    public DdFontFace() {
        super();
    }

    public static DdFontFace createInstance(RibbonControlStyle ribbonControlStyle) {
        return new DdFontFace(ribbonControlStyle);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.fontFaceCommandName;
    }

    @Override
    public int initIconResource() {
        // No drawable id is returned here; updateState writes the current font name into the
        // control's text view.
        return -1;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_font_face;
    }

    @Override
    public int initDropDownWidth() {
        return 280;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // Both styles returned here have a matching text view id in updateState: BAR_FONT maps to
        // ribbonDropDownCustomText and PANEL to ribbonPanelDropDownText.
        if (mIsRibbonBar) {
            return RibbonControlStyle.BAR_FONT;
        } else {
            return RibbonControlStyle.PANEL;
        }
    }

    /**
     * The result is never null. A missing properties bundle or a missing "font-face" key both give
     * "", so callers can use equalsIgnoreCase and isEmpty on it directly.
     */
    private String getFontFace() {
        BaseBundle out = mListener.getProperties(mCommand);
        if (out == null) {
            return "";
        }
        return out.getString("font-face", "");
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {
        // Every button is built with the same four steps: create it in PANEL style, set its icon,
        // register this class as its click listener, and create its view inside the panel box.
        // They get a null listener, so the font command for each button is sent from onClick.
        mTbFontFaceTimesNewRoman = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFontFaceTimesNewRoman.setIconResource(R.drawable.p7_rb_ico_font01);
        mTbFontFaceTimesNewRoman.setOnClickListener(this);
        mTbFontFaceTimesNewRoman.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbFontFaceTimesNewRoman);

        mTbFontFaceArial = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFontFaceArial.setIconResource(R.drawable.p7_rb_ico_font02);
        mTbFontFaceArial.setOnClickListener(this);
        mTbFontFaceArial.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbFontFaceArial);

        mTbFontFaceTahoma = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFontFaceTahoma.setIconResource(R.drawable.p7_rb_ico_font03);
        mTbFontFaceTahoma.setOnClickListener(this);
        mTbFontFaceTahoma.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbFontFaceTahoma);

        mTbFontFaceCourierNew = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFontFaceCourierNew.setIconResource(R.drawable.p7_rb_ico_font04);
        mTbFontFaceCourierNew.setOnClickListener(this);
        mTbFontFaceCourierNew.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbFontFaceCourierNew);

        mTbFontFaceVerdana = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFontFaceVerdana.setIconResource(R.drawable.p7_rb_ico_font05);
        mTbFontFaceVerdana.setOnClickListener(this);
        mTbFontFaceVerdana.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbFontFaceVerdana);

        mTbFontFaceNanumGothic = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        // Only the first configured locale decides the icon: language "ko" picks p7_rb_ico_font06
        // and any other language picks the _en variant. The isEmpty check keeps get(0) from
        // running on an empty list.
        LocaleList list = mContext.getResources().getConfiguration().getLocales();

        if (!list.isEmpty() && list.get(0).getLanguage().equals("ko")) {
            mTbFontFaceNanumGothic.setIconResource(R.drawable.p7_rb_ico_font06);
        } else {
            mTbFontFaceNanumGothic.setIconResource(R.drawable.p7_rb_ico_font06_en);
        }
        mTbFontFaceNanumGothic.setOnClickListener(this);
        mTbFontFaceNanumGothic.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbFontFaceNanumGothic);

        panelBox.addSeparator(false);

        DdMoreFontFace dropDowns = DdMoreFontFace.createInstance(RibbonControlStyle.PANEL);
        // Unlike the six buttons, the nested drop-down receives mListener, this drop-down's tag
        // and the panel state listener.
        dropDowns.setContainerDialogFragment(this.initDropDownTag());
        dropDowns.setPanelStateChangeListener(mPanelStateChangeListener);
        dropDowns.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        panelBox.addRibbonControl(dropDowns);
    }

    @Override
    public void updateDropDownState() {
        // The stored face is compared case-insensitively with the same resource strings that
        // onClick sends, in the same order. The first match is selected; a face that matches none
        // selects nothing. This method only sets a button to selected and never clears one.
        Resources resources = mContext.getResources();

        String font = getFontFace();
        if (font.equalsIgnoreCase(resources.getString(R.string.ribbon_font_face_times_new_roman))) {
            mTbFontFaceTimesNewRoman.getView().setSelected(true);
        } else if (font.equalsIgnoreCase(resources.getString(R.string.ribbon_font_face_arial))) {
            mTbFontFaceArial.getView().setSelected(true);
        } else if (font.equalsIgnoreCase(resources.getString(R.string.ribbon_font_face_tahoma))) {
            mTbFontFaceTahoma.getView().setSelected(true);
        } else if (font.equalsIgnoreCase(resources.getString(R.string.ribbon_font_face_courier_new))) {
            mTbFontFaceCourierNew.getView().setSelected(true);
        } else if (font.equalsIgnoreCase(resources.getString(R.string.ribbon_font_face_verdana))) {
            mTbFontFaceVerdana.getView().setSelected(true);
        } else if (font.equalsIgnoreCase(resources.getString(R.string.ribbon_font_face_nanum_gothic))) {
            mTbFontFaceNanumGothic.getView().setSelected(true);
        }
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
    public void onClick(View view) {
        // The drop-down is dismissed before the clicked view is matched. A view that is none of
        // the six buttons therefore still closes it, but sends no command.
        dismissDropDown(this.initDropDownTag());
        Resources resources = mContext.getResources();
        Bundle in = new Bundle();
        if (view == mTbFontFaceTimesNewRoman.getView()) {
            in.putString("font-face", resources.getString(R.string.ribbon_font_face_times_new_roman));
        } else if (view == mTbFontFaceArial.getView()) {
            in.putString("font-face", resources.getString(R.string.ribbon_font_face_arial));
        } else if (view == mTbFontFaceTahoma.getView()) {
            in.putString("font-face", resources.getString(R.string.ribbon_font_face_tahoma));
        } else if (view == mTbFontFaceCourierNew.getView()) {
            in.putString("font-face", resources.getString(R.string.ribbon_font_face_courier_new));
        } else if (view == mTbFontFaceVerdana.getView()) {
            in.putString("font-face", resources.getString(R.string.ribbon_font_face_verdana));
        } else if (view == mTbFontFaceNanumGothic.getView()) {
            in.putString("font-face", resources.getString(R.string.ribbon_font_face_nanum_gothic));
        } else {
            return;
        }
        mListener.onCommand(mCommand, in);
    }

    @Override
    public void updateState() {
        super.updateState();
        // No text or description can be set until the control's view exists, so nothing happens
        // before then.
        if (mRibbonControlView == null) {
            return;
        }
        TextView textView = null;
        // The text view id depends on the style. Any style other than PANEL or BAR_FONT returns
        // without touching the text or the description.
        switch (mRibbonControlStyle) {
            case PANEL:
                textView = (AppCompatTextView) mRibbonControlView.findViewById(R.IdRes.ribbonPanelDropDownText);
                break;
            case BAR_FONT:
                textView = (AppCompatTextView) mRibbonControlView.findViewById(R.IdRes.ribbonDropDownCustomText);
                break;
            default:
                return;
        }
        String font = getFontFace();
        if (textView != null) {
            textView.setText(font);
            mRibbonControlView.setContentDescription(font);
        }
        // An empty face would leave an empty description, so the control's own label string
        // replaces the font name set just above.
        if (font.isEmpty() && mContext != null) {
            mRibbonControlView.setContentDescription(mContext.getString(this.initTextResource()));
        }
    }

    @Override
    public void onLocaleChanged() {
        super.onLocaleChanged();

        // The description is set again after the base locale handling: the localized label when no
        // face is known, otherwise the font name itself.
        String font = getFontFace();
        if (font.isEmpty() && mContext != null) {
            mRibbonControlView.setContentDescription(mContext.getString(this.initTextResource()));
        } else {
            mRibbonControlView.setContentDescription(font);
        }
    }
}

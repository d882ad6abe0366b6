/*
 * A ribbon drop-down for the text highlight color. doLayoutDropDown builds a 16-color palette
 * followed by a "no color" toggle. Picking a palette entry sends "on"=true with a "color" long;
 * the no-color button sends "on"=false. Both send through mListener.onCommand and then dismiss the
 * drop-down. updateDropDownState reads the same keys from getProperties to mark the palette or the
 * no-color button, and updateSelected turns such a bundle into the foreground and background of
 * the control's color bar.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.BundleUtils3;
import unnamed.CommandClassNames;

public class DdFontHighlight extends RibbonDropDown implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Every entry is a six-digit hex code, so parseColor gives fully opaque ARGB ints. The palette
     * draws its items from this array, and onItemClick reads them back as Integer adapter items.
     */
    private final int[] mColorSet = new int[]{
            Color.parseColor("#FFFF00"), // yellow
            Color.parseColor("#00FF00"), // lime
            Color.parseColor("#00FFFF"), // aqua
            Color.parseColor("#FF00FF"), // fuschia
            Color.parseColor("#0000FF"), // blue
            Color.parseColor("#FF0000"), // red
            Color.parseColor("#C0C0C0"), // silver
            Color.parseColor("#505050"), // gray
            Color.parseColor("#808000"), // olive
            Color.parseColor("#008000"), // green
            Color.parseColor("#008080"), // teal
            Color.parseColor("#800080"), // purple
            Color.parseColor("#000080"), // navy
            Color.parseColor("#800000"), // maroon
            Color.parseColor("#808080"), // gray
            Color.parseColor("#000000")  // black
    };

    private RibbonToggleButton mTbFontHighlightNoColor;
    private RibbonColorPalette mCpFontHighlight;

    public DdFontHighlight(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    public DdFontHighlight() {
        super();
    }

    public static DdFontHighlight createInstance(RibbonControlStyle ribbonControlStyle) {
        return new DdFontHighlight(ribbonControlStyle);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.fontHighlightCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_drop_down_font_highlight_color_layer_list;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_font_highlight;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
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
    public void doLayoutDropDown(RibbonPanelBox panelBox) {
        // The palette gets a null listener; its selections reach onItemClick through
        // setOnItemClickListener(this).
        mCpFontHighlight = RibbonColorPalette.createInstance(RibbonControlStyle.NONE);
        mCpFontHighlight.setColorSet(mColorSet);
        mCpFontHighlight.setOnItemClickListener(this);
        mCpFontHighlight.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mCpFontHighlight);

        panelBox.addSeparator(false);

        mTbFontHighlightNoColor = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFontHighlightNoColor.setTextResource(R.string.ribbon_no_color);
        mTbFontHighlightNoColor.setIconResource(R.drawable.p7_rb_ico_colornone);
        mTbFontHighlightNoColor.setOnClickListener(this);
        mTbFontHighlightNoColor.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbFontHighlightNoColor);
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
        createDropDown(v);
    }

    @Override
    public void updateDropDownState() {
        BaseBundle out = mListener.getProperties(mCommand);
        if (out == null) {
            return;
        }

        // getBoolean defaults to false, so a missing "on" key is treated as no color. The stored
        // long is cast back to int. For example, yellow is 0xFFFFFF00, which is -256 as an int; it
        // is stored as the long -256 and cast back to -256.
        if (out.getBoolean("on")) {
            long color = out.getLong("color", 0);
            mCpFontHighlight.setSelectedColor((int) color);
        } else {
            mCpFontHighlight.clearSelectedItem();
            mTbFontHighlightNoColor.getView().setSelected(true);
        }
    }

    @Override
    public void onClick(View view) {
        Bundle in = new Bundle();
        // Only the no-color button acts. Any other view sends nothing and leaves the drop-down
        // open. The palette selection is cleared before the command so no swatch stays marked.
        if (view == mTbFontHighlightNoColor.getView()) {
            mCpFontHighlight.clearSelectedItem();
            in.putBoolean("on", false);
            mListener.onCommand(mCommand, in);

            dismissDropDown(this.initDropDownTag());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle in = BundleUtils3.createBundle("on", true);
        // The adapter item is a boxed Integer. Widening it to long matches the getLong reads in
        // updateDropDownState and updateSelected.
        in.putLong("color", ((Integer) parent.getAdapter().getItem(position)).intValue());
        mListener.onCommand(mCommand, in);

        dismissDropDown(this.initDropDownTag());
    }

    @Override
    public void updateSelected(Bundle out) {
        if (out == null) {
            return;
        }

        // When highlighting is on, foreground and background are both the highlight color. When it
        // is off, the foreground is transparent and the background is common_fill_stroke_color, so
        // the bar still shows a fill.
        long bgColor = 0;
        long fgColor = 0;
        boolean bOn = out.getBoolean("on");
        if (bOn) {
            bgColor = out.getLong("color", 0);
            fgColor = bgColor;
        } else {
            fgColor = mContext.getResources().getColor(android.R.color.transparent);
            bgColor = mContext.getResources().getColor(R.color.common_fill_stroke_color);
        }

        drawColorBar((int) fgColor, (int) bgColor, R.IdRes.fontHighlightColorBarShape);
    }
}

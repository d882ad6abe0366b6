/*
 * Provides a font color drop-down built on DdRecentColorDropDown: a palette filled from the
 * palette_color resource, then an embedded DdMoreColors entry. Picking a swatch closes the
 * drop-down and sends the color with on set to true under this control's command.
 * updateDropDownState refreshes the recent colors and highlights the current color read from the
 * listener's properties. updateSelected repaints the control's color bar and the palette highlight
 * from a state Bundle, using the platform's transparent color when on is false.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;

import unnamed.CommandClassNames;

public class DdFontColor extends DdRecentColorDropDown implements OnItemClickListener {

    /**
     * Null until doLayoutDropDown runs, which is why updateDropDownState and updateSelected check
     * it before use.
     */
    private RibbonColorPalette mCpFontColorPalette;

    public DdFontColor() {
        super();
    }

    public DdFontColor(RibbonControlStyle ribControlStyle) {
        super(ribControlStyle);
    }

    public static DdFontColor createInstance(RibbonControlStyle ribControlStyle) {
        DdFontColor ribControl = new DdFontColor(ribControlStyle);
        return ribControl;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.fontColorCommandName;
    }

    @Override
    public int initIconResource() { return R.drawable.ribbon_drop_down_font_color_layer_list; }

    @Override
    public int initTextResource() { return R.string.ribbon_font_color; }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if(mIsRibbonBar)
            return RibbonControlStyle.BAR;

        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox ribBox) {
        int[] colorSet = mContext.getResources().getIntArray(R.array.palette_color);

        mCpFontColorPalette = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
        mCpFontColorPalette.setColorSet(colorSet);
        mCpFontColorPalette.setOnItemClickListener(this);
        mCpFontColorPalette.createRibbonControl(mContext, (ViewGroup)ribBox.getBoxView(), null);
        ribBox.addRibbonControl(mCpFontColorPalette);
        ribBox.addSeparator(false);

        // The more-colors entry gets this drop-down's tag, command, panel listener and the same
        // command listener, so its result goes out under the font color command.
        DdMoreColors ddMoreColors = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
        ddMoreColors.setContainerDialogFragment(initDropDownTag());
        ddMoreColors.setCommand(mCommand);
        ddMoreColors.setPanelStateChangeListener(mPanelStateChangeListener);
        ddMoreColors.createRibbonControl(mContext, (ViewGroup)ribBox.getBoxView(), mListener);
        ribBox.addRibbonControl(ddMoreColors);
    }

    @Override
    public void onRibbonControlClick(View view) {
        createDropDown(view);
    }

    @Override
    public void onPanelControlClick(View view) {
        createDropDown(view);
    }

    /**
     * The QAT click path opens the same drop-down as ribbon and panel clicks.
     */
    @Override
    public void onQATControlClick(View view) { createDropDown(view); }

    @Override
    public void updateDropDownState() {
        if(mCpFontColorPalette != null) {
            mCpFontColorPalette.notifyRecentColorPalette(getRecentColorList());

            if(mListener != null) {
                // Properties arrive as a BaseBundle with the color stored as a long; the cast back
                // to int keeps its low 32 bits, and a missing color reads as 0.
                BaseBundle args = mListener.getProperties(mCommand);
 
                if(args != null) {
                    int fontColor = (int)args.getLong("color", 0);
                    mCpFontColorPalette.setSelectedColor(fontColor);
                }
            }
        }
    }

    /**
     * Closes first, then reads the swatch color from the adapter at the clicked position; the cast
     * to int works only if the adapter item is an Integer.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismissDropDown(initDropDownTag());

        int curColor = (int)parent.getAdapter().getItem(position);

        Bundle args = new Bundle();
        args.putBoolean("on", true);
        // Stored as a long, matching how updateDropDownState and updateSelected read it back.
        args.putLong("color", curColor);

        if(mListener != null) {
            mListener.onCommand(mCommand, args);
        }
    }

    @Override
    public void updateSelected(Bundle data) {
        // Null data leaves both the color bar and the palette highlight untouched.
        if(data == null)
            return;

        int fontColor = 0;

        // With on false the stored color is ignored and the transparent color is used instead, so
        // the bar is painted transparent.
        if(data.getBoolean("on"))
            fontColor = (int)data.getLong("color", 0);
        else
            fontColor = mContext.getResources().getColor(android.R.color.transparent);

        // The same color is passed for both color arguments of the bar.
        drawColorBar(fontColor, fontColor, R.id.fontColorBarShape);

        if(mCpFontColorPalette != null) {
            mCpFontColorPalette.setSelectedColor((int) fontColor);
        }
    }
}

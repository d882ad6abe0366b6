/*
 * A toggle button for single strike-out, shown in the small-icon panel style and handling its own
 * clicks. A click first closes the ribbon drop-down, then sends on as the inverse of the view's
 * selected state with type single. updateSelected selects the button only when strike-out is
 * reported on and its type is single. A double strike-out report or an off report therefore clears
 * it.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class TbFontStrikeOutSingle extends RibbonToggleButton implements View.OnClickListener {

    public TbFontStrikeOutSingle() {
    }

    public TbFontStrikeOutSingle(RibbonControlStyle style) {
        super(style);
    }

    public static TbFontStrikeOutSingle createInstance(RibbonControlStyle style) {
        return new TbFontStrikeOutSingle(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.fontStrikeOutCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_strikethrough;
    }

    @Override
    public View.OnClickListener initOnClickListener() {
        return this;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return RibbonControlStyle.PANEL_SMALL_ICON;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_font_strike_out_single;
    }

    @Override
    public void onClick(View v) {
        // The drop-down is dismissed before the command goes out, and only if a dismiss listener
        // exists.
        if ( mDropDownDismissListener != null )
            mDropDownDismissListener.onDismissRibbonDropDown();

        Bundle args = new Bundle();
        // The value sent is the opposite of the current view state: a selected button sends
        // on=false.
        args.putBoolean("on", !v.isSelected());
        args.putString("type", "single");
        // mListener is used without a null check, so it must be set before the button can be
        // clicked.
        mListener.onCommand(mCommand, args);
    }

    @Override
    public void updateSelected(Bundle args) {
        if (args == null) {
            return;
        }
        // A missing on key reads as false and deselects the button. For example, on=true with type
        // "Single" selects it, while on=true with type "double" does not.
        setRibbonControlSelected(args.getBoolean("on") && "single".equalsIgnoreCase(args.getString("type")));
    }

}

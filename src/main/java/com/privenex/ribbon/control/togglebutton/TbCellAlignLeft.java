/*
 * A toggle button that sets the horizontal alignment of the selected cells to left. It does this
 * through the shared sheet alignment command with the sheet-horizontal-align key. A click sends on
 * as the inverse of the view's selected state. updateSelected turns the highlight on only while
 * the reported horizontal alignment is left, and it ignores any vertical alignment entry.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class TbCellAlignLeft extends RibbonToggleButton implements View.OnClickListener {

    public TbCellAlignLeft() {
    }

    public TbCellAlignLeft(RibbonControlStyle style) {
        super(style);
    }

    public static TbCellAlignLeft createInstance(RibbonControlStyle style) {
        return new TbCellAlignLeft(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.sheetAlignmentCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_alignleft;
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
        return R.string.ribbon_paragraph_alignment_left;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // The toggle follows the view: clicking while selected sends on=false, and clicking while
        // unselected sends on=true.
        args.putBoolean("on", !v.isSelected());
        args.putString("sheet-horizontal-align", "left");
        // No command is sent when mListener is null.
        if (mListener != null) {
            mListener.onCommand(mCommand, args);
        }
    }

    @Override
    public void updateSelected(Bundle args) {
        // A null bundle leaves the highlight unchanged.
        if (args == null) {
            return;
        }
        // A missing key gives false here rather than an exception. For example, "Left" selects the
        // button, and "right" deselects it.
        setRibbonControlSelected("left".equalsIgnoreCase(args.getString("sheet-horizontal-align")));
    }
}

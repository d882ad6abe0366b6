/*
 * A toggle button that sends the shared sheet alignment command with the sheet-vertical-align key
 * set to middle. A click reports on as the inverse of the view's current selected state.
 * updateSelected selects the button only when the reported vertical alignment is middle.
 * Horizontal entries in the same bundle do not affect it, so this button can be lit together with
 * a horizontal alignment button.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

/**
 * 문서 내 현재 선택된 셀 들의 정렬 상태를 세로영역 가운데 정렬 형태로 설정하는 Ribbon Toggle Button Control
 *
 */
public class TbCellAlignMiddle extends RibbonToggleButton implements View.OnClickListener {

    public TbCellAlignMiddle() {
    }

    public TbCellAlignMiddle(RibbonControlStyle style) {
        super(style);
    }

    public static TbCellAlignMiddle createInstance(RibbonControlStyle style) {
        return new TbCellAlignMiddle(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.sheetAlignmentCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_alignmiddle;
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
        return R.string.ribbon_paragraph_alignment_center;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // When the button is already selected, the click sends on=false; otherwise it sends
        // on=true.
        args.putBoolean("on", !v.isSelected());
        args.putString("sheet-vertical-align", "middle");
        // Without a listener the click has no effect beyond building the bundle.
        if (mListener != null) {
            mListener.onCommand(mCommand, args);
        }
    }

    @Override
    public void updateSelected(Bundle args) {
        // A null bundle keeps whatever highlight the button already has.
        if (args == null) {
            return;
        }
        // Comparing from the constant side avoids a NullPointerException on a missing key. For
        // example, "MIDDLE" selects the button, while "bottom" or no entry deselects it.
        setRibbonControlSelected("middle".equalsIgnoreCase(args.getString("sheet-vertical-align")));
    }
}

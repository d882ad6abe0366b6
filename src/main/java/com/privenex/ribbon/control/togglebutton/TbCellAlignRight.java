/*
 * A toggle button that sends the shared sheet alignment command with the sheet-horizontal-align
 * key set to right. A click reports on as the opposite of the view's selected state.
 * updateSelected lights the button only while the reported horizontal alignment is right. The
 * vertical alignment value is not consulted, so a vertical alignment button can be selected at the
 * same time.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

/**
 * 문서 내 현재 선택된 셀 들의 정렬 상태를 가로영역 오른쪽 정렬 형태로 설정하는 Ribbon Toggle Button Control
 *
 */
public class TbCellAlignRight extends RibbonToggleButton implements View.OnClickListener {

    public TbCellAlignRight() {
    }

    public TbCellAlignRight(RibbonControlStyle style) {
        super(style);
    }

    public static TbCellAlignRight createInstance(RibbonControlStyle style) {
        return new TbCellAlignRight(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.sheetAlignmentCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_alignright;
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
        return R.string.ribbon_object_alignment_right;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // The toggle is relative to the view: clicking while selected sends on=false, and clicking
        // while unselected sends on=true.
        args.putBoolean("on", !v.isSelected());
        args.putString("sheet-horizontal-align", "right");
        // If mListener is null, the bundle is built and then discarded.
        if (mListener != null) {
            mListener.onCommand(mCommand, args);
        }
    }

    @Override
    public void updateSelected(Bundle args) {
        // A null bundle leaves the current selected state untouched.
        if (args == null) {
            return;
        }
        // A missing key yields false rather than an exception. For example, "Right" selects the
        // button, while "center" deselects it.
        setRibbonControlSelected("right".equalsIgnoreCase(args.getString("sheet-horizontal-align")));
    }
}

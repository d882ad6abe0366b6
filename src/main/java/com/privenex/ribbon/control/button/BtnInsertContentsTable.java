/*
 * Ribbon button that inserts a table of contents with fixed settings. A click builds a bundle with
 * operation 0, hyperlink, page-null and right-align flags set to true, depth 3 and fill code 46,
 * and sends it with the command. It is its own click listener and takes bar or panel style from
 * mIsRibbonBar; it closes no panel or drop-down.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnInsertContentsTable extends RibbonButton implements View.OnClickListener {

    public BtnInsertContentsTable() {
        super();
    }

    public BtnInsertContentsTable(RibbonControlStyle style) {
        super(style);
    }

    public static BtnInsertContentsTable createInstance(RibbonControlStyle style) {
        return new BtnInsertContentsTable(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.wordInsertContentsTableCommandName;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_word_insert_contents_table;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_tocword;
    }

    @Override
    public View.OnClickListener initOnClickListener() {
        return this;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if(mIsRibbonBar == true)
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public void onClick(View v) {
        // Every click sends the same values; nothing here is read from the user or the document.
        Bundle bundle = new Bundle();
        bundle.putInt("word_contents_operation", 0);
        bundle.putBoolean("word_contents_hyperlink", true);
        bundle.putBoolean("word_contents_page_null", true);
        bundle.putBoolean("word_contents_right_align", true);
        // Depth and fill code are stored as shorts, so whoever reads them must use getShort rather
        // than getInt.
        bundle.putShort("word_contents_depth", (short)3);
        bundle.putShort("word_contents_fill_code", (short)46);//'.'

        mListener.onCommand(mCommand, bundle);
    }
}

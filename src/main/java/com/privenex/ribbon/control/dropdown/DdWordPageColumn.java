/*
 * A dropdown that offers three fixed page column layouts as large-icon toggle buttons in one row,
 * with a nested DdWordPageColumnOptions control below a separator for the detailed settings.
 * onClick turns the pressed button into a Bundle holding a single type value and sends it through
 * mListener.onCommand. updateDropDownState reads the same type key from mListener.getProperties to
 * mark the matching button selected. The button fields are filled only by doLayoutDropDown.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdWordPageColumn extends RibbonDropDown implements View.OnClickListener {

    private RibbonToggleButton mTbWordPageColumnOne;
    private RibbonToggleButton mTbWordPageColumnTwo;
    private RibbonToggleButton mTbWordPageColumnThree;

    public static DdWordPageColumn createInstance(RibbonControlStyle controlStyle) {
        return new DdWordPageColumn(controlStyle);
    }

    public DdWordPageColumn() {
        super();
    }

    public DdWordPageColumn(RibbonControlStyle controlStyle) {
        super(controlStyle);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.wordPageColumnCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 276;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_page_column;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // mIsRibbonBar decides whether the control takes the BAR or the PANEL style.
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_word_page_column;
    }

    @Override
    public void onRibbonControlClick(View v) {
        // Both click paths open the dropdown with createDropDown, unlike the nested options
        // control, which uses pushDropDown.
        createDropDown(v);
    }

    @Override
    public void onPanelControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void updateDropDownState() {
        BaseBundle properties = mListener.getProperties(mCommand);
        // Without properties the buttons are left as they are.
        if (properties == null)
            return;

        String columnType = properties.getString("type");
        // Only the three type strings written by onClick select a button; any other string selects
        // nothing, and selection is only set on the matching button, never cleared on the other
        // two.
        switch (columnType) {
            case "column-one":
                mTbWordPageColumnOne.getView().setSelected(true);
                break;
            case "column-two":
                mTbWordPageColumnTwo.getView().setSelected(true);
                break;
            case "column-three":
                mTbWordPageColumnThree.getView().setSelected(true);
                break;
        }
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {
        RibbonCompoundControls horizontalList = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        // One compound row created in the panel's box view holds all three buttons; each button is
        // created into the row's view and added to the row before the row joins the panel.
        horizontalList.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);

        // toggle column one button
        mTbWordPageColumnOne = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbWordPageColumnOne.setOnClickListener(this);
        mTbWordPageColumnOne.setIconResource(R.drawable.p7_rb_ico_layoutcolumn01);
        mTbWordPageColumnOne.createRibbonControl(mContext, (ViewGroup)horizontalList.getView(), null);
        horizontalList.addRibbonControl(mTbWordPageColumnOne);

        // toggle column two button
        mTbWordPageColumnTwo = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbWordPageColumnTwo.setOnClickListener(this);
        mTbWordPageColumnTwo.setIconResource(R.drawable.p7_rb_ico_layoutcolumn02);
        mTbWordPageColumnTwo.createRibbonControl(mContext, (ViewGroup)horizontalList.getView(), null);
        horizontalList.addRibbonControl(mTbWordPageColumnTwo);

        // toggle column three button
        mTbWordPageColumnThree = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbWordPageColumnThree.setOnClickListener(this);
        mTbWordPageColumnThree.setIconResource(R.drawable.p7_rb_ico_layoutcolumn03);
        mTbWordPageColumnThree.createRibbonControl(mContext, (ViewGroup)horizontalList.getView(), null);
        horizontalList.addRibbonControl(mTbWordPageColumnThree);
        panelBox.addRibbonControl(horizontalList);

        // The separator goes after the row and before the nested options control, splitting the
        // fixed layouts from the detailed settings.
        panelBox.addSeparator(false);

        // more columns
        RibbonDropDown moreColumn = DdWordPageColumnOptions.createInstance(RibbonControlStyle.PANEL);
        // The nested control receives this dropdown's tag through setContainerDialogFragment and,
        // unlike the buttons here, is created with mListener, which it uses to read and send its
        // own command.
        moreColumn.setContainerDialogFragment(initDropDownTag());
        moreColumn.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), mListener);
        panelBox.addRibbonControl(moreColumn);
    }

    @Override
    public void onClick(View v) {
        // Dismisses by initDropDownTag() before the view is checked, so a click on an unrecognised
        // view still closes the dropdown but sends nothing.
        dismissDropDown(initDropDownTag());
        Bundle columnInfo = new Bundle();
        // e.g. a click on the second button sends type column-two.
        if (mTbWordPageColumnOne.getView() == v) {
            columnInfo.putString("type", "column-one");
        } else if (mTbWordPageColumnTwo.getView() == v) {
            columnInfo.putString("type", "column-two");
        } else if (mTbWordPageColumnThree.getView() == v) {
            columnInfo.putString("type", "column-three");
        } else
            return;
        // column type
        mListener.onCommand(mCommand, columnInfo);
    }
}

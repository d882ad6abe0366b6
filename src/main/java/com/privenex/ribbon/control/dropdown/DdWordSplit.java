/*
 * Builds a dropdown of break buttons and turns a tap on one of them into a single command carrying
 * a "type" string. doLayoutDropDown reads the command's properties through mListener, adds a
 * page-break subtitle with two buttons, and then, unless the "doc-type" property is 10, a
 * section-break subtitle with two more. onClick closes the dropdown, maps the tapped view to its
 * type and sends the bundle through mListener.onCommand. The two section-break fields are assigned
 * only when the doc-type check passes, which is why onClick null-checks only those two.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.util.CMLog;

import unnamed.CommandClassNames;

public class DdWordSplit extends RibbonDropDown implements View.OnClickListener {

	/**
	 * Page-break buttons, created on every layout that finds properties.
	 */
	private RibbonButton mBtnPageBreakPage;
	private RibbonButton mBtnPageBreakColumn;
	/**
	 * Section-break buttons, assigned only when doc-type is not 10.
	 */
	private RibbonButton mBtnSectionBreakNextPage;
	private RibbonButton mBtnSectionBreakContinuous;

	public DdWordSplit(){
		super();
	}

	public DdWordSplit(RibbonControlStyle controlStyle){
		super(controlStyle);
	}

	public static DdWordSplit createInstance(RibbonControlStyle controlStyle){
		return new DdWordSplit(controlStyle);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox) {

		 // Properties are needed only for the doc-type check; when they are missing the method
		 // logs and returns before adding any subtitle or button.
		 BaseBundle properties = mListener.getProperties(mCommand);
		 if(properties == null) {
			 CMLog.e(this.getClass().toString(), "[doLayoutDropDown] properties == null");
			 return;
		 }

		 Resources resource = mContext.getResources();

		 panelBox.addSubtitle(resource.getString(R.string.ribbon_word_split_page_break));

		 // Each button is configured (icon, text, listener) before createRibbonControl builds its
		 // view inside the panel box, and only then added to the panel.
		 mBtnPageBreakPage = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		 mBtnPageBreakPage.setIconResource(R.drawable.ribbon_big_ico_pagesplit);
		 mBtnPageBreakPage.setTextResource(R.string.ribbon_page);
		 mBtnPageBreakPage.setOnClickListener(this);
		 mBtnPageBreakPage.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		 panelBox.addRibbonControl(mBtnPageBreakPage);

		 mBtnPageBreakColumn = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		 mBtnPageBreakColumn.setIconResource(R.drawable.ribbon_big_ico_split_column);
		 mBtnPageBreakColumn.setTextResource(R.string.ribbon_word_split_page_break_column);
		 mBtnPageBreakColumn.setOnClickListener(this);
		 mBtnPageBreakColumn.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		 panelBox.addRibbonControl(mBtnPageBreakColumn);

		 // section breaks are not offered for doc type 10
		 int nDocType = properties.getInt("doc-type", 1);
		 // doc-type defaults to 1 when the key is absent, so only an explicit 10 stops the layout
		 // here, leaving two buttons under one subtitle.
		 if ( nDocType == 10 ) {
			 return;
		 }

		 panelBox.addSubtitle(resource.getString(R.string.ribbon_word_split_section_break));

		 mBtnSectionBreakNextPage = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		 mBtnSectionBreakNextPage.setIconResource(R.drawable.ribbon_big_ico_split_nextpage);
		 mBtnSectionBreakNextPage.setTextResource(R.string.ribbon_word_split_section_break_next_page);
		 mBtnSectionBreakNextPage.setOnClickListener(this);
		 mBtnSectionBreakNextPage.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		 panelBox.addRibbonControl(mBtnSectionBreakNextPage);

		 mBtnSectionBreakContinuous = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		 mBtnSectionBreakContinuous.setIconResource(R.drawable.ribbon_big_ico_split_continue);
		 mBtnSectionBreakContinuous.setTextResource(R.string.ribbon_word_split_section_break_continuous);
		 mBtnSectionBreakContinuous.setOnClickListener(this);
		 mBtnSectionBreakContinuous.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		 panelBox.addRibbonControl(mBtnSectionBreakContinuous);

	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordSplitCommandName;
	}

	@Override
	public int initDropDownWidth() {
		// Width passed to the dropdown base class, narrower than the 360 used by the border-style
		// dropdown.
		return 280;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_pagesplit;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {

		// The same dropdown appears in bar or panel style depending on mIsRibbonBar.
		if(mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_word_split;
	}

	@Override
	public void onClick(View v) {

		// The dropdown is dismissed before the view is matched, so even a tap that matches no
		// button closes it.
		dismissDropDown(initDropDownTag());

		Bundle bundle = new Bundle();

		// Matching is by identity with each button's view; for example, tapping the column button
		// sends type "page-break-column".
		if(v==mBtnPageBreakPage.getView()) {
			bundle.putString("type", "page-break-page");
		} else if(v==mBtnPageBreakColumn.getView()) {
			bundle.putString("type", "page-break-column");
		} else if(mBtnSectionBreakNextPage != null && v==mBtnSectionBreakNextPage.getView()) {
			bundle.putString("type", "page-break-next-page");
		} else if(mBtnSectionBreakContinuous != null && v==mBtnSectionBreakContinuous.getView()) {
			bundle.putString("type", "page-break-continuous");
		} else {
			// An unmatched view sends no command.
			return;
		}

		mListener.onCommand(mCommand, bundle);
	}

	@Override
	public void onPanelControlClick(View v) {
		// Both click entry points open the dropdown with createDropDown, whereas the border-style
		// dropdown uses pushDropDown.
		createDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}
}

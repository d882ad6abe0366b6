/*
 * Builds a ribbon drop-down that offers three preset page margins as large-icon toggle buttons,
 * followed by an entry into a custom-margin panel. doLayoutDropDown places the three buttons
 * inside one compound control, then adds a separator and a DdWordPageMarginCustom child. A click
 * on a preset sends the margin command with a Bundle whose "type" is basic, narrow or wide.
 * updateDropDownState reads that same key back from the listener's properties and marks the
 * matching button. The button fields are set only once the layout has run, so onClick and
 * updateDropDownState must come after it.
 */
package com.privenex.ribbon.control.dropdown;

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

public class DdWordPageMargin extends RibbonDropDown implements View.OnClickListener {

	/**
	 * In both onClick and updateDropDownState, each button's view is paired with one type string:
	 * moderate with basic, narrow with narrow, and wide with wide.
	 */
	private RibbonToggleButton mTbWordPageMarginModerate;	// 모든여백(보통)
	private RibbonToggleButton mTbWordPageMarginNarrow;		// 모든여백(좁게)
	private RibbonToggleButton mTbWordPageMarginWide;		// 모든여백(넓게)
	
	public DdWordPageMargin() {
		
	}
	
	public DdWordPageMargin(RibbonControlStyle style) {
		super(style);
	}
	
	public static DdWordPageMargin createInstance(RibbonControlStyle style) {
		return new DdWordPageMargin(style);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panel) {
		RibbonCompoundControls	compound;
		
		compound = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		// The compound is created against the panel's box view so that its own view can act as the
		// parent of the three buttons below; each button is both inflated into the compound and
		// registered with it.
		compound.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		{	// 모든 여백(보통)
			mTbWordPageMarginModerate = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
			mTbWordPageMarginModerate.setIconResource(R.drawable.p7_rb_ico_layoutnormal);
			mTbWordPageMarginModerate.setOnClickListener(this);
			mTbWordPageMarginModerate.createRibbonControl(mContext, (ViewGroup)compound.getView(), null);
			compound.addRibbonControl(mTbWordPageMarginModerate);
		}
		{	// 모든 여백(좁게)
			mTbWordPageMarginNarrow = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
			mTbWordPageMarginNarrow.setIconResource(R.drawable.p7_rb_ico_layoutnarrow);
			mTbWordPageMarginNarrow.setOnClickListener(this);
			mTbWordPageMarginNarrow.createRibbonControl(mContext, (ViewGroup)compound.getView(), null);
			compound.addRibbonControl(mTbWordPageMarginNarrow);
		}
		{	// 모든 여백(넓게)
			mTbWordPageMarginWide = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
			mTbWordPageMarginWide.setIconResource(R.drawable.p7_rb_ico_layoutwide);
			mTbWordPageMarginWide.setOnClickListener(this);
			mTbWordPageMarginWide.createRibbonControl(mContext, (ViewGroup)compound.getView(), null);
			compound.addRibbonControl(mTbWordPageMarginWide);
		}
		panel.addRibbonControl(compound);
		
		panel.addSeparator(false);
		
		// The custom-margin child receives this drop-down's tag as its container tag and shares
		// mListener, which it later uses for its own command and properties.
		RibbonDropDown pageMarignDropDown = DdWordPageMarginCustom.createInstance(RibbonControlStyle.PANEL);
		// set dialog tag
		pageMarignDropDown.setContainerDialogFragment(initDropDownTag());
		pageMarignDropDown.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), mListener);
		panel.addRibbonControl(pageMarignDropDown);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordPageMarginCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 276;
	}

	@Override
	public int initIconResource()  {
		return R.drawable.ribbon_big_ico_margin;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// A drop-down placed on the ribbon bar takes the bar style, and one placed anywhere else
		// takes the panel style.
		if(mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		}
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_word_page_margin;
	}

	@Override
	public void onClick(View v) {
		// Close popup layout when a menu is clicked
		dismissDropDown(initDropDownTag());
		
		// Views are matched by identity against each button's view. A click from any other view
		// returns before a command is sent, even though the drop-down has already been dismissed
		// by then.
		String type = null;
		Bundle info = new Bundle();
		if(mTbWordPageMarginModerate.getView() == v) {
			type = "basic";
		} else if(mTbWordPageMarginNarrow.getView() == v) {
			type = "narrow";
		} else if(mTbWordPageMarginWide.getView() == v) {
			type = "wide";
		} else {
			return;
		}
		info.putString("type", type);
		mListener.onCommand(mCommand, info);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void updateDropDownState() {
		Bundle properties = mListener.getProperties(mCommand);
		if(properties != null) {
			// The "" default keeps the switch from receiving null, which would throw. An absent or
			// unknown type matches no case, so no button is selected.
			String type = properties.getString("type", "");
			
			switch (type) {
			case "basic":
				mTbWordPageMarginModerate.getView().setSelected(true);
				break;
			case "narrow":
				mTbWordPageMarginNarrow.getView().setSelected(true);
				break;
			case "wide":
				mTbWordPageMarginWide.getView().setSelected(true);
				break;
			}
		}
	}
}

/*
 * Builds a ribbon drop-down with two icon-only toggles, one for portrait and one for landscape
 * page orientation, and sends the chosen orientation with the control's command. doLayoutDropDown
 * creates the toggles. updateDropDownState reads the current orientation from the listener's
 * properties and marks the matching toggle as selected. onClick turns the tapped toggle back into
 * the same "type" string. Both later methods read the toggle fields, so the layout must come
 * first.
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

public class DdWordPageOrientation extends RibbonDropDown implements View.OnClickListener
{
	private RibbonToggleButton mTbWordPageOrientationPortrait;
	private RibbonToggleButton mTbWordPageOrientationLandscape;

	public DdWordPageOrientation()
	{
		super();
	}

	public DdWordPageOrientation(RibbonControlStyle controlStyle)
	{
		super(controlStyle);
	}

	public static DdWordPageOrientation createInstance(RibbonControlStyle controlStyle)
	{
		return new DdWordPageOrientation(controlStyle);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox rpBox)
	{
		// Both toggles share one row container, so they sit side by side and show only their
		// icons.
		RibbonCompoundControls rcgOrientation = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		rcgOrientation.createRibbonControl(mContext, (ViewGroup)rpBox.getBoxView(), null);

			mTbWordPageOrientationPortrait = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
			mTbWordPageOrientationPortrait.setOnClickListener(this);
			mTbWordPageOrientationPortrait.setIconResource(R.drawable.p7_rb_ico_layoutportrait);
			mTbWordPageOrientationPortrait.createRibbonControl(mContext, (ViewGroup)rcgOrientation.getView(), null);
			rcgOrientation.addRibbonControl(mTbWordPageOrientationPortrait);

			mTbWordPageOrientationLandscape = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
			mTbWordPageOrientationLandscape.setOnClickListener(this);
			mTbWordPageOrientationLandscape.setIconResource(R.drawable.p7_rb_ico_layoutlandscape);
			mTbWordPageOrientationLandscape.createRibbonControl(mContext, (ViewGroup)rcgOrientation.getView(), null);
			rcgOrientation.addRibbonControl(mTbWordPageOrientationLandscape);

		rpBox.addRibbonControl(rcgOrientation);
	}

	@Override
	public int initDropDownWidth()
	{
		// Narrower than the page-number and page-size drop-downs, which suits a row of only two
		// icons.
		return 192;
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_direction;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_word_page_orientation;
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.wordPageOrientationCommandName;
	}

	@Override
	public void onPanelControlClick(View v)
	{
		this.createDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v)
	{
		this.createDropDown(v);
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		// Bar style on the ribbon bar and panel style elsewhere, chosen from the inherited
		// mIsRibbonBar.
		if( mIsRibbonBar )
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}

	@Override
	public void updateDropDownState()
	{
		// Properties are looked up under this control's own command name; a null result leaves
		// both toggles as they are.
		BaseBundle property = mListener.getProperties(mCommand);
		if(property == null)
			return;

		String orientation = property.getString("type");
		// Only "portrait" and "landscape" select a toggle; any other value selects neither.
		switch(orientation)
		{
		case "portrait" :
			mTbWordPageOrientationPortrait.getView().setSelected(true);
			break;
		case "landscape":
			mTbWordPageOrientationLandscape.getView().setSelected(true);
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		// The drop-down closes before the view is matched, so an unmatched view still closes it
		// but sends nothing.
		dismissDropDown(initDropDownTag());

		Bundle data = new Bundle();

		if( mTbWordPageOrientationPortrait.getView() == v )
		{
			data.putString("type", "portrait");
		}
		else if( mTbWordPageOrientationLandscape.getView() == v )
		{
			data.putString("type", "landscape");
		}
		else
		{
			return;
		}

		// Only the main command is sent; the panel and keyboard are left as they are, unlike in
		// the page-number drop-down.
		mListener.onCommand(mCommand, data);
	}
}

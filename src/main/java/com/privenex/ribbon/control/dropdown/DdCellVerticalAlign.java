/*
 * Shows three toggle buttons for top, middle and bottom vertical alignment, reflects the current
 * alignment and toggles it when tapped. doLayoutDropDown packs the buttons into one compound
 * control, tags each with its alignment name and records it in mTbList. updateDropDownState
 * selects the button whose tag equals the "sheet-vertical-align" property. onClick sends that tag
 * with an "on" flag and then dismisses the drop-down.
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
import com.privenex.polariswidget.ribbon.controls.RibbonControl;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.CommandClassNames;
import unnamed.BundleUtils;

import annotation2.NonNull2;
import annotation2.DrawableResource;

public class DdCellVerticalAlign extends RibbonDropDown implements View.OnClickListener
{
	/**
	 * Alignment names used both as button tags and as command values; entry i pairs with icon i in
	 * mAlignmentIcon.
	 */
	private String[] mAlignment = {"top", "middle", "bottom"};
	private int[] mAlignmentIcon = { R.drawable.ribbon_big_ico_aligntop, R.drawable.ribbon_big_ico_alignmiddle, R.drawable.ribbon_big_ico_alignbottom };
	/**
	 * Holds every button made by addChildButton, so updateDropDownState can reach them inside the
	 * compound control.
	 */
	private ArrayList<RibbonToggleButton> mTbList = new ArrayList<RibbonToggleButton>();

	public DdCellVerticalAlign()
	{
		super();
	}
	
	public DdCellVerticalAlign(RibbonControlStyle style)
	{
		super(style);
	}
	
	public static DdCellVerticalAlign createInstance(RibbonControlStyle style)
	{
		return new DdCellVerticalAlign(style);
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		if(mIsRibbonBar == true)
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.sheetAlignmentCommandName;	
	}
	
	@Override
    public int initDropDownWidth()
    {
        return 360;
    }

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_aligntext;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_cell_align;
	}

	@Override
	public void onPanelControlClick( View v )
	{
		createDropDown(v);
	}

	@Override
	public void onRibbonControlClick( View v )
	{
		createDropDown(v);
	}
	
	@Override
	public void onQATControlClick( View view )
	{
		// This entry point opens the same drop-down as the panel and ribbon clicks.
		createDropDown(view);
	}

	@Override
	public void doLayoutDropDown( RibbonPanelBox box )
	{	    
		RibbonCompoundControls rc = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		rc.createRibbonControl( mContext, (ViewGroup)box.getBoxView(), null );
		// The two arrays are walked with one index, so they must keep the same length and order.
		for ( int nIndex = 0; nIndex < mAlignment.length; ++nIndex )
			addChildButton( rc, mAlignment[nIndex], mAlignmentIcon[nIndex] );
		box.addRibbonControl(rc);
	}
	
	@Override
	public void updateDropDownState()
	{
		BaseBundle props = mListener.getProperties(mCommand);
		if(props == null)
			return;
		
		// For example, a value of "middle" selects only the middle button, while a null or unknown
		// value deselects all three because equals returns false.
		String veticalAlign = props.getString("sheet-vertical-align");
		
		RibbonControl rc;
		String group;
		Iterator<RibbonToggleButton> iterator = mTbList.iterator();
		while(iterator.hasNext())
		{
			rc = iterator.next();
			group = (String) rc.getView().getTag();
			rc.getView().setSelected( group.equals(veticalAlign) );
		}
	}
	
	private void addChildButton( RibbonCompoundControls rc, @NonNull2 String tag, @DrawableResource int res)
	{
		RibbonControl tb = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		((RibbonToggleButton)tb).setIconResource( res );
		((RibbonToggleButton)tb).setOnClickListener(this);
		// Children are created inside the compound control's view rather than directly in the box.
		tb.createRibbonControl( mContext, (ViewGroup)rc.getView(), null );
		tb.getView().setTag( tag );
		rc.addRibbonControl(tb);
		mTbList.add((RibbonToggleButton) tb);
	}
	
	@Override
	public void onClick(View v)
	{
		Bundle bundle = BundleUtils.createBundle("sheet-vertical-align", (String)v.getTag());
		// "on" is the opposite of the current selection: tapping the selected button sends false,
		// and tapping another sends true.
		bundle.putBoolean("on", !v.isSelected());
		mListener.onCommand(mCommand, bundle);
		dismissDropDown(initDropDownTag());
	}
}

/*
 * A slide version of DdQuickTable that supplies its own command and two table style ids, each
 * paired with a subtitle resource. It inherits everything else from DdQuickTable.
 */
package com.privenex.ribbon.control.dropdown;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;

import unnamed.CommandClassNames;

public class DdSlideQuickTable extends DdQuickTable implements RibbonGridRecyclerViewAdapter.ItemClickListener
{
	/**
	 * These arrays run in parallel with TABLE_STYLE_SLIDE_HEADER: index 0 pairs "5000" with the
	 * first subtitle and index 1 pairs "5001" with the second. Keep their lengths equal.
	 */
	private final String[] TABLE_STYLE_SLIDE = {"5000", "5001"};
	private final int[] TABLE_STYLE_SLIDE_HEADER = {R.string.quick_table_title_calender_1, R.string.quick_table_title_calender_2};


	public DdSlideQuickTable()
	{

	}


	public static DdSlideQuickTable createInstance(RibbonControlStyle controlStyle)
	{
		DdSlideQuickTable dropDown = new DdSlideQuickTable(controlStyle);
		return dropDown;
	}


	public DdSlideQuickTable(RibbonControlStyle controlStyle)
	{
		super(controlStyle);
	}


	@Override
	public String initCommand()
	{
		return CommandClassNames.uiSlideQuickTableCommandName;
	}


	@Override
	public String[] getTableStyle() {
		return TABLE_STYLE_SLIDE;
	}

	@Override
	public int[] getTableSubTitle() {
		return TABLE_STYLE_SLIDE_HEADER;
	}
}

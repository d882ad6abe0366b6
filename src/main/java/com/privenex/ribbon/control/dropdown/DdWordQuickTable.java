/*
 * Specializes DdQuickTable by overriding the two getters that supply its fixed table-style
 * identifiers and subtitle string resources; all other behaviour comes from the superclass.
 */
package com.privenex.ribbon.control.dropdown;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;

public class DdWordQuickTable extends DdQuickTable implements RibbonGridRecyclerViewAdapter.ItemClickListener {

	/**
	 * Nine style identifier strings returned unchanged by getTableStyle.
	 */
	private final String[] TABLE_STYLE_WORD = {
		    "205", "206", "207",
		    "208", "209", "210",
		    "211", "212", "213",
			};

	/**
	 * Nine string resource ids returned by getTableSubTitle, the same count as TABLE_STYLE_WORD.
	 */
	private final int[] TABLE_STYLE_SLIDE_HEADER = {
            R.string.quick_table_title_calender_1,
            R.string.quick_table_title_calender_2,
            R.string.quick_table_title_calender_3,
            R.string.quick_table_title_calender_4,
		    R.string.quick_table_title_subheads_1,
		    R.string.quick_table_title_subheads_2,
		    R.string.quick_table_title_double_table,
            R.string.quick_table_title_tabular_list,
		    R.string.quick_table_title_matrix,
	};

	public DdWordQuickTable(){
		super();
	}

	public DdWordQuickTable(RibbonControlStyle controlStyle){
		super(controlStyle);
	}

	public static DdWordQuickTable createInstance(RibbonControlStyle controlStyle){
		return new DdWordQuickTable(controlStyle);
	}

	@Override
	public String[] getTableStyle()
	{
		return TABLE_STYLE_WORD;
	}

    @Override
    public int[] getTableSubTitle()
    {
        return TABLE_STYLE_SLIDE_HEADER;
    }
}

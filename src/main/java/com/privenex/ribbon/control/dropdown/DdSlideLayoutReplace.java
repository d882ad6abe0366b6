/*
 * Shows slide layout thumbnails in a three-column grid split into one section per slide master and
 * sends the chosen layout to the replace command. doLayoutDropDown first loads the thumbnails and
 * the master and layout index lists from the thumbnail load command, then builds one section for
 * each master index from 0 to mMasterIndex. Each section collects the layout indices of its master
 * as grid property strings and records where it starts in the flat grid. A click looks up the
 * position of the clicked property string and sends the master and layout entries at that position
 * as the command arguments.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerView;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonSectionedGridRecyclerViewAdapter;

import java.util.ArrayList;

import unnamed.CommandClassNames;

public class DdSlideLayoutReplace extends DdThumbnailListDropDown implements RibbonGridRecyclerViewAdapter.ItemClickListener
{
	private RibbonGridRecyclerView 	mGridSlideNew;
	/**
	 * Thumbnails and property strings are handed to the grid together; the property strings are
	 * the layout indices added section by section.
	 */
	private ArrayList<Drawable>		mSlideNewResourceList	= new ArrayList<Drawable>();
	private ArrayList<String>		mSlideNewPropertyList	= new ArrayList<String>();
	/**
	 * Master and layout index lists, both as read from the thumbnail load command's properties.
	 */
	private ArrayList<Integer> mSlideMasterList;
	private ArrayList<Integer> mSlideLayoutList;
	
	private boolean mDoLayoutDropDown = false;

	private ArrayList<RibbonSectionedGridRecyclerViewAdapter.Section> mSections	= new ArrayList<RibbonSectionedGridRecyclerViewAdapter.Section>();
	/**
	 * Running grid position where the next section begins, advanced by createSection.
	 */
	private int mFirstPosition = 0;
	
	/**
	 * Highest master index to build a section for, so sections are created for 0 through this
	 * value.
	 */
	private int mMasterIndex = 0;
	
	public DdSlideLayoutReplace()
	{
		super();
	}
	
	public DdSlideLayoutReplace( RibbonControlStyle style )
	{
		super(style);
	}
	
	public static DdSlideLayoutReplace createInstance( RibbonControlStyle style )
	{
		return (new DdSlideLayoutReplace( style ));
	}
	
	@Override
	public int initTextResource()
	{
		return R.string.ribbon_category_tab_layout;
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.slideLayoutReplaceCommandName;
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_layout;
	}

	@Override
	public int initDropDownWidth()
	{
		return 360;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		if( mIsRibbonBar )
		{
			return RibbonControlStyle.BAR;
		}
		else
		{
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public void doLayoutDropDown( RibbonPanelBox box )
	{
		// grid view에 추가할 thumbnail drawable list
		mSlideNewResourceList = getSlideLayoutThumbnailList();
		// Must run before the section loop, because createSection reads the master and layout
		// lists it loads.
		setArrayForLayoutIndexList();
		// Slide Layout Section und Property List für replace slide layout
		for( int i = 0; i <= mMasterIndex; i++ )
			createSection( i );

		mGridSlideNew = RibbonGridRecyclerView.createInstance( RibbonControlStyle.PANEL_LARGE_ICON_SLIDE);
		mGridSlideNew.setItemClickListener(this);
		// Three thumbnails per row inside each section.
		mGridSlideNew.setRibbonGridRecyclerViewSpanCount(3);
		mGridSlideNew.setGridResourceList(mSlideNewResourceList);
		mGridSlideNew.setGridPropertyList(mSlideNewPropertyList);
		mGridSlideNew.setSectionedGridRecyclerView(true);
		mGridSlideNew.setSections(mSections);
		mGridSlideNew.createRibbonControl( mContext, (ViewGroup)box.getBoxView(), null );
		box.addRibbonControl( mGridSlideNew );
	}
	
	/**
	 * Index 0 gets the first header string and every later index gets the other one. The section
	 * starts at the current mFirstPosition, which then moves past this master's layouts; e.g. 4
	 * layouts in master 0 and 3 in master 1 give sections starting at 0 and 4, leaving
	 * mFirstPosition at 7.
	 */
	private void createSection(int mastIndex)
	{
		int lSectionHeader;
		
		if(mastIndex == 0) { 
			lSectionHeader = R.string.string_slide_master_name_office_theme; 
		} else {
			lSectionHeader = R.string.string_slide_master_name_user_design;
		}

		// Layout index strings of this master
		ArrayList<String> slideNewPropertyList = initializeSlideNewProperties(mastIndex);

		// Property String on slide master layouts
		mSlideNewPropertyList.addAll(slideNewPropertyList);

		// Section and Title of Master Layout type
		mSections.add(new RibbonSectionedGridRecyclerViewAdapter.Section( mFirstPosition, lSectionHeader, mastIndex));

		// Next section starts after this master's layouts
		mFirstPosition = mFirstPosition + slideNewPropertyList.size();
	}
	
	/**
	 * Walks the two lists by a shared position and keeps the layout entry wherever the master
	 * entry equals mastIndex, keeping their list order.
	 */
	private ArrayList<String> initializeSlideNewProperties(int mastIndex)
	{
		ArrayList<String> list = new ArrayList<String>();
		// Layouts that belong to the given master
		ArrayList<Integer> curSlideLayoutList = new ArrayList<Integer>();
		for(int i = 0; i < mSlideLayoutList.size(); i++) {
			// Both sides are unboxed here, so this compares int values.
			if( mSlideMasterList.get(i) == mastIndex) {
				curSlideLayoutList.add(mSlideLayoutList.get(i));
			}
		}
		// Layout indices as grid property strings
		for(int id : curSlideLayoutList) {
			list.add(Integer.toString(id));
		}
		return list;
	}
	
	private void setArrayForLayoutIndexList()
	{
		// The keys read here are the ones onItemClicked reuses as argument keys.
		Bundle properties = mListener.getProperties(CommandClassNames.slideLayoutThumbnailLoadCommandName);
		mSlideMasterList = properties.getIntegerArrayList("slide-master-layout-index-list");
		mSlideLayoutList = properties.getIntegerArrayList("slide-layout-index-list");
		mMasterIndex = properties.getInt("slide-master-layout-index");

	}
	
	@Override
	public void onPanelControlClick( View v )
	{
		this.createDropDown( v );
	}
	
	@Override
	public void onRibbonControlClick( View v )
	{
		this.createDropDown( v );
	}
	
	@Override
	public void onQATControlClick( View v )
	{
		this.createDropDown( v );
	}
	
	@Override
	public void onItemClicked(String property)
	{
			// The drop-down is closed before the command runs.
			this.dismissDropDown( this.initDropDownTag() );
			
			// The first position holding this property string picks the master and layout entries
			// sent to the command.
			int layoutId = mSlideNewPropertyList.indexOf(property);
			Bundle args = new Bundle();
			args.putInt("slide-master-layout-index-list", mSlideMasterList.get(layoutId));
			args.putInt("slide-layout-index-list", mSlideLayoutList.get(layoutId));
			
			mListener.onCommand( mCommand, args );
	}
	
	@Override
	public void updateDropDownState()
	{
		super.updateDropDownState();
	}
}

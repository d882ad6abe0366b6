/*
 * Builds the new-slide dropdown as a sectioned thumbnail grid, with one section per slide master,
 * and sends a new-slide command for the layout the user picks. doLayoutDropDown loads thumbnails
 * and reads parallel master and layout index lists from the listener's properties. It then builds
 * one section per master, appending that master's layout indices to a shared id list and advancing
 * a running start position. Clicking a grid item closes the dropdown and uses the item's position
 * in that id list to build the command bundle. Ribbon, toolbar and panel clicks all just open the
 * dropdown.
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

public class DdSlideNew extends DdThumbnailListDropDown implements RibbonGridRecyclerViewAdapter.ItemClickListener {
	private RibbonGridRecyclerView mGridSlideNew;
	/**
	 * Thumbnails handed to the grid; replaced by getSlideLayoutThumbnailList on each layout pass.
	 */
	private ArrayList<Drawable> mSlideNewResourceList = new ArrayList<Drawable>();
	/**
	 * Layout indices as strings, concatenated section by section; each string is a grid item id,
	 * and its position is read back in onItemClicked.
	 */
	private ArrayList<String> mSlideNewPropertyList = new ArrayList<String>();

	private boolean mDoLayoutDropDown = false;

	private ArrayList<RibbonSectionedGridRecyclerViewAdapter.Section> mSections = new ArrayList<RibbonSectionedGridRecyclerViewAdapter.Section>();
	/**
	 * Grid position where the next section starts; grows by each section's item count.
	 */
	private int mFirstPosition = 0;

	private int mMasterIndex = 0;
	/**
	 * Parallel lists from the listener: entry i gives the master index and layout index of one
	 * layout.
	 */
	private ArrayList<Integer> mSlideMasterList, mSlideLayoutList;

	public static DdSlideNew createInstance(RibbonControlStyle style) {
		DdSlideNew control = new DdSlideNew(style);
		return control;
	}

	public DdSlideNew() {
		super();
	}

	public DdSlideNew(RibbonControlStyle style) {
		super(style);
	}

	/**
	 * Adds one section for the given master, titled with the office theme string for master 0 and
	 * the user design string otherwise. With 3 layouts under master 0 and 2 under master 1, the
	 * sections start at 0 and 3, and mFirstPosition ends at 5.
	 */
	private void createSection(int index) {
		int masterLayoutTitle = R.string.string_slide_master_name_user_design;
		if (index == 0) {
			masterLayoutTitle = R.string.string_slide_master_name_office_theme;
		}

		ArrayList<String> layoutIndexList = initializeSlideNewProperties(index);

		mSlideNewPropertyList.addAll(layoutIndexList);

		mSections.add(new RibbonSectionedGridRecyclerViewAdapter.Section(mFirstPosition, masterLayoutTitle, index));

		mFirstPosition = mFirstPosition + layoutIndexList.size();

	}

	// Collects the layout indices that belong to the given slide master.
	private ArrayList<String> initializeSlideNewProperties(int current) {

		// Example: master list [0, 0, 1] and layout list [4, 5, 7] with current 1 give ["7"].
		ArrayList<String> layoutIndexList = new ArrayList<String>();
		ArrayList<Integer> tempArray = new ArrayList<Integer>();

		for (int i = 0; i < mSlideLayoutList.size(); i++) {
			if (mSlideMasterList.get(i) == current) {
				tempArray.add(mSlideLayoutList.get(i));
			}
		}

		for (Integer lay : tempArray) {
			layoutIndexList.add(Integer.toString(lay));
		}

		return layoutIndexList;
	}

	private void setArrayForLayoutIndexList() {
		String bundleName = CommandClassNames.slideLayoutThumbnailLoadCommandName;
		Bundle bundle = mListener.getProperties(bundleName);
		mSlideMasterList = bundle.getIntegerArrayList("slide-master-layout-index-list");
		mSlideLayoutList = bundle.getIntegerArrayList("slide-layout-index-list");
		mMasterIndex = bundle.getInt("slide-master-layout-index");
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onQATControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_newslide;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.slideNewCommandName;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_slide_new;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (mIsRibbonBar == true) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public void onItemClicked(String id) {
		dismissDropDown(initDropDownTag());
		// The position of the first matching id in the concatenated list selects which entries of
		// the two parallel lists are sent.
		int slidePosition = mSlideNewPropertyList.indexOf(id);

		Bundle properties = new Bundle();

		properties.putInt("slide-master-layout-index-list", mSlideMasterList.get(slidePosition));
		properties.putInt("slide-layout-index-list", mSlideLayoutList.get(slidePosition));

		mListener.onCommand(mCommand, properties);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox) {

		mSlideNewResourceList = getSlideLayoutThumbnailList();

		setArrayForLayoutIndexList();

		// Runs mMasterIndex + 1 times, so a master index of 1 yields sections for masters 0 and 1;
		// it must follow setArrayForLayoutIndexList, which fills the lists that createSection
		// reads.
		for (int i = 0; i <= mMasterIndex; i++) {
			createSection(i);
		}

		// Grid setup uses three columns; resources, ids and sections are all set before
		// createRibbonControl builds the grid inside the panel box.
		mGridSlideNew = RibbonGridRecyclerView.createInstance(RibbonControlStyle.PANEL_LARGE_ICON_SLIDE);
		mGridSlideNew.setItemClickListener(this);
		mGridSlideNew.setRibbonGridRecyclerViewSpanCount(3);
		mGridSlideNew.setGridResourceList(mSlideNewResourceList);
		mGridSlideNew.setGridPropertyList(mSlideNewPropertyList);
		mGridSlideNew.setSectionedGridRecyclerView(true);
		mGridSlideNew.setSections(mSections);
		mGridSlideNew.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

		panelBox.addRibbonControl(mGridSlideNew);

	}

}

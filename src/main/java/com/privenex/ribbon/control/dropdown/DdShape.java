/*
 * Builds the ribbon's shape picker: on layout it reads the command's property bundle, picks which
 * shape sections to show from its "doc-ext-type" value, and fills a six-column sectioned grid with
 * shape id strings and matching drawables loaded from typed-array resources. Sections are appended
 * in order, so each one starts at the running count of items before it. A recent-shapes row is
 * built by looking up each recent id in the full list, so the full list must exist first. Clicking
 * an item dismisses the drop-down and sends the shape id to the listener; a UI mode change
 * rebuilds every list from scratch.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.PanelStateChangeListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerView;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonSectionedGridRecyclerViewAdapter;

import java.util.ArrayList;

import resources.DrawableLoader;

import annotations.Contract;
import annotations.NonNull;
import annotations.Nullable;

import unnamed.CommandClassNames;
import unnamed.BundleUtils;

/**
 * 삽입 > 도형 Drop-down control
 * 
 */
public class DdShape extends RibbonDropDown implements RibbonGridRecyclerViewAdapter.ItemClickListener
{

	/**
	 * Each constant's ordinal indexes mShapeSubtitleResourceId, so adding or reordering constants
	 * means changing that array in the same order.
	 */
	public enum SHAPE_TYPE {
		LINE,
		ODT_LINE,
		RECTANGLE,
		BINARY_RECTANGLE,
		ODT_RECTANGLE,
		BASIC_SHAPE,
		BINARY_BASIC_SHAPE,
		ODT_BASIC_SHAPE,
		BLOCK_ARROW,
		ODT_BLOCK_ARROW,
		EQUATION_SHAPE,
		FLOW_CHART,
		ODT_FLOW_CHART,
		STAR_AND_BANNER,
		BINARY_STAR_AND_BANNER,
		ODT_STAR_AND_BANNER,
		CALL_OUT,
		ODT_CALL_OUT,
		ACTION_BUTTON
	}
	
	/**
	 * Subtitle string per SHAPE_TYPE, read by ordinal; it holds one entry for each of the 19
	 * constants in enum order, and a missing or shifted entry would give a section the wrong title
	 * or throw.
	 */
	private final int[] mShapeSubtitleResourceId = {
		// LINE
		R.string.ribbon_shape_line,
		
		// ODT LINE
		R.string.ribbon_shape_line,
		
		// RECTANGLE
		R.string.ribbon_shape_rectangle,
		
		// BINARY RECTANGLE
		R.string.ribbon_shape_rectangle,
		
		// ODT RECTANGLE
		R.string.ribbon_shape_rectangle,
		
		// BASIC SHAPE
		R.string.ribbon_shape_basic_shape,
		
		// BINARY BASIC SHAPE
		R.string.ribbon_shape_basic_shape,
		
		// ODT BASIC SHAPE
		R.string.ribbon_shape_basic_shape,
		
		// BLOCK ARROW
		R.string.ribbon_shape_block_arrows,
		
		// ODT BLOCK ARROW
		R.string.ribbon_shape_block_arrows,
		
		// EQUATION SHAPE
		R.string.ribbon_shape_equation_shape,
		
		// FLOW CHART
		R.string.ribbon_shape_flowchart,
		
		// ODT FLOW CHART
		R.string.ribbon_shape_flowchart,
		
		// STAR AND BANNER
		R.string.ribbon_shape_star_and_banner,
		
		// BINARY STAR AND BANNER
		R.string.ribbon_shape_star_and_banner,
		
		// ODT STAR AND BANNER
		R.string.ribbon_shape_star_and_banner,
		
		// CALL OUT
		R.string.ribbon_shape_call_out,
		
		// ODT CALL OUT
		R.string.ribbon_shape_call_out,
		
		// ACTION BUTTON
		R.string.ribbon_shape_action_button
	};
	
	/**
	 * Null until doLayoutDropDown runs; onUiModeChanged skips its rebuild while it is null.
	 */
	private RibbonGridRecyclerView mGrvShapeList;
	/**
	 * Parallel to mShapeResourceList: the shape id string at index i is shown with the drawable at
	 * index i, across all sections in the order they were added.
	 */
	private final ArrayList<String> mShapePropertyList;
	private final ArrayList<Drawable> mShapeResourceList;
	private final ArrayList<RibbonSectionedGridRecyclerViewAdapter.Section> mSections;
	/**
	 * Index where the next section starts, equal to the number of items already appended to the
	 * full lists.
	 */
	private int mFirstPosition;
	
	/**
	 * Replaced from the property bundle on each refresh; mRecentShapeResourceList holds its
	 * drawables in the same order.
	 */
	private ArrayList<String> mRecentShapePropertyList;
	private final ArrayList<Drawable> mRecentShapeResourceList;
	
	public DdShape()
	{
		mShapePropertyList = new ArrayList<String>();
		mShapeResourceList = new ArrayList<Drawable>();
		mSections = new ArrayList<RibbonSectionedGridRecyclerViewAdapter.Section>();
		mFirstPosition = 0;
		mRecentShapePropertyList = new ArrayList<String>();
		mRecentShapeResourceList = new ArrayList<Drawable>();
	}
	
	public DdShape(RibbonControlStyle controlStyle)
	{
		super(controlStyle);
		
		mShapePropertyList = new ArrayList<String>();
		mShapeResourceList = new ArrayList<Drawable>();
		mSections = new ArrayList<RibbonSectionedGridRecyclerViewAdapter.Section>();
		mFirstPosition = 0;
		mRecentShapePropertyList = new ArrayList<String>();
		mRecentShapeResourceList = new ArrayList<Drawable>();
	}
	
	@Contract("_ -> new")
	@NonNull
	public static DdShape createInstance(RibbonControlStyle controlStyle)
	{
		return new DdShape(controlStyle);
	}
		
	/**
	 * Appends one section's ids and drawables to the full lists, records a Section that starts at
	 * mFirstPosition with the subtitle for its type, then advances mFirstPosition by the id count.
	 * Example: LINE adds 12 ids starting at 0, so RECTANGLE starts at 12, and after its 9 ids the
	 * next section starts at 21.
	 */
	private void createSection(SHAPE_TYPE shapeType, int shapeResourceId)
	{		
		ArrayList<String> sectionPropertyList		= initializeShapeProperties(shapeType);
		ArrayList<Drawable> sectionResourceList		= initializeShapeResources(shapeType, shapeResourceId);
				
		mShapePropertyList.addAll(sectionPropertyList);
		mShapeResourceList.addAll(sectionResourceList);
		
		int subTitleId = mShapeSubtitleResourceId[shapeType.ordinal()];
		mSections.add(new RibbonSectionedGridRecyclerViewAdapter.Section(mFirstPosition, subTitleId));
		mFirstPosition += sectionPropertyList.size();
	}
	
	private void createShapeList(Bundle bundle)
	{
		bundle.getInt("doc-type");
		int docExtType = bundle.getInt("doc-ext-type");
		boolean isBinary = false;
		boolean isODF = false;
		boolean isActionButton = false;
		
		// 1 or 3 selects the binary sets; 5 selects the binary sets plus action buttons; 6 selects
		// the full sets plus action buttons; 29 selects the ODT sets only; any other value gives
		// the full sets without action buttons.
		switch (docExtType) {
		case 1:
		case 3:
			isBinary = true;
			break;
		case 5:
			isBinary = true;
			isActionButton = true;
			break;
		case 6:
			isActionButton = true;
			break;
		case 29:
			isODF = true;
			break;
		}
		
		// The ODT branch adds seven sections and never adds equation shapes or action buttons.
		if (isODF) {
			createSection(SHAPE_TYPE.ODT_LINE, R.array.shape_odt_line);
			createSection(SHAPE_TYPE.ODT_RECTANGLE, R.array.shape_odt_square);
			createSection(SHAPE_TYPE.ODT_BASIC_SHAPE, R.array.shape_odt_basic);
			createSection(SHAPE_TYPE.ODT_BLOCK_ARROW, R.array.shape_odt_arrow);
			createSection(SHAPE_TYPE.ODT_FLOW_CHART, R.array.shape_odt_flow);
			createSection(SHAPE_TYPE.ODT_STAR_AND_BANNER, R.array.shape_odt_star_banner);
			createSection(SHAPE_TYPE.ODT_CALL_OUT, R.array.shape_odt_description);
		} else {
			createSection(SHAPE_TYPE.LINE, R.array.shape_line);
			
			if(isBinary) {
				createSection(SHAPE_TYPE.BINARY_RECTANGLE, R.array.shape_binary_square);
			} else {
				createSection(SHAPE_TYPE.RECTANGLE, R.array.shape_square);
			}
			
			if(isBinary) {
				createSection(SHAPE_TYPE.BINARY_BASIC_SHAPE, R.array.shape_binary_basic);
			} else{
				createSection(SHAPE_TYPE.BASIC_SHAPE, R.array.shape_basic);
			}
			
			createSection(SHAPE_TYPE.BLOCK_ARROW, R.array.shape_arrow);
			
			// Equation shapes appear only for documents that are neither binary nor ODT.
			if(!isBinary)
			createSection(SHAPE_TYPE.EQUATION_SHAPE, R.array.shape_formula);
			
			createSection(SHAPE_TYPE.FLOW_CHART, R.array.shape_flow);
			
			
			if(isBinary) {
				createSection(SHAPE_TYPE.BINARY_STAR_AND_BANNER, R.array.shape_binary_star_banner);
			} else{
				createSection(SHAPE_TYPE.STAR_AND_BANNER, R.array.shape_star_banner);
			}
			
			createSection(SHAPE_TYPE.CALL_OUT, R.array.shape_description);
			
			// Action buttons, when present, always come last, after the callouts.
			if (isActionButton) {
				createSection(SHAPE_TYPE.ACTION_BUTTON, R.array.shape_action);
			}
		}
	}
	
	/**
	 * Looks each recent id up in the full id list and takes the drawable at the same index, so
	 * every recent id must belong to the sections currently built; an id absent from them gives
	 * indexOf -1 and get throws.
	 */
	private void getRecentShapePropertyList()
	{
		mRecentShapePropertyList = mListener.getProperties(mCommand).getStringArrayList("recent-shape-property-list");
		
		mRecentShapeResourceList.clear();
		for (String value : mRecentShapePropertyList) {
			mRecentShapeResourceList.add(mShapeResourceList.get(mShapePropertyList.indexOf(value)));
		}
	}
	
	/**
	 * Every constant has a case here, so the null default is reached only if a constant is added
	 * without one. The variant lists are subsets of the full lists, with spacing that lines each
	 * id up under its place in the full list; BINARY_RECTANGLE and ODT_RECTANGLE share {201, 202}.
	 */
	@Contract(pure = true)
	@Nullable
	private int[] initializeShapeId(@NonNull SHAPE_TYPE shapeType)
	{	
		switch(shapeType){
		case LINE:
			return new int[]{ 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112 };
		case ODT_LINE:
			return new int[]{ 101 };
		case RECTANGLE:
			return new int[]{ 201, 202, 203, 204, 205, 206, 207, 208, 209 };
		case BINARY_RECTANGLE:
		case ODT_RECTANGLE:
			return new int[]{ 201, 202 };
		case BASIC_SHAPE:
			// 1001 and 1002 lead every basic-shape set, and onItemClicked handles them specially.
			return new int[]{ 1001,1002,301,302,303,304,305,306,307,308,309,310,311,312,313,314,315,316,317,318,319,320,321,322,323,324,325,326,327,328,329,330,331,332,333,334,335,336,337,338,339,340,341};
		case BINARY_BASIC_SHAPE:
			return new int[]{ 1001,1002,301,302,303,304,305,306,307,308,   310            ,320,321,322,323,324,325,326,327,328,329,330,331,332,333,   335,336,337,338,339,340,341};
		case ODT_BASIC_SHAPE:
			return new int[]{ 1001,1002,301,302,      304,305,      308,310            ,321,      325,326,327,      330,      332,333,   335,336,337,338,339,340,341};
		case BLOCK_ARROW:
			return new int[]{ 401, 402, 403, 404, 405, 406, 407, 408, 409, 410, 411, 412, 413, 414, 415, 416, 417, 418, 419, 420, 421, 422, 423, 424, 425, 426, 427, 428 };
		case ODT_BLOCK_ARROW:
			return new int[]{ 401, 402, 403, 404, 405, 406, 407, 408, 409, 410, 411, 412,                     417,      419, 420, 421, 422, 423, 424, 425, 426, 427, 428 };
		case EQUATION_SHAPE:
			return new int[]{ 501, 502, 503, 504, 505, 506 };
		case FLOW_CHART:
			return new int[]{ 601, 602, 603, 604, 605, 606, 607, 608, 609, 610, 611, 612, 613, 614, 615, 616, 617, 618, 619, 620, 621, 622, 623, 624, 625, 626, 627, 628 };
		case ODT_FLOW_CHART:
			return new int[]{                         605, 606, 607, 608, 609,                                                  613,                    617, 618,      620,                     623, 624, 625, 626, 627, 628 };
		case STAR_AND_BANNER:
			return new int[]{ 701, 702, 703, 704, 705, 706, 707, 708, 709, 710, 711, 712, 713, 714, 715, 716, 717, 718, 719, 720 };
		case BINARY_STAR_AND_BANNER:
			return new int[]{ 701, 702, 703, 704,      707,            710, 711, 712, 713, 714, 715, 716, 717, 718, 719, 720 };
		case ODT_STAR_AND_BANNER:
			return new int[]{           703,                                                                               719 };
		case CALL_OUT:
			return new int[]{ 801, 802, 803, 804, 805, 806, 807, 808, 809, 810, 811, 812, 813, 814, 815, 816 };
		case ODT_CALL_OUT:
			return new int[]{       802, 803, 804, 805, 806,      808, 809,      811, 812,      814, 815       };
		case ACTION_BUTTON:
			return new int[]{ 901, 902, 903, 904, 905, 906, 907, 908, 909, 910, 911, 912 };
		default:
			return null;
		}
	}
	
	/**
	 * Turns each id into its decimal string, e.g. 101 becomes "101"; these strings are the grid's
	 * item keys and come back to onItemClicked, which parses them. A null id array yields an empty
	 * list.
	 */
	@NonNull
	private ArrayList<String> initializeShapeProperties(SHAPE_TYPE shapeType)
	{
		ArrayList<String> shapeTypePropertyList = new ArrayList<String>();
		int[] shapeIdList = initializeShapeId(shapeType);
		
		if(shapeIdList != null) {
			for(int shapeId : shapeIdList) {
				shapeTypePropertyList.add(Integer.toString(shapeId));
			}
		}
		
		return shapeTypePropertyList;
	}
	
	/**
	 * Loads one drawable per entry of the typed array with the context's theme; entries whose
	 * resource id is not positive (getResourceId falls back to -1) are skipped, so the result can
	 * be shorter than the array.
	 */
	@NonNull
	private ArrayList<Drawable> initializeShapeResources(SHAPE_TYPE shapeType, int shapeResourceId)
	{
		ArrayList<Drawable> shapeTypeResourceList = new ArrayList<Drawable>();
		Resources resource = mContext.getResources();

		TypedArray typedArrayResource = resource.obtainTypedArray(shapeResourceId);
		
		for(int index = 0; index < typedArrayResource.length(); index++){
			Drawable shapeReosurceDrawable = null;
			int resId = typedArrayResource.getResourceId(index, -1);
			if(resId > 0){
				shapeReosurceDrawable = DrawableLoader.getDrawable(resource, resId, mContext.getTheme());
				shapeTypeResourceList.add(shapeReosurceDrawable);
			}
		}
		// Releases the TypedArray after the loop; it must not be read after this.
		typedArrayResource.recycle();
		
		return shapeTypeResourceList;
	}
			
	/**
	 * Nothing is built when the property bundle is null. The shape list is built before
	 * getRecentShapePropertyList, because the recent lookup indexes into it.
	 */
	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox)
	{
		Bundle bundle = mListener.getProperties(mCommand);
		if (bundle == null)
			return;
		
		createShapeList(bundle);
		
		mGrvShapeList = RibbonGridRecyclerView.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mGrvShapeList.setItemClickListener(this);
		mGrvShapeList.setRibbonGridRecyclerViewSpanCount(6);
		mGrvShapeList.setGridPropertyList(mShapePropertyList);
		mGrvShapeList.setGridResourceList(mShapeResourceList);
		
		getRecentShapePropertyList();
		mGrvShapeList.setRecentGridPropertyList(mRecentShapePropertyList);
		mGrvShapeList.setRecentGridResourceList(mRecentShapeResourceList);
		
		mGrvShapeList.setRecentListSubtitle(R.string.ribbon_shape_recent_used);
		mGrvShapeList.setSectionedGridRecyclerView(true);
		mGrvShapeList.setSections(mSections);

		mGrvShapeList.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mGrvShapeList);
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.shapeCommandName;
	}

	@Override
	public int initDropDownWidth()
	{
		return 360;
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_shape;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		if (mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_category_tab_contextual_shape;
	}
	
	/**
	 * Dismisses the drop-down first, then sends the shape id both as an int under "type" and as
	 * the original string under "recent-shape-property-string".
	 */
	@Override
	public void onItemClicked(String strShapeNum)
	{
		dismissDropDown(initDropDownTag());
		
		int shapeNum = Integer.parseInt(strShapeNum);
		
		Bundle bundle = new Bundle();
		bundle.putInt("type", shapeNum);
		bundle.putString("recent-shape-property-string", strShapeNum);
		mListener.onCommand(mCommand, bundle);
		
		// Shapes 1001 and 1002 hide the panel and bring up the soft keyboard
		if(Integer.parseInt(strShapeNum) == 1001
		|| Integer.parseInt(strShapeNum) == 1002) {
			PanelStateChangeListener panelStateChangeListener = mPanelStateChangeListener;
			if(panelStateChangeListener != null) {
				panelStateChangeListener.hideRibbonPanel();
			}
			
			// The keyboard command is sent only after the shape command has been issued.
			Bundle keyboardBundle = BundleUtils.createBundle("on", true);
			mListener.onCommand(CommandClassNames.uiSoftKeyboardName, keyboardBundle);
		}
	}

	/**
	 * The panel, quick-access and ribbon click handlers all open the same drop-down.
	 */
	@Override
	public void onPanelControlClick(View view)
	{
		createDropDown(view);
	}

	@Override
	public void onQATControlClick(View view)
	{
		createDropDown(view);
	}

	@Override
	public void onRibbonControlClick(View view)
	{
		createDropDown(view);
	}

	/**
	 * createSection appends and starts at mFirstPosition, so the position is reset and all three
	 * lists cleared before rebuilding; otherwise sections would repeat and their start positions
	 * would be offset. Drawables are reloaded with the context's theme at that moment.
	 */
	@Override
	public void onUiModeChanged()
	{
		super.onUiModeChanged();
		
		if(mGrvShapeList != null) {
			
			Bundle bundle = mListener.getProperties(mCommand);
			if(bundle != null) {
				mFirstPosition = 0;
				mShapePropertyList.clear();
				mShapeResourceList.clear();
				mSections.clear();
				
				createShapeList(bundle);
				
				mGrvShapeList.setGridPropertyList(mShapePropertyList);
				mGrvShapeList.setGridResourceList(mShapeResourceList);
				
				getRecentShapePropertyList();
				mGrvShapeList.setRecentGridPropertyList(mRecentShapePropertyList);
				mGrvShapeList.setRecentGridResourceList(mRecentShapeResourceList);
				
				mGrvShapeList.setSections(mSections);
			}
		}
	}
	
	/**
	 * Refreshes only the recent row and then notifies the grid; it relies on mGrvShapeList having
	 * been created by doLayoutDropDown.
	 */
	@Override
	public void updateDropDownState()
	{
		getRecentShapePropertyList();
		mGrvShapeList.setRecentGridPropertyList(mRecentShapePropertyList);
		mGrvShapeList.setRecentGridResourceList(mRecentShapeResourceList);
		mGrvShapeList.notifyGridListDataSetChanged();
	}
}

/*
 * Builds a panel that lets the user swap the selected shape for another one. Eight grids of shape
 * icons are filled from paired resource arrays, one of drawables and one of engine shape ids, and
 * tapping an icon sends that item's shape id to ShapeAPI.setReplaceShape. onDoInflate picks one of
 * three layouts (mLayoutNum 0, 1 or 2, labelled default, 2003 and hwp in the code) from the
 * document's extension type. It then wires the grids, the column count, the shortcut buttons, the
 * scroll-view sub-titles and the styling, in that order. Shortcut buttons scroll the panel to a
 * grid, and both the hidden set and each button's target depend on mLayoutNum.
 */
package com.privenex.branovex6.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.SymbolGridView;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class EditPanelShapeReplace extends EditPanelShapeGridViewBase implements LocaleChangeListener {

	/**
	 * Number of shape categories. It sizes both the grid array and the shortcut list, and each of
	 * those is filled with exactly eight entries.
	 */
	private final static int	CATEGORY_COUNT = 8;

	/**
	 * Shortcut buttons showcut_02 to showcut_09 in that order. setShortCut fills this list and
	 * applyStyleType reads it, so setShortCut has to run first.
	 */
	private ArrayList<ImageButton> mShortCut;
	/**
	 * Layout selector (0, 1 or 2), set in onDoInflate. setShortCut, mShortCutClick and
	 * onPostInflate all switch on it, so it must be set before any of them run.
	 */
	public int 		mLayoutNum;
	
	public EditPanelShapeReplace(DocumentFragment fragment, EditPanelCommand command) {
		
		// The base class receives the panel layout resource, and inflatedLayout, which every setup
		// method here searches, comes from it.
		super(fragment, command, R.layout.panel_edit_shape_replace);
		
		// Kept for the tablet check in onPostInflate.
		mActivity = fragment.getActivity();
	}

	/**
	 * Per-item view cache stored in the item view's tag, so getView skips findViewById when a view
	 * is reused.
	 */
	public class SymbolGridHolder {
		public FrameLayout mFrame;
		public ImageView	mSymbolImage;
		public int		nShapeNumber;
	}

	/**
	 * Adapter over two parallel tables: a TypedArray of icon drawables for display and an int
	 * array of shape ids for replacement. Position n in one table must match position n in the
	 * other.
	 */
	public class SymbolGridAdapter extends BaseAdapter {
		private int mShapeType;
		public static final int	 TYPE_NONE			= 0;
		public static final int	 TYPE_CHART_TYPE	= 1;
		public static final int	 TYPE_CHART_STYLE	= 2;
		private Context mContext		= null;
		private LayoutInflater	mInflater;

		private int[] mShapeID;

		/**
		 * Callers pass the icon table's array resource id as aType, not one of the TYPE_
		 * constants.
		 */
		public SymbolGridAdapter(Context context, int aType, TypedArray resID, int[] shapeID) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			mShapeType = aType;
			mImage = resID;
			mShapeID = shapeID;
		}

		/**
		 * The count comes from the icon table alone. The id table may be shorter, and getShapeID
		 * tolerates that.
		 */
		public int getCount() {
			return mImage.length();
		}

		/**
		 * Returns the drawable resource id at the position, or 0 when that entry is not a
		 * resource.
		 */
		public Object getItem(int position) {
			return mImage.getResourceId(position, 0);
		}

		// Returns 0 for positions outside the shape id table.
		public int getShapeID(int position) {

			// Here 0 means no shape, and the item click listeners skip replacement when they get
			// it. Example: an icon table of 10 entries with only 9 ids makes position 9 return 0,
			// so tapping that icon does nothing.
			int id = 0;
			if(position >= 0 && position < mShapeID.length) {
				id = mShapeID[position];
			}

			return id;
		}

		public int getShapeType() {
			return mShapeType;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			SymbolGridHolder holder;

			// For a new view, inflate the grid item and build a holder; otherwise reuse the holder
			// kept in the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.symbol_grid_item, null);

				holder = new SymbolGridHolder();
				holder.mFrame = (FrameLayout) convertView.findViewById(R.id.symbol_frame);
				holder.mSymbolImage = (ImageView) convertView.findViewById(R.id.symbol_image);
				// This is set only when the view is first inflated, so a recycled view keeps the
				// number of the position it was created for. The click listeners read ids through
				// getShapeID(position) instead.
				holder.nShapeNumber = mShapeID[position];
				convertView.setTag(holder);
			}   else   {
				holder = (SymbolGridHolder) convertView.getTag();
			}

			// Scale type and image are set on every call because a recycled view still shows its
			// previous item.
			holder.mSymbolImage.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.mSymbolImage.setImageResource(mImage.getResourceId(position, 0));

			return convertView;
		}

		/**
		 * Icon table read by getCount, getItem and getView. It is declared after the methods but
		 * assigned in the constructor.
		 */
		private TypedArray mImage;
	}
	/**
	 * Adapter over a character list plus a second list of resource ids. Its size and items come
	 * from the character list.
	 */
	public class RecentGridAdapter extends BaseAdapter {
		private int mAdapterType;
		private ArrayList<Integer> mResData;
		private ArrayList<Character> mData;

		public static final int	 TYPE_NONE			= 0;
		public static final int	 TYPE_CHART_TYPE	= 1;
		public static final int	 TYPE_CHART_STYLE	= 2;
		private Context mContext		= null;
		private LayoutInflater	mInflater;

		public class ViewHolder {
			public int mData;
			public int mResData;
			public FrameLayout	mFrame;
			public ImageView	mSymbolImage;
		}

		public RecentGridAdapter(Context context, int aType, ArrayList<Character> data, ArrayList<Integer> resdata) {

			mContext = context;
			mInflater = LayoutInflater.from(context);
			mAdapterType = aType;
			mData = data;
			mResData = resdata;
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			return mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a cached ViewHolder the same way SymbolGridAdapter does, and on the image sets
		 * only the scale type.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.symbol_grid_item, null);

				holder = new ViewHolder();
				holder.mFrame = (FrameLayout) convertView.findViewById(R.id.symbol_frame);
				holder.mSymbolImage = (ImageView) convertView.findViewById(R.id.symbol_image);
				convertView.setTag(holder);
			}   else   {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.mSymbolImage.setScaleType(ImageView.ScaleType.FIT_XY);
			return convertView;
		}
	}

	/**
	 * Creates the eight-slot grid array in category order: rectangle, basic, arrow, formula, flow,
	 * banner, explanation, action. Every layout method indexes this array, so this must run before
	 * them. A view missing from the layout leaves its slot null.
	 */
	private void setGridViewArray() {
	    
	    mGridViews = new GridView[CATEGORY_COUNT];

	    mGridViews[0] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_shape_rectangle);
	    mGridViews[1] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_shape_basic);
	    mGridViews[2] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_shape_arrow);
	    mGridViews[3] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_shape_formulra);
	    mGridViews[4] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_shape_flow);
	    mGridViews[5] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_shape_banner);
	    mGridViews[6] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_shape_explanation);
	    mGridViews[7] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_shape_action);
	}
	
	/**
	 * Sends the engine shape id to the ShapeAPI singleton. Every caller here passes only non-zero
	 * ids.
	 */
	private void replaceShape(int id) {
		ShapeAPI.getInstance().setReplaceShape(id);
	}
	
	private void setShortCut() {
		// Buttons are added in id order. The click handler matches buttons by view id, not by
		// their index in this list.
		mShortCut = new ArrayList<ImageButton>(CATEGORY_COUNT);
		mShortCut.add((ImageButton)inflatedLayout.findViewById(R.id.showcut_02));
		mShortCut.add((ImageButton)inflatedLayout.findViewById(R.id.showcut_03));
		mShortCut.add((ImageButton)inflatedLayout.findViewById(R.id.showcut_04));
		mShortCut.add((ImageButton)inflatedLayout.findViewById(R.id.showcut_05));
		mShortCut.add((ImageButton)inflatedLayout.findViewById(R.id.showcut_06));
		mShortCut.add((ImageButton)inflatedLayout.findViewById(R.id.showcut_07));
		mShortCut.add((ImageButton)inflatedLayout.findViewById(R.id.showcut_08));
		mShortCut.add((ImageButton)inflatedLayout.findViewById(R.id.showcut_09));

		View v = null;
		
		// Which shortcuts are hidden depends on the layout. In case 0, only showcut_09 can be
		// hidden, and only for doc types 1 and 2. settingLayout gives grid[7], which showcut_09
		// scrolls to, an adapter only for doc type 3.
		switch (mLayoutNum) {
		case 0:		// default
			if(mFragment.getDocInfo().getDocType() == 1 || mFragment.getDocInfo().getDocType() == 2) {

				v = inflatedLayout.findViewById(R.id.showcut_09);
				if ( v != null)
					v.setVisibility( View.GONE);
			}

			break;
		case 1:		// 2003
			v = inflatedLayout.findViewById(R.id.showcut_05);
			if ( v != null)
				v.setVisibility( View.GONE);
			break;

		// The hwp layout hides four shortcuts and leaves 02, 03, 04 and 07 visible, the same four
		// that mShortCutClick handles for this layout.
		case 2:		// hwp
			View v05 = inflatedLayout.findViewById(R.id.showcut_05);
			View v06 = inflatedLayout.findViewById(R.id.showcut_06);
			View v08 = inflatedLayout.findViewById(R.id.showcut_08);
			View v09 = inflatedLayout.findViewById(R.id.showcut_09);


			if ( v05 != null)
				v05.setVisibility( View.GONE);
			if ( v06 != null)
				v06.setVisibility( View.GONE);
			if ( v08 != null)
				v08.setVisibility( View.GONE);
			if ( v09 != null)
				v09.setVisibility( View.GONE);
			break;
		}

		// Every button gets the listener, the hidden ones included.
		for(int i = 0; i < mShortCut.size(); i++) {
			mShortCut.get(i).setOnClickListener(mShortCutClick);
		}
	}

	/**
	 * Maps each shortcut's view id to a grid slot and scrolls the panel to that grid. An id with
	 * no branch in the current layout does nothing; for example, in layout 1 a click on showcut_05
	 * matches no branch.
	 */
	public View.OnClickListener mShortCutClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int current_id = v.getId();

			switch(mLayoutNum) {
			case 0:		// default
				if(current_id == R.id.showcut_02) {
					mEditScrollView.scrollToView(mGridViews[0]);
				} else if(current_id == R.id.showcut_03) {
					mEditScrollView.scrollToView(mGridViews[1]);
				} else if(current_id == R.id.showcut_04) {
					mEditScrollView.scrollToView(mGridViews[2]);
				} else if(current_id == R.id.showcut_05) {
					mEditScrollView.scrollToView(mGridViews[3]);
				} else if(current_id == R.id.showcut_06) {
					mEditScrollView.scrollToView(mGridViews[4]);
				} else if(current_id == R.id.showcut_07) {
					mEditScrollView.scrollToView(mGridViews[5]);
				} else if(current_id == R.id.showcut_08) {
					mEditScrollView.scrollToView(mGridViews[6]);
				} else if(current_id == R.id.showcut_09) {
					mEditScrollView.scrollToView(mGridViews[7]);
				}
				break;

			// Same as the default case, except that showcut_05 has no branch, so slot 3 has no
			// shortcut in this layout.
			case 1:		// 2003
				if(current_id == R.id.showcut_02) {
					mEditScrollView.scrollToView(mGridViews[0]);
				} else if(current_id == R.id.showcut_03) {
					mEditScrollView.scrollToView(mGridViews[1]);
				} else if(current_id == R.id.showcut_04) {
					mEditScrollView.scrollToView(mGridViews[2]);
				} else if(current_id == R.id.showcut_06) {
					mEditScrollView.scrollToView(mGridViews[4]);
				} else if(current_id == R.id.showcut_07) {
					mEditScrollView.scrollToView(mGridViews[5]);
				} else if(current_id == R.id.showcut_08) {
					mEditScrollView.scrollToView(mGridViews[6]);
				} else if(current_id == R.id.showcut_09) {
					mEditScrollView.scrollToView(mGridViews[7]);
				}
				break;

			// Only the four shortcuts that setShortCut leaves visible are handled here; showcut_07
			// goes to slot 5.
			case 2:		// hwp
				if(current_id == R.id.showcut_02) {
					mEditScrollView.scrollToView(mGridViews[0]);
				} else if(current_id == R.id.showcut_03) {
					mEditScrollView.scrollToView(mGridViews[1]);
				} else if(current_id == R.id.showcut_04) {
					mEditScrollView.scrollToView(mGridViews[2]);
				} else if(current_id == R.id.showcut_07) {
					mEditScrollView.scrollToView(mGridViews[5]);
				}

				break;
			}
		}
	};



	/**
	 * Applies the style's background to every grid selector and every shortcut button. It needs
	 * both mGridViews and mShortCut filled.
	 */
	public void applyStyleType() {
		int backResId = GUIStyleInfo.getPanelItemBGRes(mStyleType);
		for(GridView wv : mGridViews)
			wv.setSelector(backResId);
		for(ImageButton ib : mShortCut)
			ib.setBackgroundResource(backResId);
	}
	
	
	@Override
	public void cmdUI() {
		// Skipped until post-inflation has run.
		if(!alreadyPostInflated)
			return;
		
		// The Shape Replace Panel initializes to the top.
		mEditScrollView.scrollTo(0, 0);
	}

	@Override
	public void onDoInflate() {
		super.onDoInflate();

		EvInterface ev_interface;
		
		// Pick the shape set by document extension type.
		switch (mFragment.getDocInfo().getDocExtType()) {
		// Extension types 1, 3 and 5 use the 2003 set, 4 and 6 the default set, and 16 the hwp
		// set. Any other value leaves mLayoutNum unchanged, which is 0 unless it was assigned
		// earlier.
		case 1:
		case 3:
		case 5:
			mLayoutNum = 1;
			break;
		case 4:
		case 6:
			mLayoutNum = 0;
			break;

		// Type 2 starts on the default set and falls back to the 2003 set when the engine reports
		// a compatibility mode version below 14. Example: a version of 12 gives layout 1. With no
		// engine interface, it stays on the default set.
		case 2:
			mLayoutNum = 0;
			ev_interface = EvInterface.getInterface();
			if(ev_interface != null) {
				int compatibility = ev_interface.IGetCompatibilityModeVersion();
				if(compatibility < 14)
					mLayoutNum = 1;
			}
			break;

		case 16:
			mLayoutNum = 2;
			break;

		default:
			break;
		}
		
		// Define the option panel and grid view.
		setGridViewArray();

		// Fills the grids for the chosen layout. setGridViewArray must come first because each of
		// these methods indexes mGridViews.
		switch(mLayoutNum) {
		case 0:
			settingLayout(mGridViews);
			break;
		case 1:
			setting2003Layout(mGridViews);
			break;
		case 2:
			settingHwpLayout(mGridViews);
			break;
		}
		
		// Set the number of columns.
		setColumns();

		// Set up the shortcut buttons.
		setShortCut();

		// Registers showcut_02 and the seven grids after the rectangle grid as sub-titles of the
		// scroll view.
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.showcut_02));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_basic));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_arrow));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_formulra));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_flow));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_banner));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_explanation));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_action));
		
		// Runs last because it iterates both mGridViews and mShortCut.
		applyStyleType();
	}
	
	@Override
	public void onPostInflate() {
		super.onPostInflate();
		// On tablets, the chosen layout is rebuilt once more. The Handler binds to the calling
		// thread's looper, so even with a zero delay the rebuild runs after the current message
		// finishes. Each rebuild reads the resource arrays again and creates fresh adapters and
		// listeners.
		if(Utils.isTablet(mActivity)) {
			Handler hd = new Handler();
			hd.postDelayed( new Runnable(){
				public void run() {
					switch(mLayoutNum) {
					case 0:
						settingLayout(mGridViews);
						break;
					case 1:
						setting2003Layout(mGridViews);
						break;
					case 2:
						settingHwpLayout(mGridViews);
						break;
					}
				} }, 0);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		
		// The panel's own visibility changes first; the grids follow only once post-inflation has
		// run.
		super.setVisibility(visibility);

		if(!alreadyPostInflated)
			return;
		
		setVisibleForce(visibility);
	}
	
	/**
	 * Sets the same visibility on all eight grid slots, including any that a layout left without
	 * an adapter.
	 */
	private void setVisibleForce(int visibility) {
		for(GridView wv : mGridViews)
			wv.setVisibility(visibility);
	}

	/**
	 * Fills slots 0 to 5 from the 2003 arrays, in order: rectangle, basic, arrow, flow, banner and
	 * explanation shapes. Slot 6 gets action shapes only for doc type 3, and slot 7 gets no
	 * adapter here. Each drawable array must line up position by position with its id array.
	 */
	public void setting2003Layout(GridView[] grid) {

		TypedArray resRectangle = getResources().obtainTypedArray(R.array.shape_rectangle_2003);
		int[] resRectangle_id = getResources().getIntArray(R.array.shape_rectangle_value_2003);


		TypedArray resBasic = getResources().obtainTypedArray(R.array.shape_basic_2003_no_textbox);
		int[] resBasic_id = getResources().getIntArray(R.array.shape_basic_value_2003_no_textbox);


		TypedArray resArrow = getResources().obtainTypedArray(R.array.shape_arrow_2003);
		int[] resArrow_id = getResources().getIntArray(R.array.shape_arrow_value_2003);


		TypedArray resFlow = getResources().obtainTypedArray(R.array.shape_flow_2003);
		int[] resFlow_id = getResources().getIntArray(R.array.shape_flow_value_2003);


		TypedArray resBanner = getResources().obtainTypedArray(R.array.shape_banner_2003);
		int[] resBanner_id = getResources().getIntArray(R.array.shape_banner_value_2003);


		TypedArray resExplanation;

		// Extension type 5 swaps in a different explanation icon table but keeps the same id
		// table, so both icon tables must list their shapes in that id table's order.
		if (mFragment.getDocInfo().getDocExtType() == 5)
			resExplanation = getResources().obtainTypedArray(R.array.shape_explanation_2003_ppt);
		else
			resExplanation = getResources().obtainTypedArray(R.array.shape_explanation_2003);

		int[] resExplanation_id = getResources().getIntArray(R.array.shape_explanation_value_2003);

		SymbolGridAdapter adapter0 = new SymbolGridAdapter(getContext(), R.array.shape_rectangle_2003, resRectangle, resRectangle_id);
		SymbolGridAdapter adapter1 = new SymbolGridAdapter(getContext(), R.array.shape_basic_2003_no_textbox, resBasic, resBasic_id);
		SymbolGridAdapter adapter2 = new SymbolGridAdapter(getContext(), R.array.shape_arrow_2003, resArrow, resArrow_id);
		SymbolGridAdapter adapter3 = new SymbolGridAdapter(getContext(), R.array.shape_flow_2003, resFlow, resFlow_id);
		SymbolGridAdapter adapter4 = new SymbolGridAdapter(getContext(), R.array.shape_banner_2003, resBanner, resBanner_id);
		SymbolGridAdapter adapter5;

		if(mFragment.getDocInfo().getDocExtType() == 5)
			adapter5 = new SymbolGridAdapter(getContext(), R.array.shape_explanation_2003_ppt, resExplanation, resExplanation_id);
		else
			adapter5 = new SymbolGridAdapter(getContext(), R.array.shape_explanation_2003, resExplanation, resExplanation_id);


		grid[0].setAdapter(adapter0);
		grid[1].setAdapter(adapter1);
		grid[2].setAdapter(adapter2);
		grid[3].setAdapter(adapter3);
		grid[4].setAdapter(adapter4);
		grid[5].setAdapter(adapter5);

		
		if(mFragment.getDocInfo().getDocType() == 3) {
			TypedArray resAction = getResources().obtainTypedArray(R.array.shape_action_2003);
			int[] resAction_id = getResources().getIntArray(R.array.shape_action_value_2003);


			SymbolGridAdapter adapter6 = new SymbolGridAdapter(getContext(), R.array.shape_action_2003, resAction, resAction_id);

			grid[6].setAdapter(adapter6);
		}

		// One listener serves every grid. It reads the id from whichever adapter owns the clicked
		// grid and replaces the shape only for a non-zero id.
		AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SymbolGridAdapter symAdapter = (SymbolGridAdapter)parent.getAdapter();
				int id2 = symAdapter.getShapeID(position);
				if (id2 != 0) {
					replaceShape(id2);
				}
			}
		};
		
		
		grid[0].setOnItemClickListener(mItemClickListener);
		grid[1].setOnItemClickListener(mItemClickListener);
		grid[2].setOnItemClickListener(mItemClickListener);
		grid[3].setOnItemClickListener(mItemClickListener);
		grid[4].setOnItemClickListener(mItemClickListener);
		grid[5].setOnItemClickListener(mItemClickListener);
		// Slot 6 gets the listener even when the doc type check above gave it no adapter.
		grid[6].setOnItemClickListener(mItemClickListener);


		// The layout must contain last_divider, since the result is used without a null check.
		View last_divider = inflatedLayout.findViewById(R.id.last_divider);
		last_divider.setVisibility(View.GONE);


	}


	/**
	 * Fills slots 0, 1, 2 and 4 with rectangle shapes (2003 arrays) and with basic, arrow and
	 * banner shapes (hwp arrays). Slots 3, 5, 6 and 7 get no adapter or listener here.
	 */
	public void settingHwpLayout(GridView[] grid) {

		TypedArray resRectangle = getResources().obtainTypedArray(R.array.shape_rectangle_2003);
		int[] resRectangle_id = getResources().getIntArray(R.array.shape_rectangle_value_2003);


		TypedArray resBasic = getResources().obtainTypedArray(R.array.shape_basic_hwp_no_textbox);
		int[] resBasic_id = getResources().getIntArray(R.array.shape_basic_value_hwp_no_textbox);


		TypedArray resArrow = getResources().obtainTypedArray(R.array.shape_arrow_hwp);
		int[] resArrow_id = getResources().getIntArray(R.array.shape_arrow_value_hwp);


		TypedArray resBanner = getResources().obtainTypedArray(R.array.shape_banner_hwp);
		int[] resBanner_id = getResources().getIntArray(R.array.shape_banner_value_hwp);


		SymbolGridAdapter adapter0 = new SymbolGridAdapter(getContext(), R.array.shape_rectangle_2003, resRectangle, resRectangle_id);
		SymbolGridAdapter adapter1 = new SymbolGridAdapter(getContext(), R.array.shape_basic_hwp_no_textbox, resBasic, resBasic_id);
		SymbolGridAdapter adapter2 = new SymbolGridAdapter(getContext(), R.array.shape_arrow_hwp, resArrow, resArrow_id);
		SymbolGridAdapter adapter4 = new SymbolGridAdapter(getContext(), R.array.shape_banner_hwp, resBanner, resBanner_id);

		grid[0].setAdapter(adapter0);
		grid[1].setAdapter(adapter1);
		grid[2].setAdapter(adapter2);
		grid[4].setAdapter(adapter4);


		AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SymbolGridAdapter symAdapter = (SymbolGridAdapter)parent.getAdapter();
				int id2 = symAdapter.getShapeID(position);
				if (id2 != 0) {
					replaceShape(id2);
				}
			}
		};

		grid[0].setOnItemClickListener(mItemClickListener);
		grid[1].setOnItemClickListener(mItemClickListener);
		grid[2].setOnItemClickListener(mItemClickListener);
		grid[4].setOnItemClickListener(mItemClickListener);

		// Hides the formula, flow, banner and final dividers. Each id must exist in the layout,
		// since the result is used without a null check.
		View v = inflatedLayout.findViewById(R.id.last_formulra_divider);
		v.setVisibility(View.GONE);

		v = inflatedLayout.findViewById(R.id.last_flow_divider);
		v.setVisibility(View.GONE);

		v = inflatedLayout.findViewById(R.id.last_banner_divider);
		v.setVisibility(View.GONE);

		v = inflatedLayout.findViewById(R.id.last_divider);
		v.setVisibility(View.GONE);
	}

	/**
	 * Fills slots 0 to 6 with rectangle, basic, arrow, formula, flow, banner and explanation
	 * shapes. Slot 7 gets action shapes only for doc type 3.
	 */
	public void settingLayout(GridView[] grid) {

		TypedArray resRectangle = getResources().obtainTypedArray(R.array.shape_rectangle);
		int[] resRectangle_id = getResources().getIntArray(R.array.shape_rectangle_value);


		TypedArray resBasic;

		// Extension type 29 swaps the basic icon table but keeps shape_basic_value_no_textbox, so
		// both basic icon tables must follow that id order.
		if (mFragment.getDocInfo().getDocExtType() == 29)
			resBasic = getResources().obtainTypedArray(R.array.shape_basic_odt_no_textbox);
		else
			resBasic = getResources().obtainTypedArray(R.array.shape_basic_no_textbox);

		int[] resBasic_id = getResources().getIntArray(R.array.shape_basic_value_no_textbox);




		TypedArray resArrow;
		// The same rule holds for arrows: type 29 changes only the icons, and shape_arrow_value
		// supplies the ids for both tables.
		if (mFragment.getDocInfo().getDocExtType() == 29)
			resArrow = getResources().obtainTypedArray(R.array.shape_arrow_odt);
		else
			resArrow = getResources().obtainTypedArray(R.array.shape_arrow);

		int[] resArrow_id = getResources().getIntArray(R.array.shape_arrow_value);


		TypedArray resFormulra = getResources().obtainTypedArray(R.array.shape_formula);
		int[] resFormulra_id = getResources().getIntArray(R.array.shape_formula_value);


		TypedArray resFlow = getResources().obtainTypedArray(R.array.shape_flow);
		int[] resFlow_id = getResources().getIntArray(R.array.shape_flow_value);


		TypedArray resBanner = getResources().obtainTypedArray(R.array.shape_banner);
		int[] resBanner_id = getResources().getIntArray(R.array.shape_banner_value);


		TypedArray resExplanation = getResources().obtainTypedArray(R.array.shape_explanation);
		int[] resExplanation_id = getResources().getIntArray(R.array.shape_explanation_value);


		SymbolGridAdapter adapter0 = new SymbolGridAdapter(getContext(), R.array.shape_rectangle, resRectangle, resRectangle_id);
		SymbolGridAdapter adapter1;

		if(mFragment.getDocInfo().getDocExtType() == 29)
			adapter1 = new SymbolGridAdapter(getContext(), R.array.shape_basic_odt_no_textbox, resBasic, resBasic_id);
		else
			adapter1 = new SymbolGridAdapter(getContext(), R.array.shape_basic_no_textbox, resBasic, resBasic_id);


		SymbolGridAdapter adapter2 = new SymbolGridAdapter(getContext(), R.array.shape_arrow, resArrow, resArrow_id);
		SymbolGridAdapter adapter4 = new SymbolGridAdapter(getContext(), R.array.shape_formula, resFormulra, resFormulra_id);
		SymbolGridAdapter adapter3 = new SymbolGridAdapter(getContext(), R.array.shape_flow, resFlow, resFlow_id);
		SymbolGridAdapter adapter5 = new SymbolGridAdapter(getContext(), R.array.shape_banner, resBanner, resBanner_id);
		SymbolGridAdapter adapter6 = new SymbolGridAdapter(getContext(), R.array.shape_explanation, resExplanation, resExplanation_id);


		grid[0].setAdapter(adapter0);
		grid[1].setAdapter(adapter1);
		grid[2].setAdapter(adapter2);
		// Adapter names and slots differ here. adapter4 holds formula shapes and goes to slot 3,
		// and adapter3 holds flow shapes and goes to slot 4, which matches the slot order in
		// setGridViewArray.
		grid[3].setAdapter(adapter4);
		grid[4].setAdapter(adapter3);
		grid[5].setAdapter(adapter5);
		grid[6].setAdapter(adapter6);


		if(mFragment.getDocInfo().getDocType() == 3) {
			TypedArray resAction = getResources().obtainTypedArray(R.array.shape_action);
			int[] resAction_id = getResources().getIntArray(R.array.shape_action_value);


			SymbolGridAdapter adapter7 = new SymbolGridAdapter(getContext(), R.array.shape_action, resAction, resAction_id);

			grid[7].setAdapter(adapter7);
		}


		// Shared listener, as in the other layout methods. A zero id, which includes a position
		// past the end of the id table, triggers no replacement.
		AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SymbolGridAdapter symAdapter = (SymbolGridAdapter)parent.getAdapter();
				int id2 = symAdapter.getShapeID(position);
				if (id2 != 0) {
					replaceShape(id2);
				}
			}
		};

		grid[0].setOnItemClickListener(mItemClickListener);
		grid[1].setOnItemClickListener(mItemClickListener);
		grid[2].setOnItemClickListener(mItemClickListener);
		grid[3].setOnItemClickListener(mItemClickListener);
		grid[4].setOnItemClickListener(mItemClickListener);
		grid[5].setOnItemClickListener(mItemClickListener);
		grid[6].setOnItemClickListener(mItemClickListener);
		// Slot 7 gets the listener for every doc type, but only doc type 3 gives it an adapter.
		grid[7].setOnItemClickListener(mItemClickListener);

	}
}

/*
 * Builds the shape-insertion panel. It fills up to nine categories of shape grids, a row of
 * shortcut buttons that each scroll to a category, and a row of up to six recently used shapes.
 * onDoInflate chooses one of three layouts from the document's format, held in m_nLayoutNum: 0 for
 * the new style, 1 for 2003 and 2 for hwp. It then creates the SymbolGridAdapter objects and loads
 * the recent list, which needs those adapters to find icons. Tapping a grid cell or a recent
 * button goes through insertShape, which records the shape in the recent list and in preferences,
 * picks a line or shape style, and passes the shape to InsertAPI and the fragment. Other code can
 * change the style fields through the OnStyleChangeListener returned by getStyleChangeListener.
 */
package com.privenex.branovex6.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.SymbolGridView;

import java.util.ArrayList;

public class PanelInsertShape extends EditPanelShapeGridViewBase implements LocaleChangeListener
{
	/**
	 * Layout chosen in onDoInflate: 0 for the new-style grids, 1 for the 2003 grids without a
	 * formula category, 2 for hwp. It selects the icon lookup, the preference key and the
	 * shortcut-to-grid mapping.
	 */
	private int m_nLayoutNum;

	/**
	 * Recently used shape numbers, newest first, each stored as a char. This list runs parallel to
	 * m_RecentRedId, so index i in both lists describes the same shape.
	 */
	private ArrayList<Character> m_Recent;

	/**
	 * Drawable ids for the recent icons, one per entry of m_Recent; a 0 means no icon was found
	 * for that shape.
	 */
	private ArrayList<Integer> m_RecentRedId;
	/**
	 * The nine shortcut buttons in order showcut_01 to showcut_09. setShortCut builds them, and it
	 * must run before applyStyleType iterates them.
	 */
	private ArrayList<ImageButton> mShortCut;
	/**
	 * The six recent buttons recent_01 to recent_06; button i shows entry i of m_Recent.
	 */
	private ArrayList<ImageButton> m_RecentButton;
	private static final int CATEGORY_COUNT = 9;

	/**
	 * Bound checked by insertRecent before a new shape is added; the six recent buttons hold the
	 * visible entries.
	 */
	private static final int RECENT_MAX = 6;

	/**
	 * Used to size mGridViews. setGridViewArray writes indices 0 to 8, so this must be at least 9
	 * when it runs.
	 */
	private int mGridViewNumber = CATEGORY_COUNT;

	/**
	 * True for document types 1 and 3. It chooses the recent-shape preference key, the basic-shape
	 * arrays in both layout routines, and the offset applied in getRedId.
	 */
	public boolean m_bVerticalTextBoxExist = false;

	/**
	 * Category adapters. Each is set only by the layout routine that uses it, so some may stay
	 * null: settingHwpLayout never sets mAdapter5, and settingLayout sets mAdapter9 only for
	 * document type 3.
	 */
	public SymbolGridAdapter mAdapter1 = null;
	public SymbolGridAdapter mAdapter2 = null;
	public SymbolGridAdapter mAdapter3 = null;
	public SymbolGridAdapter mAdapter4 = null;
	public SymbolGridAdapter mAdapter5 = null;
	public SymbolGridAdapter mAdapter6 = null;
	public SymbolGridAdapter mAdapter7 = null;
	public SymbolGridAdapter mAdapter8 = null;
	public SymbolGridAdapter mAdapter9 = null;

	/**
	 * Style restored by initStyle and by a line-style change, and the starting value for both the
	 * shape and the line style.
	 */
	public static final int DEFAULT_SHAPE_STYLE = 50;
	/**
	 * The shape chosen in the latest insertShape call; message 55 reports this old value before it
	 * is replaced.
	 */
	private int mShapeNumber = 0;
	/**
	 * Style passed to InsertAPI and message 57 for shapes outside 101–112.
	 */
	private int mShapeStyleNumber = DEFAULT_SHAPE_STYLE;
	/**
	 * Style passed to InsertAPI and message 57 for the line shapes 101–112.
	 */
	private int mLineStyleNumber = DEFAULT_SHAPE_STYLE;

	private OnStyleChangeListener mOnStyleChangeListener = null;
	private LinearLayout mRecentLayer;

	public PanelInsertShape(DocumentFragment a_fragment, EditPanelCommand a_listener)
	{
		super(a_fragment, a_listener, R.layout.panel_edit_insert_shape);
		// Listener returned by getStyleChangeListener. A shape-style change applies to both the
		// shape and the line style. A line-style change sets only the line style and drops the
		// shape style back to DEFAULT_SHAPE_STYLE.
		mOnStyleChangeListener = new OnStyleChangeListener() {

			@Override
			public void onShapeStyleChange(int styleid) {
				mShapeStyleNumber = styleid;
				mLineStyleNumber = styleid;
			}

			@Override
			public void onLineStyleChange(int styleid) {
				mLineStyleNumber = styleid;
				mShapeStyleNumber = DEFAULT_SHAPE_STYLE;
			}
		};
	}

	@Override
	public void onDoInflate() {
		super.onDoInflate();

		boolean bTextBox;
		// Maps the document's extension type to a layout. Extension types not listed in either
		// branch leave m_nLayoutNum at its current value, which is 0 on the first inflate.
		int nDocExtType = mFragment.getDocInfo().getDocExtType();

		if (nDocExtType == 16) {	// hwp
			m_nLayoutNum = 2;
			bTextBox = false;
		} else if (nDocExtType == 29) {	// odt
			m_nLayoutNum = 0;
			// bTextBox is true only here. It is passed as settingLayout's second flag and selects
			// the odt images for the basic and arrow categories.
			bTextBox = true;
		} else {
			bTextBox = false;

			switch (nDocExtType) {
				case 1:
				case 3:
				case 5:
					m_nLayoutNum = 1;
					break;

				// For extension type 2 the layout depends on the engine: a compatibility mode
				// version below 14 switches to the 2003 layout. If no engine interface exists, the
				// new layout is kept.
				case 2: {
					m_nLayoutNum = 0;
					EvInterface docInterface = EvInterface.getInterface();
					if (docInterface != null && docInterface.IGetCompatibilityModeVersion() < 14)
						m_nLayoutNum = 1;
					break;
				}

				case 4:
				case 6:
					m_nLayoutNum = 0;
					break;
			}
		}

		// This flag has to be set before the layout routines and readRecent, since both read it.
		if (mFragment.getDocInfo().getDocType() == 3 || mFragment.getDocInfo().getDocType() == 1)
			m_bVerticalTextBoxExist = true;
		else
			m_bVerticalTextBoxExist = false;

		// The lists are recreated on each inflate; the capacity of 6 matches the six recent
		// buttons.
		m_Recent = new ArrayList<Character>(6);
		m_RecentRedId = new ArrayList<Integer>(6);

		setRecentLayer(); // 최근에 사용한 도형을 표시할 레이어 GUI세팅
		// mGridViews must exist before the layout routines attach adapters. Those adapters must in
		// turn exist before readRecent, whose icon lookups reopen their image arrays.
		setGridViewArray();

		// Case 2 leaves mGridViewNumber unchanged.
		switch (m_nLayoutNum) {
			case 0:
				settingLayout(mGridViews, m_bVerticalTextBoxExist, bTextBox); // 새롭게
				mGridViewNumber = 9;
				break;

			case 1:
				setting2003Layout(mGridViews, m_bVerticalTextBoxExist); // 2003
				mGridViewNumber = 8;
				break;

			case 2:
				settingHwpLayout(mGridViews);
				break;
		}

		// This call only fills m_Recent and m_RecentRedId. The buttons get their icons later, when
		// cmdUI or insertRecent calls updataRecentLayer.
		readRecent();

		setColumns();
		setShortCut();

		// Registers the recent anchor and eight category grids with mEditScrollView;
		// grid_shape_explanation is not among them.
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_insert_shape_recent));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_line));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_rectangle));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_basic));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_arrow));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_formulra));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_flow));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_banner));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_action));

		// Runs last because it touches mGridViews, mShortCut and m_RecentButton, all created
		// above.
		applyStyleType();
	}

	@Override
	public void onPostInflate() {
		super.onPostInflate();
		// Posted to mEditScrollView so the content becomes visible on a later pass of the UI queue
		// rather than during inflation.
		mEditScrollView.post(new Runnable() {
			@Override
			public void run() {
				inflatedLayout.findViewById(R.id.panel_edit_content_linear).setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Gives every grid, shortcut and recent button the background for the current mStyleType. Null
	 * entries are skipped, such as mGridViews[8] after setting2003Layout.
	 */
	public void applyStyleType() {
		int resId = GUIStyleInfo.getPanelItemBGRes(mStyleType);
		for (GridView grid : mGridViews) {
			if (grid != null) {
				grid.setSelector(resId);
			}
		}

		for (ImageButton shortcut : mShortCut) {
			if (shortcut != null)
				shortcut.setBackgroundResource(resId);
		}

		for (ImageButton button : m_RecentButton) {
			if (button != null)
				button.setBackgroundResource(resId);
		}
	}

	@Override
	public void cmdUI() {
		// Does nothing until the panel has been post-inflated, because the views and lists used
		// below are created during inflation.
		if (!alreadyPostInflated) {
			return;
		}

		// readRecent appends to both lists, so they are cleared first to avoid duplicate entries
		// on each refresh.
		m_Recent.clear();
		m_RecentRedId.clear();
		if (readRecent() == true)
			updataRecentLayer();

		// Each refresh also returns the panel to its top.
		mEditScrollView.scrollTo(0, 0);
	}

	/**
	 * Resets both styles to DEFAULT_SHAPE_STYLE; the selected shape number is kept.
	 */
	public void initStyle()
	{
		mShapeStyleNumber = DEFAULT_SHAPE_STYLE;
		mLineStyleNumber = DEFAULT_SHAPE_STYLE;
	}

	public int getCurrentSelectedShapeID() {
		return mShapeNumber;
	}

	public int getCurrentSelectedShapeStyleID() {
		return mShapeStyleNumber;
	}

	public int getCurrentSelectedLineStyleID() {
		return mLineStyleNumber;
	}

	public OnStyleChangeListener getStyleChangeListener() {
		return mOnStyleChangeListener;
	}

	/**
	 * Implemented in the constructor. Calls only update the style fields, so a change takes effect
	 * on the next insertShape.
	 */
	public interface OnStyleChangeListener
	{
		public void onShapeStyleChange(int nStyleID);

		public void onLineStyleChange(int nStyleID);
	}

	// 최근에 사용한 도형 초기화부분
	private void setRecentLayer() {
		// The layer starts hidden; readRecent and updataRecentLayer later decide whether it shows.
		mRecentLayer = (LinearLayout) inflatedLayout.findViewById(R.id.recent_layer);
		mRecentLayer.setVisibility(View.GONE);

		m_RecentButton = new ArrayList<ImageButton>(6);
		m_RecentButton.add((ImageButton) inflatedLayout.findViewById(R.id.recent_01));
		m_RecentButton.add((ImageButton) inflatedLayout.findViewById(R.id.recent_02));
		m_RecentButton.add((ImageButton) inflatedLayout.findViewById(R.id.recent_03));
		m_RecentButton.add((ImageButton) inflatedLayout.findViewById(R.id.recent_04));
		m_RecentButton.add((ImageButton) inflatedLayout.findViewById(R.id.recent_05));
		m_RecentButton.add((ImageButton) inflatedLayout.findViewById(R.id.recent_06));

		// All six buttons share mRecentClick, which tells them apart by view id.
		for (int i = 0; i < m_RecentButton.size(); i++)
			m_RecentButton.get(i).setOnClickListener(mRecentClick);
	}

	// 버튼 리스너
	public View.OnClickListener mRecentClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Maps the clicked button id to its slot, 0 to 5; an unrecognised id falls back to
			// slot 0.
			int id = v.getId();
			int nShapeRecentSeq = 0;
			if (id == R.id.recent_01)
				nShapeRecentSeq = 0;
			else if (id == R.id.recent_02)
				nShapeRecentSeq = 1;
			else if (id == R.id.recent_03)
				nShapeRecentSeq = 2;
			else if (id == R.id.recent_04)
				nShapeRecentSeq = 3;
			else if (id == R.id.recent_05)
				nShapeRecentSeq = 4;
			else if (id == R.id.recent_06)
				nShapeRecentSeq = 5;
			// Slots beyond the stored list are ignored. The char is widened to int for
			// insertShape, which also moves the shape to the front of the recent list.
			if(nShapeRecentSeq < m_Recent.size())
				insertShape(m_Recent.get(nShapeRecentSeq));
		}
	};

	// / 최근 사용한 도형 부분 세팅~

	public class SymbolGridAdapter extends BaseAdapter
	{
		public static final int TYPE_NONE = 0;
		public static final int TYPE_CHART_TYPE = 1;
		public static final int TYPE_CHART_STYLE = 2;

		/**
		 * Shape number for each cell, index-aligned with the images; read by getShapeID and the
		 * click listeners.
		 */
		private int[] mShapeID;

		private Context mContext = null;
		private LayoutInflater mInflater;
		private TypedArray mImage = null;

		/**
		 * Holds the array resource id the images came from, not a separate type code. getRedId,
		 * get2003RedId and getHwpRedId reopen that array to find icons for recent shapes.
		 */
		private int mShapeType = 0;

		public SymbolGridAdapter(Context context, int nShapetype, TypedArray image, int[] nShapeID)
		{
			mContext = context;
			mInflater = LayoutInflater.from(context);

			mShapeType = nShapetype;
			mImage = image;

			mShapeID = nShapeID;
		}

		@Override
		public int getCount() {
			// One cell per image, so a cell with no matching entry in mShapeID reports shape 0
			// from getShapeID.
			return mImage.length();
		}

		@Override
		public Object getItem(int position) {
			return mImage.getResourceId(position, 0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			SymbolGridHolder holder;
			// Views are filled only when newly inflated; a recycled convertView is returned as it
			// is.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.symbol_grid_item, null);

				holder = new SymbolGridHolder();
				holder.mFrame = (FrameLayout) convertView.findViewById(R.id.symbol_frame);

				holder.mSymbolImage = (ImageView) convertView.findViewById(R.id.symbol_image);
				// holder.nShapeNumber stays 0 when the value array is shorter than the image
				// array.
				if (position < mShapeID.length) {
					holder.nShapeNumber = mShapeID[position];
				}

				holder.mSymbolImage.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.mSymbolImage.setImageResource(mImage.getResourceId(position, 0));
				convertView.setTag(holder);
			}
			return convertView;
		}

		public int getShapeID(int position) {

			// An out-of-range position returns 0, which every item click listener in this class
			// treats as nothing to insert.
			if (position >= 0 && position < mShapeID.length) {
				return mShapeID[position];
			}

			return 0;
		}

		public int getShapeType() {
			return mShapeType;
		}
	}

	public class SymbolGridHolder
	{
		public ImageView mSymbolImage;
		public int nShapeNumber;
		public FrameLayout mFrame;
	}

	/**
	 * Adapter over a list of shape chars and icon ids. Its views are inflated from
	 * symbol_grid_item with a FIT_XY image, but no image resource is set in getView.
	 */
	public class RecentGridAdapter extends BaseAdapter
	{
		public static final int TYPE_NONE = 0;
		public static final int TYPE_CHART_TYPE = 1;
		public static final int TYPE_CHART_STYLE = 2;

		private Context mContext = null;
		private LayoutInflater mInflater;

		private ArrayList<Character> mData = null;
		private ArrayList<Integer> mResData = null;

		private int mAdapterType = 0;

		public class ViewHolder
		{
			public ImageView mSymbolImage;
			public FrameLayout mFrame;
			public int mData;
			public int mResData;
		}

		public RecentGridAdapter(Context context, int nAdapterType, ArrayList<Character> data, ArrayList<Integer> arrResData)
		{
			mContext = context;
			mInflater = LayoutInflater.from(context);

			mAdapterType = nAdapterType;

			mData = data;
			mResData = arrResData;

		}

		@Override
		public int getCount() {
			// The count is the size of the list passed in at construction.
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.symbol_grid_item, null);

				holder = new ViewHolder();
				holder.mFrame = (FrameLayout) convertView.findViewById(R.id.symbol_frame);

				holder.mSymbolImage = (ImageView) convertView.findViewById(R.id.symbol_image);
				holder.mSymbolImage.setScaleType(ImageView.ScaleType.FIT_XY);

				convertView.setTag(holder);
			}

			return convertView;
		}
	}

	/*
	 * 01. Short Cut 설정
	 */
	private void setShortCut()
	{
		// Nine buttons are collected in order; the switch below decides which ones show.
		mShortCut = new ArrayList<ImageButton>(9);
		mShortCut.add((ImageButton) inflatedLayout.findViewById(R.id.showcut_01));
		mShortCut.add((ImageButton) inflatedLayout.findViewById(R.id.showcut_02));
		mShortCut.add((ImageButton) inflatedLayout.findViewById(R.id.showcut_03));
		mShortCut.add((ImageButton) inflatedLayout.findViewById(R.id.showcut_04));
		mShortCut.add((ImageButton) inflatedLayout.findViewById(R.id.showcut_05));
		mShortCut.add((ImageButton) inflatedLayout.findViewById(R.id.showcut_06));
		mShortCut.add((ImageButton) inflatedLayout.findViewById(R.id.showcut_07));
		mShortCut.add((ImageButton) inflatedLayout.findViewById(R.id.showcut_08));
		mShortCut.add((ImageButton) inflatedLayout.findViewById(R.id.showcut_09));

		switch (m_nLayoutNum)
		{
			case 0: {
				// The new layout hides the ninth shortcut for document types 1 and 2, because
				// settingLayout attaches the action grid only for type 3.
				int nDocType = mFragment.getDocInfo().getDocType();
				if (nDocType == 1 || nDocType == 2) {
					View view = inflatedLayout.findViewById(R.id.showcut_09);
					if (view != null)
						view.setVisibility(View.GONE);
				}
				break;
			}
			// The 2003 layout has no formula category, so showcut_05 is hidden and mShortCutClick
			// shifts the later shortcuts down by one grid.
			case 1: {
				View view = inflatedLayout.findViewById(R.id.showcut_05);
				if (view != null)
					view.setVisibility(View.GONE);
				break;
			}
			// hwp fills only grids 0–3 and 5, so the four shortcuts without a grid are hidden.
			case 2: {
				View view05 = inflatedLayout.findViewById(R.id.showcut_05);
				View view06 = inflatedLayout.findViewById(R.id.showcut_06);
				View view08 = inflatedLayout.findViewById(R.id.showcut_08);
				View view09 = inflatedLayout.findViewById(R.id.showcut_09);
				if (view05 != null)
					view05.setVisibility(View.GONE);
				if (view06 != null)
					view06.setVisibility(View.GONE);
				if (view08 != null)
					view08.setVisibility(View.GONE);
				if (view09 != null)
					view09.setVisibility(View.GONE);
				break;
			}
		}

		for (int i = 0; i < mShortCut.size(); i++)
			mShortCut.get(i).setOnClickListener(mShortCutClick);
	}

	public View.OnClickListener mShortCutClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			int id = v.getId();

			// Each layout maps shortcut ids to grid indices differently. In layout 1, showcut_06
			// to showcut_09 target grids 4 to 7. In layout 2, showcut_07 targets grid 5, the
			// banner grid.
			if (m_nLayoutNum == 0) {
				if (id == R.id.showcut_01)
					mEditScrollView.scrollToView(mGridViews[0]);
				else if (id == R.id.showcut_02)
					mEditScrollView.scrollToView(mGridViews[1]);
				else if (id == R.id.showcut_03)
					mEditScrollView.scrollToView(mGridViews[2]);
				else if (id == R.id.showcut_04)
					mEditScrollView.scrollToView(mGridViews[3]);
				else if (id == R.id.showcut_05)
					mEditScrollView.scrollToView(mGridViews[4]);
				else if (id == R.id.showcut_06)
					mEditScrollView.scrollToView(mGridViews[5]);
				else if (id == R.id.showcut_07)
					mEditScrollView.scrollToView(mGridViews[6]);
				else if (id == R.id.showcut_08)
					mEditScrollView.scrollToView(mGridViews[7]);
				else if (id == R.id.showcut_09)
					mEditScrollView.scrollToView(mGridViews[8]);
			}
			else if (m_nLayoutNum == 1) {
				if (id == R.id.showcut_01)
					mEditScrollView.scrollToView(mGridViews[0]);
				else if (id == R.id.showcut_02)
					mEditScrollView.scrollToView(mGridViews[1]);
				else if (id == R.id.showcut_03)
					mEditScrollView.scrollToView(mGridViews[2]);
				else if (id == R.id.showcut_04)
					mEditScrollView.scrollToView(mGridViews[3]);
				else if (id == R.id.showcut_06)
					mEditScrollView.scrollToView(mGridViews[4]);
				else if (id == R.id.showcut_07)
					mEditScrollView.scrollToView(mGridViews[5]);
				else if (id == R.id.showcut_08)
					mEditScrollView.scrollToView(mGridViews[6]);
				else if (id == R.id.showcut_09)
					mEditScrollView.scrollToView(mGridViews[7]);
			}
			else if (m_nLayoutNum == 2) {
				if (id == R.id.showcut_01)
					mEditScrollView.scrollToView(mGridViews[0]);
				else if (id == R.id.showcut_02)
					mEditScrollView.scrollToView(mGridViews[1]);
				else if (id == R.id.showcut_03)
					mEditScrollView.scrollToView(mGridViews[2]);
				else if (id == R.id.showcut_04)
					mEditScrollView.scrollToView(mGridViews[3]);
				else if (id == R.id.showcut_07)
					mEditScrollView.scrollToView(mGridViews[5]);
			}
		}
	};

	/*
	 * 02. 도형 셋팅 2003/hwp/새롭게 (표시되는 도형의 개수가 다르다.)
	 */
	private void setGridViewArray()
	{
		// All nine grid views are fetched for every layout; the layout routines decide which ones
		// get adapters.
		mGridViews = new GridView[mGridViewNumber];
		mGridViews[0] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_line);
		mGridViews[1] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_rectangle);
		mGridViews[2] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_basic);
		mGridViews[3] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_arrow);
		mGridViews[4] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_formulra);
		mGridViews[5] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_flow);
		mGridViews[6] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_banner);
		mGridViews[7] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_explanation);
		mGridViews[8] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_action);
	}

	/**
	 * bText is the vertical-text-box flag and bError is the odt flag from onDoInflate. Adapters
	 * 1–8 are built for the new layout, and adapter 9 only for document type 3. One shared
	 * listener resolves each clicked cell's shape number from its adapter.
	 */
	public void settingLayout(GridView[] gridViews, boolean bText, boolean bError)
	{
		int[] nValues;
		int nShapeRes = R.array.shape_line;
		TypedArray image = getResources().obtainTypedArray(nShapeRes);
		nValues = getResources().getIntArray(R.array.shape_line_value);
		mAdapter1 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);

		nShapeRes = R.array.shape_rectangle;
		image = getResources().obtainTypedArray(nShapeRes);
		nValues = getResources().getIntArray(R.array.shape_rectangle_value);
		mAdapter2 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);

		nShapeRes = R.array.shape_basic_word;
		// For basic shapes with a vertical text box, the odt or ppt images are used with the ppt
		// values; otherwise the word images and values are used.
		if (bText)
		{
			if (bError)
			{
				nShapeRes = R.array.shape_basic_odt;
				image = getResources().obtainTypedArray(nShapeRes);
			}
			else
			{
				nShapeRes = R.array.shape_basic_ppt;
				image = getResources().obtainTypedArray(nShapeRes);
			}
			nValues = getResources().getIntArray(R.array.shape_basic_value_ppt);
		}
		else
		{
			image = getResources().obtainTypedArray(nShapeRes);
			nValues = getResources().getIntArray(R.array.shape_basic_value_word);
		}
		mAdapter3 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);

		if (bError)
		{
			nShapeRes = R.array.shape_arrow_odt;
			image = getResources().obtainTypedArray(nShapeRes);
		}
		else
		{
			nShapeRes = R.array.shape_arrow;
			image = getResources().obtainTypedArray(nShapeRes);
		}
		nValues = getResources().getIntArray(R.array.shape_arrow_value);
		// The shape type recorded here is R.array.shape_arrow whichever image array was loaded, so
		// getRedId takes arrow icons from shape_arrow.
		mAdapter4 = new SymbolGridAdapter(getContext(), R.array.shape_arrow, image, nValues);

		nShapeRes = R.array.shape_formula;
		image = getResources().obtainTypedArray(nShapeRes);
		nValues = getResources().getIntArray(R.array.shape_formula_value);
		mAdapter5 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);

		nShapeRes = R.array.shape_flow;
		image = getResources().obtainTypedArray(nShapeRes);
		nValues = getResources().getIntArray(R.array.shape_flow_value);
		mAdapter6 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);

		nShapeRes = R.array.shape_banner;
		image = getResources().obtainTypedArray(nShapeRes);
		nValues = getResources().getIntArray(R.array.shape_banner_value);
		mAdapter7 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);

		nShapeRes = R.array.shape_explanation;
		image = getResources().obtainTypedArray(nShapeRes);
		nValues = getResources().getIntArray(R.array.shape_explanation_value);
		mAdapter8 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);

		gridViews[0].setAdapter(mAdapter1);
		gridViews[1].setAdapter(mAdapter2);
		gridViews[2].setAdapter(mAdapter3);
		gridViews[3].setAdapter(mAdapter4);
		gridViews[4].setAdapter(mAdapter5);
		gridViews[5].setAdapter(mAdapter6);
		gridViews[6].setAdapter(mAdapter7);
		gridViews[7].setAdapter(mAdapter8);

		// Grid 8 gets an adapter only for document type 3; the shared listener below is attached
		// to it either way.
		if (mFragment.getDocInfo().getDocType() == 3)
		{
			nShapeRes = R.array.shape_action;
			image = getResources().obtainTypedArray(nShapeRes);
			nValues = getResources().getIntArray(R.array.shape_action_value);
			mAdapter9 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);

			gridViews[8].setAdapter(mAdapter9);
		}

		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
				SymbolGridAdapter adapterTmp = (SymbolGridAdapter) adapter.getAdapter();

				int nShapeNumber = adapterTmp.getShapeID(position);
				// A zero shape number marks a cell with no shape, so nothing is inserted.
				if (nShapeNumber == 0)
					return;

				insertShape(nShapeNumber);
			}
		};

		gridViews[0].setOnItemClickListener(listener);
		gridViews[1].setOnItemClickListener(listener);
		gridViews[2].setOnItemClickListener(listener);
		gridViews[3].setOnItemClickListener(listener);
		gridViews[4].setOnItemClickListener(listener);
		gridViews[5].setOnItemClickListener(listener);
		gridViews[6].setOnItemClickListener(listener);
		gridViews[7].setOnItemClickListener(listener);
		gridViews[8].setOnItemClickListener(listener);
	}

	/*
	 * 2003버젼 도형 이미지 생성
	 */
	private int get2003RedId(int nShapeId, boolean isInsert) {
		// Shape numbers are grouped by hundreds, so the category is the number divided by 100: 412
		// gives category 4. The shape is found by searching the category's 2003 value array, and
		// the icon at the matching index is returned.
		int category = nShapeId / 100;

		if (5 == category && 9 == category) {
			nShapeId += 100;
		}

		TypedArray imageLine = null;
		int[] nImageValue = null;
		// Each category reopens the image array of the adapter that holds it in setting2003Layout.
		// That layout has no formula grid, so flow is in mAdapter5, banner in mAdapter6,
		// explanation in mAdapter7 and action in mAdapter8. Category 5 is not listed and yields 0.
		switch (category) {
			case 1:
				imageLine = getResources().obtainTypedArray(mAdapter1.getShapeType());
				nImageValue = getResources().getIntArray(R.array.shape_line_value);
				break;
			case 2:
				imageLine = getResources().obtainTypedArray(mAdapter2.getShapeType());
				nImageValue = getResources().getIntArray(R.array.shape_rectangle_value_2003);
				break;
			case 3:
				imageLine = getResources().obtainTypedArray(mAdapter3.getShapeType());
				if (m_bVerticalTextBoxExist)
					nImageValue = getResources().getIntArray(R.array.shape_basic_value_2003_ppt);
				else
					nImageValue = getResources().getIntArray(R.array.shape_basic_value_2003_word);
				break;
			case 4:
				imageLine = getResources().obtainTypedArray(mAdapter4.getShapeType());
				nImageValue = getResources().getIntArray(R.array.shape_arrow_value_2003);
				break;
			case 6:
				imageLine = getResources().obtainTypedArray(mAdapter5.getShapeType());
				nImageValue = getResources().getIntArray(R.array.shape_flow_value_2003);
				break;
			case 7:
				imageLine = getResources().obtainTypedArray(mAdapter6.getShapeType());
				nImageValue = getResources().getIntArray(R.array.shape_banner_value_2003);
				break;
			case 8:
				imageLine = getResources().obtainTypedArray(mAdapter7.getShapeType());
				nImageValue = getResources().getIntArray(R.array.shape_explanation_value_2003);
				break;
			case 9:
				// the action category exists only in presentation documents
				if (mAdapter8 != null) {
					imageLine = getResources().obtainTypedArray(mAdapter8.getShapeType());
					nImageValue = getResources().getIntArray(R.array.shape_action_value_2003);
				}
				break;
		}

		if (imageLine == null)
			return 0;

		// nValueIndex starts past the end, so a shape not found in the array returns 0. For
		// example, 205 gives 0 if it is absent from the rectangle values.
		int nValueIndex = nImageValue.length;
		for (int i = 0; i < nImageValue.length; i++) {
			if (nShapeId == nImageValue[i]) {
				nValueIndex = i;
				break;
			}
		}
		int nResID = 0;
		if (nValueIndex < nImageValue.length)
			nResID = imageLine.getResourceId(nValueIndex, 0);
		// The TypedArray is recycled once the id is read, since it is reopened on each call.
		imageLine.recycle();

		return nResID;
	}

	/*
	 * hwp버젼 도형 이미지 생성
	 */
	private int getHwpRedId(int nShapeId) {
		// Same search-based lookup as get2003RedId, for the hwp layout. It covers only the five
		// categories that settingHwpLayout fills, and category 7 uses mAdapter6, the banner grid.
		int shapeValue = 0;

		int category = nShapeId / 100;
		shapeValue = category;

		TypedArray imageLine = null;
		int[] nImageValue = null;
		switch (shapeValue) {
			case 1:
				imageLine = getResources().obtainTypedArray(mAdapter1.getShapeType());
				nImageValue = getResources().getIntArray(R.array.shape_line_value_hwp);
				break;
			case 2:
				imageLine = getResources().obtainTypedArray(mAdapter2.getShapeType());
				nImageValue = getResources().getIntArray(R.array.shape_rectangle_value_2003);
				break;
			case 3:
				imageLine = getResources().obtainTypedArray(mAdapter3.getShapeType());
				nImageValue = getResources().getIntArray(R.array.shape_basic_value_hwp);
				break;
			case 4:
				imageLine = getResources().obtainTypedArray(mAdapter4.getShapeType());
				nImageValue = getResources().getIntArray(R.array.shape_arrow_value_hwp);
				break;
			case 7:
				imageLine = getResources().obtainTypedArray(mAdapter6.getShapeType());
				nImageValue = getResources().getIntArray(R.array.shape_banner_value_hwp);
				break;
		}

		if (imageLine == null)
			return 0;

		int nValueIndex = nImageValue.length;
		for (int i = 0; i < nImageValue.length; i++) {
			if (nShapeId == nImageValue[i]) {
				nValueIndex = i;
				break;
			}
		}
		int nResID = 0;
		if (nValueIndex < nImageValue.length)
			nResID = imageLine.getResourceId(nValueIndex, 0);
		imageLine.recycle();

		return nResID;
	}

	/**
	 * Fills grids 0–3 and 5 only. mAdapter5, 7, 8 and 9 are not set here, and the other grids get
	 * no adapter or listener.
	 */
	public void settingHwpLayout(GridView[] gridViews)
	{
		int[] nValues;
		int nShapeRes = R.array.shape_line_hwp;
		TypedArray image = getResources().obtainTypedArray(nShapeRes);
		nValues = getResources().getIntArray(R.array.shape_line_value_hwp);
		mAdapter1 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);
		gridViews[0].setAdapter(mAdapter1);

		nShapeRes = R.array.shape_rectangle_2003;
		image = getResources().obtainTypedArray(nShapeRes);
		nValues = getResources().getIntArray(R.array.shape_rectangle_value_2003);
		mAdapter2 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);
		gridViews[1].setAdapter(mAdapter2);

		nShapeRes = R.array.shape_basic_hwp;
		image = getResources().obtainTypedArray(nShapeRes);
		nValues = getResources().getIntArray(R.array.shape_basic_value_hwp);
		mAdapter3 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);
		gridViews[2].setAdapter(mAdapter3);

		nShapeRes = R.array.shape_arrow_hwp;
		image = getResources().obtainTypedArray(nShapeRes);
		nValues = getResources().getIntArray(R.array.shape_arrow_value_hwp);
		mAdapter4 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);
		gridViews[3].setAdapter(mAdapter4);

		nShapeRes = R.array.shape_banner_hwp;
		image = getResources().obtainTypedArray(nShapeRes);
		nValues = getResources().getIntArray(R.array.shape_banner_value_hwp);
		mAdapter6 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);
		gridViews[5].setAdapter(mAdapter6);

		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
				SymbolGridAdapter adaterTmp = (SymbolGridAdapter) adapter.getAdapter();
				int nShapeNumber = adaterTmp.getShapeID(position);
				if (nShapeNumber == 0)
					return;

				insertShape(nShapeNumber);
			}
		};

		gridViews[0].setOnItemClickListener(listener);
		gridViews[1].setOnItemClickListener(listener);
		gridViews[2].setOnItemClickListener(listener);
		gridViews[3].setOnItemClickListener(listener);
		gridViews[5].setOnItemClickListener(listener);

		// Hides the dividers that follow the categories this layout leaves empty.
		inflatedLayout.findViewById(R.id.last_formulra_divider).setVisibility(View.GONE);
		inflatedLayout.findViewById(R.id.last_flow_divider).setVisibility(View.GONE);
		inflatedLayout.findViewById(R.id.last_flow_divider).setVisibility(View.GONE);
		inflatedLayout.findViewById(R.id.last_banner_divider).setVisibility(View.GONE);
		inflatedLayout.findViewById(R.id.last_explanation_divider).setVisibility(View.GONE);
	}

	/**
	 * bText is the vertical-text-box flag. The pattern matches settingLayout but uses the 2003
	 * arrays and has no formula category: flow moves to grid 4, banner to 5, explanation to 6, and
	 * action to 7 for document type 3 only.
	 */
	public void setting2003Layout(GridView[] gridViews, boolean bText)
	{
		int[] nValues;
		int nShapeRes = R.array.shape_line_2003;
		TypedArray image = getResources().obtainTypedArray(nShapeRes);
		nValues = getResources().getIntArray(R.array.shape_line_value);
		mAdapter1 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);

		nShapeRes = R.array.shape_rectangle_2003;
		image = getResources().obtainTypedArray(nShapeRes);
		nValues = getResources().getIntArray(R.array.shape_rectangle_value_2003);
		mAdapter2 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);

		if (bText)
		{
			nShapeRes = R.array.shape_basic_2003_ppt;
			image = getResources().obtainTypedArray(nShapeRes);
			nValues = getResources().getIntArray(R.array.shape_basic_value_2003_ppt);
		}
		else
		{
			nShapeRes = R.array.shape_basic_2003_word;
			image = getResources().obtainTypedArray(nShapeRes);
			nValues = getResources().getIntArray(R.array.shape_basic_value_2003_word);
		}
		mAdapter3 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);

		nShapeRes = R.array.shape_arrow_2003;
		image = getResources().obtainTypedArray(nShapeRes);
		nValues = getResources().getIntArray(R.array.shape_arrow_value_2003);
		mAdapter4 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);

		nShapeRes = R.array.shape_flow_2003;
		image = getResources().obtainTypedArray(nShapeRes);
		nValues = getResources().getIntArray(R.array.shape_flow_value_2003);
		mAdapter5 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);

		nShapeRes = R.array.shape_banner_2003;
		image = getResources().obtainTypedArray(nShapeRes);
		nValues = getResources().getIntArray(R.array.shape_banner_value_2003);
		mAdapter6 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);

		// Extension type 5 uses the ppt explanation images; both choices share one value array.
		if (mFragment.getDocInfo().getDocExtType() == 5)
			nShapeRes = R.array.shape_explanation_2003_ppt;
		else
			nShapeRes = R.array.shape_explanation_2003;

		image = getResources().obtainTypedArray(nShapeRes);
		nValues = getResources().getIntArray(R.array.shape_explanation_value_2003);
		mAdapter7 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);

		// This layout keeps action shapes in mAdapter8, so mAdapter9 is cleared.
		mAdapter9 = null;

		gridViews[0].setAdapter(mAdapter1);
		gridViews[1].setAdapter(mAdapter2);
		gridViews[2].setAdapter(mAdapter3);
		gridViews[3].setAdapter(mAdapter4);
		gridViews[4].setAdapter(mAdapter5);

		gridViews[5].setAdapter(mAdapter6);
		gridViews[6].setAdapter(mAdapter7);

		// Grid 8 is removed from the array, so applyStyleType skips it and no listener is attached
		// to it.
		gridViews[8] = null;

		if (mFragment.getDocInfo().getDocType() == 3)
		{
			nShapeRes = R.array.shape_action_2003;
			image = getResources().obtainTypedArray(nShapeRes);
			nValues = getResources().getIntArray(R.array.shape_action_value_2003);
			mAdapter8 = new SymbolGridAdapter(getContext(), nShapeRes, image, nValues);

			gridViews[7].setAdapter(mAdapter8);
		}

		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
				SymbolGridAdapter adapterTmp = (SymbolGridAdapter) adapter.getAdapter();
				int nShapeNumber = adapterTmp.getShapeID(position);
				if (nShapeNumber == 0)
					return;

				insertShape(nShapeNumber);
			}
		};

		gridViews[0].setOnItemClickListener(listener);
		gridViews[1].setOnItemClickListener(listener);
		gridViews[2].setOnItemClickListener(listener);
		gridViews[3].setOnItemClickListener(listener);
		gridViews[4].setOnItemClickListener(listener);

		gridViews[5].setOnItemClickListener(listener);
		gridViews[6].setOnItemClickListener(listener);
		gridViews[7].setOnItemClickListener(listener);
	}

	/**
	 * Loads the stored recent string, one char per shape number, newest first. The key depends on
	 * the vertical-text-box flag and on whether the layout is 0, so layouts 1 and 2 share a key.
	 * When nothing is stored it hides the layer and returns false. Otherwise it appends each shape
	 * to m_Recent and its icon to m_RecentRedId, so callers clear the lists first.
	 */
	public boolean readRecent() {
		String temp;
		if (m_bVerticalTextBoxExist)
		{
			if (m_nLayoutNum == 0)
				temp = RuntimeConfig.getInstance().getStringPreference(mActivity, 210, null);
			else
				temp = RuntimeConfig.getInstance().getStringPreference(mActivity, 211, null);
		}
		else
		{
			if (m_nLayoutNum == 0)
				temp = RuntimeConfig.getInstance().getStringPreference(mActivity, 212, null);
			else
				temp = RuntimeConfig.getInstance().getStringPreference(mActivity, 213, null);
		}
		CMLog.d("EditPanelInsertShape", "storage : " + temp);

		if (temp == null) {
			mRecentLayer.setVisibility(View.GONE);
			return false;
		}

		for (int i = 0; i < temp.length(); i++) {
			CMLog.d("EditPanelInsertShape", "m_RecentAdd : " + temp.charAt(i));
			char shape = temp.charAt(i);
			m_Recent.add(shape);
			if (m_nLayoutNum == 0) {
				int nResURI = 0;
				if ('\u03e9' == shape)
					nResURI = R.drawable.ico_shape_basic_text01;
				else if ('\u03ea' == shape)
					nResURI = R.drawable.ico_shape_basic_text02;
				else
					nResURI = getRedId(shape);

				m_RecentRedId.add(nResURI);
			}
			else if (2 == m_nLayoutNum) {
				int nResURI = 0;
				if ('\u03e9' == shape)
					nResURI = R.drawable.ico_shape_basic_text01;
				else if ('\u03ea' == shape)
					nResURI = R.drawable.ico_shape_basic_text02;
				else
					nResURI = getHwpRedId(shape);

				m_RecentRedId.add(nResURI);
			}
			else {
				int nResURI = 0;
				if ('\u03e9' == shape)
					nResURI = R.drawable.ico_shape_basic_text01;
				else if ('\u03ea' == shape)
					nResURI = R.drawable.ico_shape_basic_text02;
				else
					nResURI = get2003RedId(shape, false);

				m_RecentRedId.add(nResURI);
			}
		}
		return true;
	}

	/**
	 * Puts the shape at the front of the recent list without duplicates, refreshes the buttons and
	 * persists the list; it always returns true.
	 */
	public boolean insertRecent(char shape) {
		// When the list holds more than RECENT_MAX entries, the entry at index 5 is removed from
		// both lists before the new shape is added.
		if (m_Recent.size() > RECENT_MAX) {
			m_Recent.remove(5);
			m_RecentRedId.remove(5);
		}

		// An existing entry for the same shape is removed from both lists first, so inserting it
		// again moves it to the front: [301, 102] plus 102 gives [102, 301].
		if (m_Recent.contains(shape)) {
			int i = m_Recent.indexOf(shape);
			m_Recent.remove(i);
			m_RecentRedId.remove(i);
		}

		// Each branch below must add exactly one element at index 0 of m_RecentRedId to keep it
		// aligned with m_Recent.
		m_Recent.add(0, shape);

		if (m_nLayoutNum == 0) {
			if ('\u03e9' == shape)
				m_RecentRedId.add(0, R.drawable.ico_shape_basic_text01);
			else if ('\u03ea' == shape)
				m_RecentRedId.add(0, R.drawable.ico_shape_basic_text02);
			else
				m_RecentRedId.add(0, getRedId(shape));
		}
		else if (2 == m_nLayoutNum) {
			if ('\u03e9' == shape)
				m_RecentRedId.add(0, R.drawable.ico_shape_basic_text01);
			else if ('\u03ea' == shape)
				m_RecentRedId.add(0, R.drawable.ico_shape_basic_text02);
			else
				m_RecentRedId.add(0, getHwpRedId(shape));
		}
		else {
			if ('\u03e9' == shape)
				m_RecentRedId.add(0, R.drawable.ico_shape_basic_text01);
			else if ('\u03ea' == shape)
				m_RecentRedId.add(0, R.drawable.ico_shape_basic_text02);
			else
				m_RecentRedId.add(0, get2003RedId(shape, true));
		}

		// The buttons are refreshed before the list is written to preferences.
		updataRecentLayer();

		writeRecent();
		return true;
	}

	/**
	 * Shows the layer only when there are recent shapes, and sets button i's icon from
	 * m_RecentRedId.get(i). Buttons past the end of the list are left unchanged.
	 */
	public void updataRecentLayer() {
		if (m_Recent.size() == 0)
			mRecentLayer.setVisibility(View.GONE);
		else
			mRecentLayer.setVisibility(View.VISIBLE);

		for (int i = 0; i < m_RecentButton.size(); i++) {
			if (i >= m_RecentRedId.size()) {
				continue;
			}

			m_RecentButton.get(i).setVisibility(View.VISIBLE);
			m_RecentButton.get(i).setImageResource(m_RecentRedId.get(i));
		}
	}

	public void writeRecent()
	{
		// An empty list writes nothing, so any earlier stored string stays in place.
		if (m_Recent.size() == 0)
			return;

		// Each shape number is stored as a single char, giving one char per entry in newest-first
		// order, the format readRecent expects.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < m_Recent.size(); i++) {
			sb.append(m_Recent.get(i).charValue());
		}

		if (m_bVerticalTextBoxExist)
		{
			if (m_nLayoutNum == 0)
				RuntimeConfig.getInstance().setStringPreference(mActivity, 210, sb.toString());
			else
				RuntimeConfig.getInstance().setStringPreference(mActivity, 211, sb.toString());
		}
		else
		{
			if (m_nLayoutNum == 0)
				RuntimeConfig.getInstance().setStringPreference(mActivity, 212, sb.toString());
			else
				RuntimeConfig.getInstance().setStringPreference(mActivity, 213, sb.toString());
		}
	}

	// 새롭게 스타일 도형 이미지 생성
	private int getRedId(int nShapeID)
	{
		// Maps a new-layout shape number to an icon by offset rather than by search. Text boxes
		// 1001 and 1002 become 301 and 302. Other basic shapes (301–399) move up by 2 with a
		// vertical text box, or by 1 without.
		if (nShapeID == 1001)
			nShapeID = 301;
		else if (nShapeID == 1002)
			nShapeID = 302;
		else if (nShapeID > 300 && nShapeID < 400)
		{
			if (m_bVerticalTextBoxExist)
				nShapeID += 2;
			else
				nShapeID++;
		}

		TypedArray imageLine = null;

		int shapeValue = -1;
		int category = nShapeID / 100;
		// The index within the category is the remainder minus one: 305 with a vertical text box
		// becomes 307, which is category 3, index 6.
		shapeValue = nShapeID - (category * 100) - 1;

		switch (category) {
			case 1:
				imageLine = getResources().obtainTypedArray(mAdapter1.getShapeType());
				break;
			case 2:
				imageLine = getResources().obtainTypedArray(mAdapter2.getShapeType());
				break;
			case 3:
				imageLine = getResources().obtainTypedArray(mAdapter3.getShapeType());
				break;
			case 4:
				imageLine = getResources().obtainTypedArray(mAdapter4.getShapeType());
				break;
			case 5:
				imageLine = getResources().obtainTypedArray(mAdapter5.getShapeType());
				break;
			case 6:
				imageLine = getResources().obtainTypedArray(mAdapter6.getShapeType());
				break;
			case 7:
				imageLine = getResources().obtainTypedArray(mAdapter7.getShapeType());
				break;
			case 8:
				imageLine = getResources().obtainTypedArray(mAdapter8.getShapeType());
				break;
			case 9:
				if (mAdapter9 != null)
					imageLine = getResources().obtainTypedArray(mAdapter9.getShapeType());
				break;
		}

		// Category 9 without an action adapter, or a category outside 1–9, returns 0.
		if (imageLine == null)
			return 0;
		int nResID = imageLine.getResourceId(shapeValue, 0);
		imageLine.recycle();

		return nResID;
	}
	

	/**
	 * The order matters: the shape is added to the recent list first. Message 55 then reports the
	 * previous shape and shape style before mShapeNumber is overwritten.
	 */
	private void insertShape(int nShapeNumber)
	{
		insertRecent((char) nShapeNumber);
		mFragment.onActivityMsgProc(
				55,
				mShapeNumber, 
				mShapeStyleNumber, 0, 0, null);

		mShapeNumber = nShapeNumber;

		// Shapes 101–112 come from the line category and use the line style. For document type 2
		// that style is forced to 13 for binary documents and to 2 otherwise.
		if (101 <= mShapeNumber && mShapeNumber <= 112) {
			if (mFragment.getDocInfo().getDocType() == 2)
			{
				if (mFragment.getDocInfo().isBinDocType())
				{
					mLineStyleNumber = 13;
				}
				else
				{
					mLineStyleNumber = 2;
				}
			}

			// Shapes 110, 111 and 112 only show a toast and are not passed to InsertAPI; the other
			// line shapes are inserted directly. Message 57 is sent in every case.
			switch (mShapeNumber)
			{
				case 110:
					ToastManager.INSTANCE.onMessage(mActivity, R.string.dm_shape_insert_curve);
					break;
				case 111:
					ToastManager.INSTANCE.onMessage(mActivity, R.string.dm_shape_insert_freestyle);
					break;
				case 112:
					ToastManager.INSTANCE.onMessage(mActivity, R.string.dm_shape_insert_freecurve);
					break;
				default:
					InsertAPI.getInstance().insertShape(mShapeNumber, mLineStyleNumber);
					break;
			}

			mFragment.onActivityMsgProc(
					57, 
					nShapeNumber,
					mLineStyleNumber, 0, 0, null);
		}
		else
		{
			// For document type 2 the shape style is forced to 50 for binary documents and to 9
			// otherwise, replacing any style set through the listener.
			if (mFragment.getDocInfo().getDocType() == 2)
			{
				if (mFragment.getDocInfo().isBinDocType())
				{
					mShapeStyleNumber = 50;
				}
				else
				{
					mShapeStyleNumber = 9;
				}
			}

			// Text boxes skip InsertAPI. After message 57, action-bar event 119 or 120 is posted
			// to the surface view so it runs later on its queue, and the method returns.
			if (nShapeNumber == 1001 || nShapeNumber == 1002) {
				// 1001: horizontal text box, 1002: vertical text box
				final int nTextBoxActionBarEvent = nShapeNumber == 1001 ? 119 : 120;

				mFragment.onActivityMsgProc(57, nShapeNumber, mShapeStyleNumber, 0, 0, null);
				mFragment.getSurfaceView().post(new Runnable() {

					@Override
					public void run() {
						mFragment.onActionBarEvent(nTextBoxActionBarEvent);
					}
				});
				return;
			}
			else
			{
				InsertAPI.getInstance().insertShape(mShapeNumber, mShapeStyleNumber);
				mFragment.onActivityMsgProc(57, nShapeNumber, mShapeStyleNumber, 0, 0, null);
			}
		}
	}
}

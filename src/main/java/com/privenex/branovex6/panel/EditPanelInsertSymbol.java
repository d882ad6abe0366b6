/*
 * Shows a panel of five symbol grids and inserts the tapped symbol into the document through
 * InsertAPI. Each grid is built from two paired resource arrays, one of images and one of
 * character codes, so a position maps to both a picture and a code. Inserted symbols also go into
 * a most-recent list of up to six characters, kept front-first, shown as image buttons and saved
 * as a string preference. onDoInflate must run settingLayout before readRecent, because getRedId
 * searches the code arrays that settingLayout loads. cmdUI later reloads the saved list and
 * refreshes the buttons.
 */
package com.privenex.branovex6.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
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
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.SymbolGridView;

import java.util.ArrayList;

public class EditPanelInsertSymbol extends EditPanelContentBase implements LocaleChangeListener, E.EV_MASK_ATT{
	
	/**
	 * Recent characters, most recent at index 0; m_RecentRedId holds the matching image resource
	 * at the same index, so every add or remove must touch both lists together.
	 */
	private ArrayList<Character> m_Recent;
	private ArrayList<Integer> m_RecentRedId;
	private ArrayList<ImageButton> m_RecentButton;
	private final int mGridViewNumber = 5;
	public GridView[] symbolGridViewArray = null;
	public DocumentFragment mFragment = null;
	public Activity mActivity = null;
	/**
	 * Index i of SymbolTypedArray and SymbolWcodeArray describe the same grid: image j of array i
	 * stands for code j of array i.
	 */
	private TypedArray[] SymbolTypedArray;
	private int[][] SymbolWcodeArray;
	private static final int RECENT_MAX = 6;
	private final int COLUMN_COUNT = 6;
	private LinearLayout mRecentLayer;
	public String m_CurrentFontFace = null;
	public String m_TempFontFace = null;
	private String[] mFixFontSet = { "Times New Roman", "Arial", "Tahoma", "Courier New", "Verdana", "Gulim","Dotum", "Batang", "굴림", "돋움", "바탕" };
	
	public EditPanelInsertSymbol(DocumentFragment fragment, EditPanelCommand panelCMD) {
		super(fragment, panelCMD, R.layout.panel_edit_insert_symbol);
		mFragment = fragment;
		mActivity = fragment.getActivity();
	}
	
	@Override
	public void onDoInflate() {
		
		super.onDoInflate();
		
		int default_title[] = {R.string.dm_shape_used, R.string.dm_symbol};
		int id_title[] = {R.id.title_symbol_used, R.id.title_symbol};
		
		super.setAncherText(id_title[0], id_title[1], 0, 0, 0);
		super.setAncherTextRes(default_title[0], default_title[1], 0, 0, 0);
		
		// Fresh lists here mean the readRecent call below starts from empty; cmdUI clears them
		// itself before reading again.
		m_Recent = new ArrayList<Character>(RECENT_MAX);
		m_RecentRedId = new ArrayList<Integer>(RECENT_MAX);
		
		// Order matters: the grids, dividers and recent buttons must exist before settingLayout
		// binds adapters, and readRecent comes after settingLayout so getRedId can find images.
		setGridViewArray();
		setDivider();
		setRecentLayer();
		settingLayout(symbolGridViewArray);
		readRecent();
		setColumns();
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.title_symbol_used));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.title_symbol));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_symbol_list_portrait3));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_symbol_list_portrait4));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_symbol_list_portrait5));
	}

	
	@Override
	public void onPostInflate() {
		super.onPostInflate();
	}	
	
	public GridView[] getGridViewArray() {
		return symbolGridViewArray;
	}
	
	@Override
	public void cmdUI() {
		
		// Does nothing until inflation has finished, since the lists, buttons and recent layer
		// used below are created during inflation.
		if( ! alreadyPostInflated ){
			return;
		}
		
		// readRecent appends rather than replaces, so both lists are emptied first to avoid
		// doubling the saved entries.
		m_Recent.clear();
		m_RecentRedId.clear();
		
		m_CurrentFontFace = getCurrentFontFace();
		
		// The buttons are refreshed only when a saved string exists; with none, readRecent has
		// already hidden the layer.
		if(readRecent()) {
			updataRecentLayer();
		}

	}
	
	/**
	 * Per-cell view cache stored as the convertView tag so recycled cells skip findViewById.
	 */
	public class SymbolGridHolder {
		public ImageView	mSymbolImage;
		public FrameLayout	mFrame;
		public int			nSymbolNumber;
	}
	
	public class SymbolGridAdapter extends BaseAdapter
	{
		public static final int TYPE_NONE = 0;
		public static final int TYPE_MARK = 1;
		public static final int TYPE_CURRENCY = 2;
		public static final int TYPE_ICON = 3;
		public static final int TYPE_NUMBER = 4;
		public static final int TYPE_ETC = 5;
		
		private Context mContext = null;
		private int mAdapterType;
		private TypedArray mImage;
		private int[] mShapeID;
		private LayoutInflater mInflater;
		
		/**
		 * shapeID is the code array parallel to imageArray; getCount uses the image array, so both
		 * are expected to have the same length.
		 */
		public SymbolGridAdapter(Context context, int type, TypedArray imageArray, int[] shapeID)
		{
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mAdapterType = type;
			mImage = imageArray;
			mShapeID = shapeID;
		}
		
		@Override
		public int getCount() {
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
		
		public int getSymbolType() {
			return mAdapterType;
		}
		
		/**
		 * Out-of-range positions give 0, which the item click listener treats as nothing to
		 * insert.
		 */
		public int getShapeID(int position) {
			if(position < 0 || position >= mShapeID.length)
				return 0;
			else
				return mShapeID[position];
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			SymbolGridHolder holder;
			final int num = position;
			
			// A new cell is inflated only when the grid has no recycled view to reuse; otherwise
			// the cached holder is read back from the tag.
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.symbol_grid_item, null);
				
				holder = new SymbolGridHolder();
				holder.mFrame = (FrameLayout) convertView.findViewById(R.id.symbol_frame);
				holder.mSymbolImage = (ImageView)convertView.findViewById(R.id.symbol_image);
				holder.nSymbolNumber = getShapeID(num);
				convertView.setTag(holder);
			}
			else {
				holder = (SymbolGridHolder) convertView.getTag();
			}
	
			// The image is rebound on every call, including recycled cells, so a reused cell
			// always shows the picture for its current position.
			holder.mSymbolImage.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.mSymbolImage.setImageResource(mImage.getResourceId(num, 0));

			return convertView;
		}
	}
	
	/**
	 * Linear search over all five code arrays; returns the image of the first matching code, or 0
	 * when the code appears in none of them.
	 */
	private int getRedId(int id) {
		for(int i = 0; i < mGridViewNumber; i++) {
			for(int j = 0; j < SymbolWcodeArray[i].length; j++) {
				if(SymbolWcodeArray[i][j] == id)
					return SymbolTypedArray[i].getResourceId(j, 0);
			}
		}
		return 0;
	}
	
	/**
	 * The recent list keeps the value narrowed to char (its low 16 bits), while InsertAPI receives
	 * the full int.
	 */
	private void insertSymbolChar(int symbol) {
		insertRecent((char)symbol);
		InsertAPI.getInstance().insertSymbol(symbol);
	}
	
	private void setDivider() {
		
		ArrayList<View> dividerArray = new ArrayList<View>();
		
		dividerArray.add(inflatedLayout.findViewById(R.id.symbol_divider1));
		dividerArray.add(inflatedLayout.findViewById(R.id.symbol_divider2));
		dividerArray.add(inflatedLayout.findViewById(R.id.symbol_divider3));
		dividerArray.add(inflatedLayout.findViewById(R.id.symbol_divider4));
		
		// Divider 리소스 가져오기
		Bitmap divider = BitmapFactory.decodeResource(getResources(), R.drawable.img_divider);
		// One tiled drawable, repeating in both directions, is shared as the background of all
		// four divider views.
		BitmapDrawable dividerDrawable = new BitmapDrawable(getResources(), divider);
		dividerDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		
		for(View view : dividerArray)
		{
			view.setBackground(dividerDrawable);
		}
		
	}
	
	private void setGridViewArray() {
		symbolGridViewArray = new GridView[mGridViewNumber];
		
		// The casts require these layout views to be SymbolGridView instances; each is stored as a
		// plain GridView.
		symbolGridViewArray[0] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_symbol_list_portrait1);
		symbolGridViewArray[1] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_symbol_list_portrait2);
		symbolGridViewArray[2] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_symbol_list_portrait3);
		symbolGridViewArray[3] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_symbol_list_portrait4);
		symbolGridViewArray[4] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_symbol_list_portrait5);

		// Every grid gets the same item-background selector, chosen by the panel's style type.
		int icon_item_bg = GUIStyleInfo.getPanelItemBGRes(mStyleType);

		symbolGridViewArray[0].setSelector(icon_item_bg);
		symbolGridViewArray[1].setSelector(icon_item_bg);
		symbolGridViewArray[2].setSelector(icon_item_bg);
		symbolGridViewArray[3].setSelector(icon_item_bg);
		symbolGridViewArray[4].setSelector(icon_item_bg);
	}

	private void setRecentLayer() {
		
		mRecentLayer = (LinearLayout)inflatedLayout.findViewById(R.id.symbol_recent_layer);
		// Hidden until updataRecentLayer finds at least one recent entry.
		mRecentLayer.setVisibility(View.GONE);
		
		// 최근 버튼 클릭에 따른 Symbol 삽입
		m_RecentButton = new ArrayList<ImageButton>(RECENT_MAX+4);
		m_RecentButton.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_01));
		m_RecentButton.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_02));
		m_RecentButton.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_03));
		m_RecentButton.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_04));
		m_RecentButton.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_05));
		m_RecentButton.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_06));
		
		for(int i = 0; i < m_RecentButton.size(); i++) {
			// All six buttons share one listener, which tells them apart by view id.
			m_RecentButton.get(i).setOnClickListener(mRecentClick);
		}
	}
	
	public View.OnClickListener mRecentClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int index = 0;
			
			// An id outside the six known buttons falls back to slot 0.
			index = (v.getId() == R.id.symbol_recent_01) ? 0 :
				(v.getId() == R.id.symbol_recent_02) ? 1 :
				(v.getId() == R.id.symbol_recent_03) ? 2 :
				(v.getId() == R.id.symbol_recent_04) ? 3 :
				(v.getId() == R.id.symbol_recent_05) ? 4 :
				(v.getId() == R.id.symbol_recent_06) ? 5 : 0;
				
			// Reads the entry at that slot, so m_Recent must hold that many items;
			// updataRecentLayer sets buttons visible only for slots it has filled.
			insertSymbolChar(m_Recent.get(index).charValue());
		}
	};

	public boolean insertRecent(char ch) {
		
		// A character already in the list is moved to the front instead of duplicated. For
		// example, [c,g,a,b,d,e] after inserting b becomes [b,c,g,a,d,e].
		if(m_Recent.contains(ch)) {
			int removeIndex = m_Recent.indexOf(ch);
			m_Recent.remove(removeIndex);
			m_RecentRedId.remove(removeIndex);
		}
		else {
			// New entries go to index 0, so the last index holds the oldest. For example, a full
			// list [a,b,c,d,e,f] plus g drops f and becomes [g,a,b,c,d,e].
			if(m_Recent.size() >= RECENT_MAX) {
				// 가장 먼저 추가 한 ( FIFO ) 배열 삭제
				m_Recent.remove(RECENT_MAX-1);
				m_RecentRedId.remove(RECENT_MAX-1);
			}
		}
		
		m_Recent.add(0, ch);
		m_RecentRedId.add(0, getRedId(ch));
		
		// Each insert refreshes the buttons and saves the list right away, so the stored string
		// follows the in-memory list.
		updataRecentLayer();
		writeRecent();
		
		return true;
	}
	
	public boolean readRecent() {
		// Reads the same preference key that writeRecent writes; null means nothing has been saved
		// yet.
		String str = RuntimeConfig.getInstance().getStringPreference(mActivity, 200, null);
		CMLog.d("EditPanelInsertShape", "storage : " + str);
		
		if(str == null) {
			mRecentLayer.setVisibility(View.GONE);
			return false;
		}
		
		// Characters are appended in stored order, which writeRecent wrote front-first, so the
		// most recent entry returns to index 0.
		for(int i = 0; i < str.length(); i++) {
			CMLog.d("EditPanelInsertShape", "m_RecentAdd : " + str.charAt(i));
			m_Recent.add(str.charAt(i));
			m_RecentRedId.add(getRedId(str.charAt(i)));
		}
		
		return true;
	}
	
	public void writeRecent() {
		// An empty list leaves the stored preference unchanged instead of overwriting it with an
		// empty string.
		if(m_Recent.size() == 0)
			return;
		
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < m_Recent.size(); i++) {
			sb.append(m_Recent.get(i).charValue());
		}
		
		RuntimeConfig.getInstance().setStringPreference(mActivity, 200, sb.toString());
	}

	public void updataRecentLayer() {
		// 최근 사용 문자에 따라 레이어 보이는 처리한다.
		if(m_Recent.size() == 0) {
			mRecentLayer.setVisibility(View.GONE);
		}
		else {
			mRecentLayer.setVisibility(View.VISIBLE);
		}
		
		// Each filled slot gets its image from m_RecentRedId and is made visible; the check
		// against RECENT_MAX caps this at the six buttons that exist.
		for(int i = 0; i < m_RecentRedId.size(); i++) {
			
			if(i >= RECENT_MAX)
				break;
			
			m_RecentButton.get(i).setImageResource(m_RecentRedId.get(i));
			
			if(i < RECENT_MAX)
				m_RecentButton.get(i).setVisibility(View.VISIBLE);
		}
	}
	
	public void settingLayout( GridView symbolGridViewArray[] ){

		// The five resource arrays follow the grid order in symbolGridViewArray: mark, currency,
		// shape, number, etc.
		SymbolTypedArray = new TypedArray[5];
		
		SymbolTypedArray[0] = getResources().obtainTypedArray(R.array.symbol_grid_list_mark);
		SymbolTypedArray[1] = getResources().obtainTypedArray(R.array.symbol_grid_list_currency);
		SymbolTypedArray[2] = getResources().obtainTypedArray(R.array.symbol_grid_list_shape);
		SymbolTypedArray[3] = getResources().obtainTypedArray(R.array.symbol_grid_list_number);
		SymbolTypedArray[4] = getResources().obtainTypedArray(R.array.symbol_grid_list_etc);
		
		SymbolWcodeArray = new int[5][];
		SymbolWcodeArray[0] = getResources().getIntArray(R.array.symbol_grid_list_mark_value);
		SymbolWcodeArray[1] = getResources().getIntArray(R.array.symbol_grid_list_currency_value);
		SymbolWcodeArray[2] = getResources().getIntArray(R.array.symbol_grid_list_shape_value);
		SymbolWcodeArray[3] = getResources().getIntArray(R.array.symbol_grid_list_number_value);
		SymbolWcodeArray[4] = getResources().getIntArray(R.array.symbol_grid_list_etc_value);
		
		// The type argument passed is the image array's resource id, so getSymbolType returns that
		// id rather than one of the TYPE_ constants.
		SymbolGridAdapter markAdapter = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_mark, SymbolTypedArray[0], SymbolWcodeArray[0]);
		SymbolGridAdapter currencyAdapter = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_currency, SymbolTypedArray[1], SymbolWcodeArray[1]);
		SymbolGridAdapter shapeAdapter = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_shape, SymbolTypedArray[2], SymbolWcodeArray[2]);
		SymbolGridAdapter numberAdapter = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_number, SymbolTypedArray[3], SymbolWcodeArray[3]);
		SymbolGridAdapter etcAdapter = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_etc, SymbolTypedArray[4], SymbolWcodeArray[4]);
		
		
		symbolGridViewArray[ 0 ].setAdapter( markAdapter );
		symbolGridViewArray[ 1 ].setAdapter( currencyAdapter );
		symbolGridViewArray[ 2 ].setAdapter( shapeAdapter );
		symbolGridViewArray[ 3 ].setAdapter( numberAdapter );
		symbolGridViewArray[ 4 ].setAdapter( etcAdapter );

		// A single listener serves all five grids; it reads the code from whichever adapter sent
		// the click, so the parallel code array decides what gets inserted.
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SymbolGridAdapter adapter = (SymbolGridAdapter) parent.getAdapter();
				int symbol = adapter.getShapeID(position);
				
				// A code of 0, from getShapeID's bounds check, inserts nothing and leaves the
				// recent list unchanged.
				if(symbol != 0) {
					insertSymbolChar(symbol);
				}
			}
		};
		
		symbolGridViewArray[0].setOnItemClickListener(itemClickListener);
		symbolGridViewArray[1].setOnItemClickListener(itemClickListener);
		symbolGridViewArray[2].setOnItemClickListener(itemClickListener);
		symbolGridViewArray[3].setOnItemClickListener(itemClickListener);
		symbolGridViewArray[4].setOnItemClickListener(itemClickListener);
	}

	/**
	 * Returns the font name of the current selection. In a sheet document, cell text uses
	 * the sheet format font, while objects (control types 5, 6, 7, 9, 18) use the text font.
	 * @return the current font name, or null
	 */
	public String getCurrentFontFace()
	{
		// The list of used fonts is fetched up front because the sheet-cell branch falls back to
		// its first entry.
		String[] szUseFont = TextAPI.getInstance().getUseFontNames();
		String currentFontFace = null;
		
		if(mFragment.getDocInfo().getDocType() == 2)
		{
			EvBaseViewerFragment viewer = (EvBaseViewerFragment)mFragment;
			int objCtrlType = viewer.getScreenView().GetObjCtrlType();
			
			if(objCtrlType == 6 || objCtrlType == 7 || objCtrlType == 9 
					|| objCtrlType == 5 || objCtrlType == 18)
			{
				currentFontFace = TextAPI.getInstance().getFontInfo().szEngFontName;
			}
			else
			{
				currentFontFace = SheetCellAPI.getInstance().getSheetFormatInfo().szFontName;
				// When the sheet format gives no font name, the first used font is returned
				// instead, or null if that list is also null.
				if(currentFontFace == null)
				{
					if(szUseFont != null)
					{
						currentFontFace = szUseFont[0];
					}
				}
			}
		}
		else
		{
			// Any other document type reads the text font name directly.
			currentFontFace = TextAPI.getInstance().getFontInfo().szEngFontName;
		}
		
		return currentFontFace;
	}
	
	public void setColumns() {
		// All five grids get the same fixed column count of six.
		for(int i = 0; i < mGridViewNumber; i++)
			symbolGridViewArray[i].setNumColumns(COLUMN_COUNT);
	}
	
}

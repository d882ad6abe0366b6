/*
 * Builds and drives the insert-shape panel: it fills up to nine category grids with shape icons
 * from resource arrays, choosing one of three layouts from the document's extension type, and
 * turns a tapped icon into a shape insertion. Each grid adapter pairs an icon TypedArray with a
 * parallel int array of shape numbers. Grid clicks, recent buttons and shortcuts lead to
 * insertShape, which records the number in the recent list, sends fragment messages and calls
 * InsertAPI with the current shape or line style. The recent list holds one char per shape number
 * and is saved to a string preference whose key depends on the layout and m_bVerticalTextBoxExist;
 * its icons are found by mapping each number back into the category arrays. onDoInflate must run
 * first, because it sets the layout, the recent lists and the adapters those lookups read.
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
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.SymbolGridView;

import java.util.ArrayList;

public class EditPanelInsertShape extends EditPanelShapeGridViewBase implements LocaleChangeListener  {
	
	/**
	 * Selects the grid layout: 0 uses settingLayout, 1 uses setting2003Layout and 2 uses
	 * settingHwpLayout. It also picks the recent preference key, the icon lookup and the shortcut
	 * mapping. onDoInflate sets it once from the document extension type and leaves it at 0 for
	 * extension types its switch does not list.
	 */
	private int m_nLayoutNum;
	/**
	 * Shape number of the previous insertShape call; insertShape sends it with message 55 before
	 * replacing it with the new number.
	 */
	private int mShapeNumber = 0;
	public static final int DEFAULT_SHAPE_STYLE = 50;
	/**
	 * Style passed to InsertAPI for every shape outside the line range 101 to 112; initStyle and a
	 * line style change reset it to DEFAULT_SHAPE_STYLE.
	 */
	private int mShapeStyleNumber = DEFAULT_SHAPE_STYLE;
	/**
	 * Style passed to InsertAPI and message 57 for line shapes 101 to 112; a shape style change
	 * overwrites it as well.
	 */
	private int mLineStyleNumber = DEFAULT_SHAPE_STYLE;
	/**
	 * Set in onDoInflate to true for document types 3 and 1. It chooses the PPT basic-shape
	 * arrays, shifts the basic icon index in getRedId and selects preference key 210 or 211
	 * instead of 212 or 213.
	 */
	public  boolean m_bVerticalTextBoxExist = false;
	
	private static final int CATEGORY_COUNT = 9;
	/**
	 * Length given to mGridViews when setGridViewArray runs; it starts at CATEGORY_COUNT, and
	 * onDoInflate lowers it to CATEGORY_COUNT-1 for layout 1 only after the array has been built.
	 */
	private int mGridViewNumber = CATEGORY_COUNT; 
	/**
	 * Capacity hint for both recent lists and the limit used by insertRecent's trimming; the
	 * layout holds six recent buttons.
	 */
	private static final int RECENT_MAX = 6;
	
	private LinearLayout mRecentLayer; 
	/**
	 * Recent shape numbers, newest first, each stored as the char cast of its int shape number;
	 * index i always pairs with index i of m_RecentRedId.
	 */
	private ArrayList<Character> m_Recent;
	/**
	 * Buttons recent_01 to recent_06 in order, so button i shows icon i and mRecentClick maps it
	 * back to entry i.
	 */
	private ArrayList<ImageButton> m_RecentButton;
	/**
	 * Drawable resource for each m_Recent entry at the same index, or 0 when the lookup finds no
	 * icon.
	 */
	private ArrayList<Integer> m_RecentRedId;
	
	/**
	 * Category adapters, built by the setting*Layout methods. The slot a category occupies depends
	 * on the layout: flowchart is mAdapter6 in layout 0 but mAdapter5 in layout 1. The icon
	 * lookups depend on that placement, and slots a layout does not build stay null on a first
	 * build.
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
	
	// up-level function event listener
	private OnStyleChangeListener mOnStyleChangeListener = null;
	
	public EditPanelInsertShape(DocumentFragment fragment, EditPanelCommand command) {
		super(fragment, command, R.layout.panel_edit_insert_shape);
		
		// A shape style change applies the style to both lines and shapes; a line style change
		// affects lines only and returns shape style to the default.
		mOnStyleChangeListener = new OnStyleChangeListener() {
			
			@Override	public void onShapeStyleChange(int style) {
				mShapeStyleNumber = style;
				mLineStyleNumber = style;
			}
			
			@Override	public void onLineStyleChange(int style) {
				mShapeStyleNumber = DEFAULT_SHAPE_STYLE;
				mLineStyleNumber = style;
			}
		};
	}
	
	/**
	 * Callers outside the panel report style picks through this listener, which only updates the
	 * two style fields read by insertShape.
	 */
	public OnStyleChangeListener getStyleChangeListener() {
		return mOnStyleChangeListener;
	}
	
	public interface OnStyleChangeListener {
		void onShapeStyleChange(int style);
		void onLineStyleChange(int style);
	}
	
	/**
	 * Refreshes the recent row from preferences and scrolls to the top; it does nothing until the
	 * panel has been post-inflated, because the recent lists and views do not exist before then.
	 */
	@Override public void cmdUI() {
		if( ! alreadyPostInflated )
			return;
		
		// Both lists are cleared first because readRecent appends to them rather than replacing
		// them.
		m_Recent.clear();
		m_RecentRedId.clear();
		if(readRecent())
		{
    		updataRecentLayer();
		}
		mEditScrollView.scrollTo(0,0); 
	}
	
	/**
	 * Tag stored on each SymbolGridAdapter item view, holding its views and the shape number of
	 * the position it was created for.
	 */
	public class SymbolGridHolder {
		public FrameLayout mFrame;
		public ImageView mSymbolImage;
		public int nShapeNumber;
	}
	
	/**
	 * Adapter over a list of recent chars with a parallel list of resource ids; getCount follows
	 * the char list.
	 */
	public class RecentGridAdapter extends BaseAdapter {
		
		public static final int TYPE_NONE = 0;
		public static final int TYPE_CHART_STYLE = 2;
		public static final int TYPE_CHART_TYPE = 1;
		
		private Context mContext = null;
		private LayoutInflater mInflater;
		private int mAdapterType;
		
		private ArrayList<Character> mData;
		private ArrayList<Integer> mResData;
		
		public RecentGridAdapter(Context context, int adapterType, ArrayList<Character> data, ArrayList<Integer> resData) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			
			mAdapterType = adapterType;
			mData = data;
			mResData = resData;
		}
		
		@Override	public int getCount() {	return mData.size(); }
		@Override	public long getItemId(int position) { return position; }
		@Override	public Object getItem(int pos) { return mData.get(pos); }

		public class ViewHolder {
			public FrameLayout mFrame;
			public ImageView mSymbolImage;
			
			public int mData;
	    	public int mResData;
		}
		
		/**
		 * Inflates a symbol grid item and attaches a ViewHolder on first use; it sets no image and
		 * does not use the data lists.
		 */
		@Override	public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				convertView = mInflater.inflate(R.layout.symbol_grid_item, null);
				
				ViewHolder holder = new ViewHolder();
				holder.mFrame = (FrameLayout)convertView.findViewById(R.id.symbol_frame);
				holder.mSymbolImage = (ImageView)convertView.findViewById(R.id.symbol_image);
				holder.mSymbolImage.setScaleType(ImageView.ScaleType.FIT_XY);	    			
				
				convertView.setTag(holder);
			}
			
			return convertView;
		}
	}
	
    /**
     * Adapter for one shape category. mShapeType holds the resource ID of the icon array rather
     * than a category number, so getRedId and the other lookups can obtain a fresh copy of the
     * same array.
     */
    public class SymbolGridAdapter extends BaseAdapter {
        
        public static final int TYPE_NONE = 0;
        public static final int TYPE_CHART_STYLE = 2;
        public static final int TYPE_CHART_TYPE = 1;
        
        private Context mContext = null;
        private LayoutInflater mInflater;
        private int mShapeType;
        private TypedArray mImage;
        private int[] mShapeID;
        
        public SymbolGridAdapter(Context context, int shapeType, TypedArray image, int[] shapeID) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            
            mShapeType = shapeType;
            mImage = image;
            mShapeID = shapeID;
        }

        /**
         * The count follows the icon array; the shape ID array may be shorter, which getView and
         * getShapeID both guard against.
         */
        @Override   
        public int getCount() { return mImage.length(); }
        @Override   
        public Object getItem(int pos) { return mImage.getResourceId(pos, 0); }
        @Override   
        public long getItemId(int position) { return position; }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            
            if(convertView == null) {
                convertView = mInflater.inflate(R.layout.symbol_grid_item, null);
                
                SymbolGridHolder holder = new SymbolGridHolder();
                holder.mFrame = (FrameLayout)convertView.findViewById(R.id.symbol_frame);
                holder.mSymbolImage = (ImageView)convertView.findViewById(R.id.symbol_image);
                // When the ID array is shorter than the icon array, nShapeNumber stays 0 for the
                // extra icons.
                if(position < mShapeID.length)
                	holder.nShapeNumber = mShapeID[position];
                holder.mSymbolImage.setScaleType(ImageView.ScaleType.FIT_XY);                   
                holder.mSymbolImage.setImageResource(mImage.getResourceId(position, 0));
                
                convertView.setTag(holder);
            }
            return convertView;
        }
        
        public int getShapeType() {
        	return mShapeType;
        }
        
        /**
         * Returns 0 for positions outside the ID array; the click listeners treat 0 as no shape
         * and insert nothing.
         */
        public int getShapeID(int position) {
        	if(position >= 0 && position < mShapeID.length)
        		return mShapeID[position];
        	return 0;
        }
    }
	
	/** get summary resource ID for current shape ID **/
	private int getRedId(int shapeNumber)
	{
		// Maps a shape number to its icon in the layout-0 arrays: the hundreds digit picks the
		// category adapter and the rest, minus one, is the index. For example, 205 gives type 2
		// and index 4 in mAdapter2's array.
		int index;
		
		// Text box numbers 1001 and 1002 map to the first two basic entries. The else-if chain
		// keeps them out of the basic-range shift below, so 1001 becomes 301 and gives index 0.
		if(shapeNumber == 1001) {
			shapeNumber = 301;
		} 
		else if(shapeNumber == 1002) {
			shapeNumber = 302;
		}
		else if(shapeNumber > 300 && shapeNumber < 400) {
			// Basic shapes 301 to 399 skip leading entries of the basic icon array: two when
			// m_bVerticalTextBoxExist is true, otherwise one. For example, 305 becomes 307 and
			// gives index 6, or becomes 306 and gives index 5.
			if(m_bVerticalTextBoxExist)  shapeNumber+=2;
			else shapeNumber +=1;
		}
			
		// The type is computed after the adjustments, so the offset cannot move a number into
		// another category unless it crosses a hundred boundary.
		int type = shapeNumber / 100;
		
		// minus one means array index(starts from 0)
		index = shapeNumber - type * 100 - 1;
		TypedArray num = null;
		
		// Types outside 1 to 9 leave num null, and so does type 9 when no action adapter was
		// built; both cases return 0.
		switch(type)
		{
		case 1:
			num = getResources().obtainTypedArray(mAdapter1.getShapeType());
			break;
		case 2:
			num = getResources().obtainTypedArray(mAdapter2.getShapeType());
			break;
		case 3:
			num = getResources().obtainTypedArray(mAdapter3.getShapeType());
			break;
		case 4:
			num = getResources().obtainTypedArray(mAdapter4.getShapeType());
			break;
		case 5:
			num = getResources().obtainTypedArray(mAdapter5.getShapeType());
			break;
		case 6:
			num = getResources().obtainTypedArray(mAdapter6.getShapeType());
			break;
		case 7:
			num = getResources().obtainTypedArray(mAdapter7.getShapeType());
			break;
		case 8:
			num = getResources().obtainTypedArray(mAdapter8.getShapeType());
			break;
		case 9:
			if(mAdapter9 != null)
				num = getResources().obtainTypedArray(mAdapter9.getShapeType());
			break;
		}
		
		if(num == null)
			return 0;
		
		// The array is obtained fresh for each lookup and recycled here, so the adapter's own
		// TypedArray stays untouched and usable.
		int redId = num.getResourceId(index, 0);
		num.recycle();
		
		return redId;
	}
	
	/**
	 * get summary resource ID for HWP shape ID
	 */
	private int getHwpRedId(int shapeNumber)
	{
		// Unlike getRedId, finds the icon by a linear search of the category's value array, so the
		// position of the shape number in that array is the icon index.
		int type = shapeNumber / 100;
		TypedArray num = null;
		int[] arrayID = null;
		switch(type)
		{
		case 1:
			num = getResources().obtainTypedArray(mAdapter1.getShapeType());
			arrayID = getResources().getIntArray(R.array.shape_line_value_hwp);
			break;
		case 2:
			num = getResources().obtainTypedArray(mAdapter2.getShapeType());
			arrayID = getResources().getIntArray(R.array.shape_rectangle_value_2003);
			break;
		case 3:
			num = getResources().obtainTypedArray(mAdapter3.getShapeType());
			arrayID = getResources().getIntArray(R.array.shape_basic_value_hwp);
			break;
		case 4:
			num = getResources().obtainTypedArray(mAdapter4.getShapeType());
			arrayID = getResources().getIntArray(R.array.shape_arrow_value_hwp);
			break;
		// HWP banners use type 7 but live in mAdapter6, matching settingHwpLayout. Types 5, 6, 8
		// and 9 have no case and return 0.
		case 7:
			num = getResources().obtainTypedArray(mAdapter6.getShapeType());
			arrayID = getResources().getIntArray(R.array.shape_banner_value_hwp);
			break;
		}
		
		if(num == null)
			return 0;
		
		// flag starts at the array length as a not-found marker; a number missing from the array
		// leaves redId at 0.
		int flag = arrayID.length;
		for(int i = 0; i < arrayID.length; i ++)
		{
			if(shapeNumber == arrayID[i])
			{flag = i; break;}
		}
		int redId = 0;
		if(flag < arrayID.length)
			redId = num.getResourceId(flag, 0);
		
		num.recycle();
		
		return redId;
	}
	
	/** get summary resource ID for current shape ID - version 2003 **/
	private int get2003RedId(int shapeNumber, boolean isInsertCall)
	{
		// Finds the icon by linear search in the layout-1 value arrays, using the adapters in the
		// slots that setting2003Layout assigns.
		int type = shapeNumber / 100;
		
		if (type == 5 && type == 9)
			shapeNumber += 100;
		
		TypedArray num = null;
		int[] arrayID = null;
		// From type 6 up the adapter slot is one lower than the type (6 uses mAdapter5, 9 uses
		// mAdapter8), because that layout has no formula category; type 5 has no case and returns
		// 0.
		switch(type)
		{
		case 1:
			num = getResources().obtainTypedArray(mAdapter1.getShapeType());
			arrayID = getResources().getIntArray(R.array.shape_line_value);
			break;
		case 2:
			num = getResources().obtainTypedArray(mAdapter2.getShapeType());
			arrayID = getResources().getIntArray(R.array.shape_rectangle_value_2003);
			break;
		case 3:
			num = getResources().obtainTypedArray(mAdapter3.getShapeType());
			
			// Follows the same PPT or Word choice that setting2003Layout made for mAdapter3, since
			// both depend on m_bVerticalTextBoxExist.
			if(m_bVerticalTextBoxExist)
				arrayID = getResources().getIntArray(R.array.shape_basic_value_2003_ppt);
			else
				arrayID = getResources().getIntArray(R.array.shape_basic_value_2003_word);
			break;
		case 4:
			num = getResources().obtainTypedArray(mAdapter4.getShapeType());
			arrayID = getResources().getIntArray(R.array.shape_arrow_value_2003);
			break;
		case 6:
			num = getResources().obtainTypedArray(mAdapter5.getShapeType());
			arrayID = getResources().getIntArray(R.array.shape_flow_value_2003);
			break;
		case 7:
			num = getResources().obtainTypedArray(mAdapter6.getShapeType());
			arrayID = getResources().getIntArray(R.array.shape_banner_value_2003);
			break;
		case 8:
			num = getResources().obtainTypedArray(mAdapter7.getShapeType());
			arrayID = getResources().getIntArray(R.array.shape_explanation_value_2003);
			break;
		case 9:
			num = getResources().obtainTypedArray(mAdapter8.getShapeType());
			arrayID = getResources().getIntArray(R.array.shape_action_value_2003);
			break;
		}
		
		if(num == null)
			return 0;
		
		// The search returns the first match only, so a number appearing twice in a value array
		// always resolves to its first icon.
		int flag = arrayID.length;
		for(int i = 0; i < arrayID.length; i ++)
		{
			if(shapeNumber == arrayID[i])
			{flag = i; break;}
		}
		int redId = 0;
		if(flag < arrayID.length)
			redId = num.getResourceId(flag, 0);
		
		num.recycle();
		
		return redId;
	}
	
	/**
	 * Builds the layout-0 grids: eight categories always, and the action category only for
	 * document type 3. Each icon array and its value array must have matching order, because a
	 * click position indexes both.
	 */
	public void settingLayout(GridView[] gridViews, boolean isPPT)
	{
	    TypedArray mArray1 = getResources().obtainTypedArray(R.array.shape_line);
	    int[] mArrayID1 = getResources().getIntArray(R.array.shape_line_value);
	    
	    TypedArray mArray2 = getResources().obtainTypedArray(R.array.shape_rectangle);
	    int[] mArrayID2 = getResources().getIntArray(R.array.shape_rectangle_value);
	    
	    TypedArray mArray3 = null;
	    int[] mArrayID3 = null;
	    // basicType is kept because it becomes the adapter's shape type, which getRedId later uses
	    // to reload the same PPT or Word array.
	    int basicType = 0;
	    if(isPPT)
	    {
    	    basicType = R.array.shape_basic_ppt;
    	    mArray3 = getResources().obtainTypedArray(basicType);
    	    mArrayID3 = getResources().getIntArray(R.array.shape_basic_value_ppt);
	    }
	    else
	    {
    	    basicType = R.array.shape_basic_word;
    	    mArray3 = getResources().obtainTypedArray(basicType);
    	    mArrayID3 = getResources().getIntArray(R.array.shape_basic_value_word);
	    }
	    TypedArray mArray4 = getResources().obtainTypedArray(R.array.shape_arrow);
	    int[] mArrayID4 = getResources().getIntArray(R.array.shape_arrow_value);
	    
	    TypedArray mArray5 = getResources().obtainTypedArray(R.array.shape_formula);
	    int[] mArrayID5 = getResources().getIntArray(R.array.shape_formula_value);
	    
	    TypedArray mArray6 = getResources().obtainTypedArray(R.array.shape_flow);
	    int[] mArrayID6 = getResources().getIntArray(R.array.shape_flow_value);
	    
	    TypedArray mArray7 = getResources().obtainTypedArray(R.array.shape_banner);
	    int[] mArrayID7 = getResources().getIntArray(R.array.shape_banner_value);
	    
	    TypedArray mArray8 = getResources().obtainTypedArray(R.array.shape_explanation);
	    int[] mArrayID8 = getResources().getIntArray(R.array.shape_explanation_value);
		
	    // The TypedArrays are handed to the adapters and not recycled here, because getView and
	    // getCount keep reading them.
	    mAdapter1 = new SymbolGridAdapter(getContext(), R.array.shape_line, mArray1, mArrayID1);
	    mAdapter2 = new SymbolGridAdapter(getContext(), R.array.shape_rectangle, mArray2, mArrayID2);
	    mAdapter3 = new SymbolGridAdapter(getContext(), basicType, mArray3, mArrayID3);
	    mAdapter4 = new SymbolGridAdapter(getContext(), R.array.shape_arrow, mArray4, mArrayID4);
	    mAdapter5 = new SymbolGridAdapter(getContext(), R.array.shape_formula, mArray5, mArrayID5);
	    mAdapter6 = new SymbolGridAdapter(getContext(), R.array.shape_flow, mArray6, mArrayID6);
	    mAdapter7 = new SymbolGridAdapter(getContext(), R.array.shape_banner, mArray7, mArrayID7);
	    mAdapter8 = new SymbolGridAdapter(getContext(), R.array.shape_explanation, mArray8, mArrayID8);
	    
	    gridViews[0].setAdapter(mAdapter1);
	    gridViews[1].setAdapter(mAdapter2);
	    gridViews[2].setAdapter(mAdapter3);
	    gridViews[3].setAdapter(mAdapter4);
	    gridViews[4].setAdapter(mAdapter5);
	    gridViews[5].setAdapter(mAdapter6);
	    gridViews[6].setAdapter(mAdapter7);
	    gridViews[7].setAdapter(mAdapter8);

	    // Only document type 3 gets an action adapter; otherwise mAdapter9 and the ninth grid are
	    // left unchanged.
	    if(mFragment.getDocInfo().getDocType() == 3)
        {
	        TypedArray mArray9 = getResources().obtainTypedArray(R.array.shape_action);
	        int[] mArrayID9 = getResources().getIntArray(R.array.shape_action_value);
	        
	        mAdapter9 = new SymbolGridAdapter(getContext(), R.array.shape_action, mArray9, mArrayID9);
	        gridViews[8].setAdapter(mAdapter9);
        }
        
        // set item click listener
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View viewList, int position, long id) {
                // The cast holds because every grid in this method is given a SymbolGridAdapter.
                int shapeID = ((SymbolGridAdapter)adapter.getAdapter()).getShapeID(position);
                if(0 == shapeID) return;                    
                
                insertShape(shapeID);
            }
        };

        // All nine grids get the listener, including the action grid when it was given no adapter.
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
	
	/**
	 * Builds the layout-1 grids. There is no formula category, so flowchart, banner and
	 * explanation move down one slot, and the action category goes into slot eight only for
	 * document type 3.
	 */
	public void setting2003Layout(GridView[] gridViews, boolean isPPT)
	{
	    TypedArray mArray1 = getResources().obtainTypedArray(R.array.shape_line_2003);
	    int[] mArrayID1 = getResources().getIntArray(R.array.shape_line_value);
	    
	    TypedArray mArray2 = getResources().obtainTypedArray(R.array.shape_rectangle_2003);
	    int[] mArrayID2 = getResources().getIntArray(R.array.shape_rectangle_value_2003);
	    
	    TypedArray mArray3 = null;
	    int[] mArrayID3 = null;
	    int basicType = 0;
	    if(isPPT)
	    {
    	    basicType = R.array.shape_basic_2003_ppt;
    	    mArray3 = getResources().obtainTypedArray(basicType);
    	    mArrayID3 = getResources().getIntArray(R.array.shape_basic_value_2003_ppt);
            
	    }
	    else
	    {
    	    basicType = R.array.shape_basic_2003_word;
    	    mArray3 = getResources().obtainTypedArray(basicType);
    	    mArrayID3 = getResources().getIntArray(R.array.shape_basic_value_2003_word);
	    }
	    TypedArray mArray4 = getResources().obtainTypedArray(R.array.shape_arrow_2003);
	    int[] mArrayID4 = getResources().getIntArray(R.array.shape_arrow_value_2003);
	    
	    TypedArray mArray6 = getResources().obtainTypedArray(R.array.shape_flow_2003);
	    int[] mArrayID6 = getResources().getIntArray(R.array.shape_flow_value_2003);
	    
	    TypedArray mArray7 = getResources().obtainTypedArray(R.array.shape_banner_2003);
	    int[] mArrayID7 = getResources().getIntArray(R.array.shape_banner_value_2003);
	    
        // Extension type 5 uses a separate explanation icon array; both choices share the same
        // value array, so positions map to the same shape numbers.
        TypedArray mArray8;
        if(mFragment.getDocInfo().getDocExtType() == 5) {            
            mArray8 = getResources().obtainTypedArray(R.array.shape_explanation_2003_ppt);
        } else {
            mArray8 = getResources().obtainTypedArray(R.array.shape_explanation_2003);
        }
	    int[] mArrayID8 = getResources().getIntArray(R.array.shape_explanation_value_2003);
		
	    mAdapter1 = new SymbolGridAdapter(getContext(), R.array.shape_line_2003, mArray1, mArrayID1);
	    mAdapter2 = new SymbolGridAdapter(getContext(), R.array.shape_rectangle_2003, mArray2, mArrayID2);
	    mAdapter3 = new SymbolGridAdapter(getContext(), basicType, mArray3, mArrayID3);
	    mAdapter4 = new SymbolGridAdapter(getContext(), R.array.shape_arrow_2003, mArray4, mArrayID4);
	    // Flowchart goes into the fifth slot and grid index 4; get2003RedId and the layout-1
	    // shortcuts follow this shift.
	    mAdapter5 = new SymbolGridAdapter(getContext(), R.array.shape_flow_2003, mArray6, mArrayID6);
	    mAdapter6 = new SymbolGridAdapter(getContext(), R.array.shape_banner_2003, mArray7, mArrayID7);
	    
        if(mFragment.getDocInfo().getDocExtType() == 5)
            mAdapter7 = new SymbolGridAdapter(getContext(), R.array.shape_explanation_2003_ppt, mArray8, mArrayID8);
        else
            mAdapter7 = new SymbolGridAdapter(getContext(), R.array.shape_explanation_2003, mArray8, mArrayID8);
	    
	    // Clearing mAdapter9 makes getRedId's type 9 case return 0.
	    mAdapter9 = null;
	    
	    gridViews[0].setAdapter(mAdapter1);
	    gridViews[1].setAdapter(mAdapter2);
	    gridViews[2].setAdapter(mAdapter3);
	    gridViews[3].setAdapter(mAdapter4);
	    gridViews[4].setAdapter(mAdapter5);
	    gridViews[5].setAdapter(mAdapter6);
	    gridViews[6].setAdapter(mAdapter7);
	    // The ninth grid is dropped from the array, so only indexes 0 to 7 receive listeners
	    // below.
	    gridViews[8] = null;
	    
	    // For document type 3 the action category occupies mAdapter8 and grid index 7; otherwise
	    // those keep their previous state.
	    if(mFragment.getDocInfo().getDocType() == 3)
        {
	        TypedArray mArray9 = getResources().obtainTypedArray(R.array.shape_action_2003);
	        int[] mArrayID9 = getResources().getIntArray(R.array.shape_action_value_2003);
	        
	        mAdapter8 = new SymbolGridAdapter(getContext(), R.array.shape_action_2003, mArray9, mArrayID9);
	        gridViews[7].setAdapter(mAdapter8);
        }
        
        // set item click listener
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View viewList, int position, long id) {
                int shapeID = ((SymbolGridAdapter)adapter.getAdapter()).getShapeID(position);
                if(0 == shapeID) return;                    
                
                insertShape(shapeID);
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
	 * Builds the HWP layout with five categories in grid slots 0, 1, 2, 3 and 5; the rectangle
	 * category reuses the 2003 arrays, which getHwpRedId also uses.
	 */
	public void settingHwpLayout(GridView[] gridViews)
	{
	    TypedArray mArray1 = getResources().obtainTypedArray(R.array.shape_line_hwp);
	    int[] mArrayID1 = getResources().getIntArray(R.array.shape_line_value_hwp);
	    
	    TypedArray mArray2 = getResources().obtainTypedArray(R.array.shape_rectangle_2003);
	    int[] mArrayID2 = getResources().getIntArray(R.array.shape_rectangle_value_2003);
	    
	    TypedArray mArray3 = getResources().obtainTypedArray(R.array.shape_basic_hwp);
	    int[] mArrayID3 = getResources().getIntArray(R.array.shape_basic_value_hwp);

	    TypedArray mArray4 = getResources().obtainTypedArray(R.array.shape_arrow_hwp);
	    int[] mArrayID4 = getResources().getIntArray(R.array.shape_arrow_value_hwp);
	    
	    TypedArray mArray6 = getResources().obtainTypedArray(R.array.shape_banner_hwp);
	    int[] mArrayID6 = getResources().getIntArray(R.array.shape_banner_value_hwp);
		
	    mAdapter1 = new SymbolGridAdapter(getContext(), R.array.shape_line_hwp, mArray1, mArrayID1);
	    mAdapter2 = new SymbolGridAdapter(getContext(), R.array.shape_rectangle_2003, mArray2, mArrayID2);
	    mAdapter3 = new SymbolGridAdapter(getContext(), R.array.shape_basic_hwp, mArray3, mArrayID3);
	    mAdapter4 = new SymbolGridAdapter(getContext(), R.array.shape_arrow_hwp, mArray4, mArrayID4);
	    mAdapter6 = new SymbolGridAdapter(getContext(), R.array.shape_banner_hwp, mArray6, mArrayID6);
	    
	    gridViews[0].setAdapter(mAdapter1);
	    gridViews[1].setAdapter(mAdapter2);
	    gridViews[2].setAdapter(mAdapter3);
	    gridViews[3].setAdapter(mAdapter4);
	    // Banners go into grid index 5 and mAdapter6; indexes 4, 6, 7 and 8 get neither an adapter
	    // nor a listener.
	    gridViews[5].setAdapter(mAdapter6);
        
        // set item click listener
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View viewList, int position, long id) {
                int shapeID = ((SymbolGridAdapter)adapter.getAdapter()).getShapeID(position);
                if(0 == shapeID) return;                    
                
                insertShape(shapeID);
            }
        };

        gridViews[0].setOnItemClickListener(listener);
        gridViews[1].setOnItemClickListener(listener);
        gridViews[2].setOnItemClickListener(listener);
        gridViews[3].setOnItemClickListener(listener);
        gridViews[5].setOnItemClickListener(listener);
        
        // Hides the section dividers around the categories this layout leaves empty.
        inflatedLayout.findViewById(R.id.last_formulra_divider).setVisibility(View.GONE);
        inflatedLayout.findViewById(R.id.last_flow_divider).setVisibility(View.GONE);
        inflatedLayout.findViewById(R.id.last_flow_divider).setVisibility(View.GONE);
        inflatedLayout.findViewById(R.id.last_banner_divider).setVisibility(View.GONE);
        inflatedLayout.findViewById(R.id.last_explanation_divider).setVisibility(View.GONE);	    
	}
	
	private void setRecentGrid()
	{
		
	}
	
	/**
	 * Finds the recent row and its six buttons. It must run before readRecent, which hides
	 * mRecentLayer when nothing is stored, and before updataRecentLayer.
	 */
	private void setRecentLayer()
	{
		mRecentLayer = (LinearLayout)inflatedLayout.findViewById(R.id.recent_layer); 
		mRecentLayer.setVisibility(View.GONE);
		
		// Buttons are added in order so that list index i matches recent_0(i+1) and the index used
		// by mRecentClick.
		m_RecentButton = new ArrayList<ImageButton>(6);
		m_RecentButton.add((ImageButton)inflatedLayout.findViewById(R.id.recent_01));
		m_RecentButton.add((ImageButton)inflatedLayout.findViewById(R.id.recent_02));
		m_RecentButton.add((ImageButton)inflatedLayout.findViewById(R.id.recent_03));
		m_RecentButton.add((ImageButton)inflatedLayout.findViewById(R.id.recent_04));
		m_RecentButton.add((ImageButton)inflatedLayout.findViewById(R.id.recent_05));
		m_RecentButton.add((ImageButton)inflatedLayout.findViewById(R.id.recent_06));
		
		for(int i = 0 ; i < m_RecentButton.size(); i++)
			m_RecentButton.get(i).setOnClickListener(mRecentClick);

	}
	
	/**
	 * Shows the recent row only when there are entries, and gives button i the icon at index i of
	 * m_RecentRedId.
	 */
	public void updataRecentLayer()
	{
		/** 최근 사용 Layer 활성화 처리 **/ 
		if(m_Recent.size() == 0)
			mRecentLayer.setVisibility(View.GONE);
		else
			mRecentLayer.setVisibility(View.VISIBLE); 

		for(int i = 0; i < m_RecentButton.size() ; i++)
		{
			// Buttons past the end of the icon list are skipped, so their visibility and image are
			// not changed here.
			if(i >= m_RecentRedId.size() )
				continue;
			else
			{
				m_RecentButton.get(i).setVisibility(View.VISIBLE);
				m_RecentButton.get(i).setImageResource(m_RecentRedId.get(i)); 
			}
		}
	}
	
	/**
	 * Returns both styles to DEFAULT_SHAPE_STYLE; the next insertShape uses them.
	 */
	public void initStyle()
	{
		mShapeStyleNumber = DEFAULT_SHAPE_STYLE;
		mLineStyleNumber = DEFAULT_SHAPE_STYLE;
	}
	
	/**
	 * Returns the number set by the last insertShape call, or 0 if nothing has been inserted yet.
	 */
	public int getCurrentSelectedShapeID()
	{
		return mShapeNumber;
	}
	
	public int getCurrentSelectedShapeStyleID()
	{
		return mShapeStyleNumber;
	}
	
	public int getCurrentSelectedLineStyleID()
	{
		return mLineStyleNumber;
	}
	
	@Override
	public void onDoInflate()
	{
		super.onDoInflate();
		// Sets the anchor titles for the recent section and the shape section.
		super.setAncherText(R.id.anchor_insert_shape_recent, R.id.anchor_insert_shape, 0 ,0 ,0 );
		super.setAncherTextRes(R.string.dm_shape_used, R.string.dm_shape, 0, 0, 0);
		
		// Extension types 1, 3 and 5 use layout 1, types 4 and 6 use layout 0, and type 16 uses
		// layout 2.
		switch(mFragment.getDocInfo().getDocExtType())
		{
		case 1:
		case 3:
		case 5:
			m_nLayoutNum = 1;
			break;
			
		case 2:
            // If no engine interface is available, type 2 falls through to layout 0; a
            // compatibility version below 14 selects layout 1.
            EvInterface evInterface = EvInterface.getInterface();
            // older compatibility mode uses the 2003 shape layout
            if(evInterface != null && evInterface.IGetCompatibilityModeVersion() < 14){
                m_nLayoutNum = 1;
            }else
                m_nLayoutNum = 0;
            break;
            
		case 4:
		case 6:
			m_nLayoutNum = 0;
			break;
		case 16:
			m_nLayoutNum = 2;
			break;
		}
		
		// This flag must be set before the layout and recent calls below, which read it.
		m_bVerticalTextBoxExist = (mFragment.getDocInfo().getDocType() == 3) || (mFragment.getDocInfo().getDocType() == 1);
		
		// The lists are created before setRecentLayer and readRecent, because both of those
		// dereference them.
		m_Recent = new ArrayList<Character>(RECENT_MAX);
		m_RecentRedId = new ArrayList<Integer>(RECENT_MAX);
		setRecentLayer();
		
		// The grid array is built while mGridViewNumber still holds CATEGORY_COUNT, since
		// setGridViewArray fills all nine slots.
		setGridViewArray();
		
		// Layout 2 leaves mGridViewNumber at its current value.
		if( m_nLayoutNum == 0 )
		{
			settingLayout(mGridViews, m_bVerticalTextBoxExist);
			mGridViewNumber = CATEGORY_COUNT;
		}
		else if( m_nLayoutNum == 1 )
		{
			setting2003Layout(mGridViews, m_bVerticalTextBoxExist);
			mGridViewNumber = CATEGORY_COUNT-1;
		}
		else if( m_nLayoutNum == 2 )
		{
		    settingHwpLayout(mGridViews);
		}
		
		// Recent entries are read after the adapters exist, because the icon lookups call
		// getShapeType on them.
		readRecent();
		
		setRecentGrid();
				
		setColumns();
		
		// Shortcuts are set up after m_nLayoutNum is known, because it decides which ones are
		// hidden.
		setShortCut();
		
		// Scroll에 Anchor 적용
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_insert_shape_recent));
		// Registers each section view with the scroll view as a subtitle anchor, including
		// sections that the current layout leaves empty.
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_line));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_rectangle));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_basic));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_arrow));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_formulra));		
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_flow));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_banner));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_action));
	}

	private void setGridViewArray()
	{
		// Fills all nine slots, so the array must have at least nine entries at this point.
		mGridViews = new GridView[mGridViewNumber];
		
		mGridViews[0] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_shape_line);
		mGridViews[1] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_shape_rectangle);
		mGridViews[2] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_shape_basic);
		mGridViews[3] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_shape_arrow);
		mGridViews[4] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_shape_formulra);
		mGridViews[5] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_shape_flow);
		mGridViews[6] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_shape_banner);
		mGridViews[7] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_shape_explanation);
		mGridViews[8] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_shape_action);
	}
	
	@Override
	public void onPostInflate()
	{
		super.onPostInflate();
		
		// Posting defers showing the content until the scroll view processes its message queue,
		// after the current inflate step finishes.
		mEditScrollView.post(new Runnable() { @Override public void run() {
			inflatedLayout.findViewById(R.id.panel_edit_content_linear).setVisibility(View.VISIBLE);
		}});
	}
	
	public View.OnClickListener mRecentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	
			// An unrecognized view ID falls back to index 0.
			int index = 0;

			if(v.getId() == R.id.recent_01){		index = 0;}
			else if(	v.getId() == R.id.recent_02){		index = 1;}
			else if(	v.getId() == R.id.recent_03){		index = 2;}
			else if(	v.getId() == R.id.recent_04){		index = 3;}
			else if(	v.getId() == R.id.recent_05){		index = 4;}
			else if(	v.getId() == R.id.recent_06){		index = 5;}
			
			// A button whose index has no stored entry does nothing.
			if(index < m_Recent.size())
				insertShape(m_Recent.get(index));			
        }
	};
	
	/**
	 * set shortcut event and action
	 */
	private void setShortCut()
	{
		// Layout 1 hides the formula shortcut; HWP also hides flowchart, explanation and action,
		// matching the empty grid slots.
		if( m_nLayoutNum == 1 )
		{
			inflatedLayout.findViewById(R.id.showcut_05).setVisibility(View.GONE);
		}
		else if( m_nLayoutNum == 2)
		{
			inflatedLayout.findViewById(R.id.showcut_05).setVisibility(View.GONE);
			inflatedLayout.findViewById(R.id.showcut_06).setVisibility(View.GONE);
			inflatedLayout.findViewById(R.id.showcut_08).setVisibility(View.GONE);
			inflatedLayout.findViewById(R.id.showcut_09).setVisibility(View.GONE);
		}
		// Listeners are attached to all nine shortcuts, hidden ones included.
		inflatedLayout.findViewById(R.id.showcut_01).setOnClickListener(mShortCutClick);
		inflatedLayout.findViewById(R.id.showcut_02).setOnClickListener(mShortCutClick);
		inflatedLayout.findViewById(R.id.showcut_03).setOnClickListener(mShortCutClick);
		inflatedLayout.findViewById(R.id.showcut_04).setOnClickListener(mShortCutClick);
		inflatedLayout.findViewById(R.id.showcut_05).setOnClickListener(mShortCutClick);
		inflatedLayout.findViewById(R.id.showcut_06).setOnClickListener(mShortCutClick);
		inflatedLayout.findViewById(R.id.showcut_07).setOnClickListener(mShortCutClick);
		inflatedLayout.findViewById(R.id.showcut_08).setOnClickListener(mShortCutClick);
		inflatedLayout.findViewById(R.id.showcut_09).setOnClickListener(mShortCutClick);
	}
	
	
	public View.OnClickListener mShortCutClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {        	
        	
			// In layout 0, shortcut n scrolls to grid index n-1.
			if( m_nLayoutNum == 0 )
			{
	        	if(v.getId() == R.id.showcut_01){		mEditScrollView.scrollToView(mGridViews[0]);}		//	Lines
				else if(	v.getId() == R.id.showcut_02){		mEditScrollView.scrollToView(mGridViews[1]);}		//	Rectangle
				else if(	v.getId() == R.id.showcut_03){		mEditScrollView.scrollToView(mGridViews[2]);}		//	Basic Shape
				else if(	v.getId() == R.id.showcut_04){		mEditScrollView.scrollToView(mGridViews[3]);}		//	Block Arrow
				else if(	v.getId() == R.id.showcut_05){		mEditScrollView.scrollToView(mGridViews[4]);}		//	Equation Shape
				else if(	v.getId() == R.id.showcut_06){		mEditScrollView.scrollToView(mGridViews[5]);}		//	Flowchart
				else if(	v.getId() == R.id.showcut_07){		mEditScrollView.scrollToView(mGridViews[6]);}		//	Banners, Wave
				else if(	v.getId() == R.id.showcut_08){		mEditScrollView.scrollToView(mGridViews[7]);}		//	Explanation
				else if(	v.getId() == R.id.showcut_09){		mEditScrollView.scrollToView(mGridViews[8]);}       //  Action Button            
			}
			else if(m_nLayoutNum == 1)
			{
	        	// In layout 1 there is no formula shortcut, so shortcuts 06 to 09 scroll to grid
	        	// indexes 4 to 7.
	        	if(v.getId() == R.id.showcut_01){		mEditScrollView.scrollToView(mGridViews[0]);}		//	Lines
				else if(	v.getId() == R.id.showcut_02){		mEditScrollView.scrollToView(mGridViews[1]);}		//	Rectangle
				else if(	v.getId() == R.id.showcut_03){		mEditScrollView.scrollToView(mGridViews[2]);}		//	Basic Shape
				else if(	v.getId() == R.id.showcut_04){		mEditScrollView.scrollToView(mGridViews[3]);}		//	Block Arrow
				else if(	v.getId() == R.id.showcut_06){		mEditScrollView.scrollToView(mGridViews[4]);}		//	Flowchart
				else if(	v.getId() == R.id.showcut_07){		mEditScrollView.scrollToView(mGridViews[5]);}		//	Banners, Wave
				else if(	v.getId() == R.id.showcut_08){		mEditScrollView.scrollToView(mGridViews[6]);}		//	Explanation
				else if(	v.getId() == R.id.showcut_09){		mEditScrollView.scrollToView(mGridViews[7]);}       //  Action Button                
			}
			else if(m_nLayoutNum == 2)	// HWP
			{
	        	// HWP maps only the five visible shortcuts; shortcut 07 scrolls to banner grid
	        	// index 5.
	        	if(v.getId() == R.id.showcut_01){		mEditScrollView.scrollToView(mGridViews[0]);}		//	Lines
				else if(	v.getId() == R.id.showcut_02){		mEditScrollView.scrollToView(mGridViews[1]);}		//	Rectangle
				else if(	v.getId() == R.id.showcut_03){		mEditScrollView.scrollToView(mGridViews[2]);}		//	Basic Shape
				else if(	v.getId() == R.id.showcut_04){		mEditScrollView.scrollToView(mGridViews[3]);}		//	Block Arrow
				else if(	v.getId() == R.id.showcut_07){		mEditScrollView.scrollToView(mGridViews[5]);}		//	Banners, Wave
			}
        }
	};
    
	/**
	 * Saves the recent list as a string with one char per shape number, in newest-first order.
	 */
	public void writeRecent()
	{
		// An empty list writes nothing, so a previously stored string stays in place.
		if(m_Recent.size() == 0) return;

		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < m_Recent.size(); i++) 
		{
			builder.append(m_Recent.get(i).charValue());
		}

		// The key depends on the vertical flag and on whether the layout is 0; layouts 1 and 2
		// share key 211 or 213.
		if(m_bVerticalTextBoxExist)
		{
			if( m_nLayoutNum == 0 )
                RuntimeConfig.getInstance().setStringPreference(mActivity, 210, builder.toString());
			else
	            RuntimeConfig.getInstance().setStringPreference(mActivity, 211, builder.toString());
		}
		else
		{
			if( m_nLayoutNum == 0 )
                RuntimeConfig.getInstance().setStringPreference(mActivity, 212, builder.toString());
			else
		           RuntimeConfig.getInstance().setStringPreference(mActivity, 213, builder.toString());
		}
	}
	
	/**
	 * Appends the stored entries and their icons to the recent lists and returns false only when
	 * nothing is stored. It does not clear the lists, so callers must clear them first unless they
	 * are new.
	 */
	public boolean readRecent()
	{
		String storage = null;

		if(m_bVerticalTextBoxExist)
		{
			if( m_nLayoutNum == 0 )
				storage = RuntimeConfig.getInstance().getStringPreference(mActivity, 210,null);
			else
			    storage = RuntimeConfig.getInstance().getStringPreference(mActivity, 211,null);
		}
		else
		{
			if( m_nLayoutNum == 0 )
				storage = RuntimeConfig.getInstance().getStringPreference(mActivity, 212,null);
			else
			    storage = RuntimeConfig.getInstance().getStringPreference(mActivity, 213,null);
		}

		CMLog.d("EditPanelInsertShape", "storage : " + storage);
		// No stored value hides the recent row; an empty string returns true with no entries
		// added.
		if(storage == null)
		{
			mRecentLayer.setVisibility(View.GONE);
			return false;
		}
		
		// Each char is converted back to its shape number when passed to the icon lookups.
		for(int i = 0; i < storage.length(); i++)
		{	
			char shapeNumber = storage.charAt(i);
			CMLog.d("EditPanelInsertShape", "m_RecentAdd : " + storage.charAt(i));
			m_Recent.add(shapeNumber);
			
			// The two text box codes have fixed icons in every layout; other numbers use the
			// lookup for the current layout, with layout 1 using get2003RedId.
			if(m_nLayoutNum == 0)
			{	
				// These char literals are the char forms of shape numbers 1001 and 1002, the text
				// box entries that insertShape handles separately.
				if('\u03e9' == shapeNumber)
					m_RecentRedId.add(R.drawable.ico_shape_basic_text01);
				else if('\u03ea' == shapeNumber)
					m_RecentRedId.add(R.drawable.ico_shape_basic_text02);
				else
					m_RecentRedId.add(getRedId(shapeNumber));
			}else if(2 == m_nLayoutNum ){
				if('\u03e9' == shapeNumber)
					m_RecentRedId.add(R.drawable.ico_shape_basic_text01);
				else if('\u03ea' == shapeNumber)
					m_RecentRedId.add(R.drawable.ico_shape_basic_text02);
				else
					m_RecentRedId.add(getHwpRedId(shapeNumber));
			}
			else
			{
				if('\u03e9' == shapeNumber)
					m_RecentRedId.add(R.drawable.ico_shape_basic_text01);
				else if('\u03ea' == shapeNumber)
					m_RecentRedId.add(R.drawable.ico_shape_basic_text02);
				else
					m_RecentRedId.add(get2003RedId(shapeNumber, false));
			}
		}
		
		return true;
	}
	
	/**
	 * Moves a shape to the front of the recent list, keeps its icon at the same index, then
	 * refreshes the row and saves it.
	 */
	public void insertRecent(char shapeNumber)
	{
		// Trimming runs only while the list is longer than RECENT_MAX, and it removes the entry at
		// index RECENT_MAX-1 from both lists.
		if(m_Recent.size() > RECENT_MAX)
		{
			m_Recent.remove(RECENT_MAX-1);
			m_RecentRedId.remove(RECENT_MAX-1);
		}
		
		// A number already in the list is removed from both lists at the same index, so it appears
		// only once after the insert.
		if(m_Recent.contains(shapeNumber))
		{
			int flag = m_Recent.indexOf(shapeNumber);
			m_Recent.remove(flag);
			m_RecentRedId.remove(flag);
		}
		
		// The newest entry goes to index 0, the first button.
		m_Recent.add(0,shapeNumber);
		
		// Layouts other than 0, including HWP, look up the icon through get2003RedId.
		if(m_nLayoutNum == 0)
		{
			if('\u03e9' == shapeNumber)
				m_RecentRedId.add(0,R.drawable.ico_shape_basic_text01);
			else if('\u03ea' == shapeNumber)
				m_RecentRedId.add(0,R.drawable.ico_shape_basic_text02);
			else
				m_RecentRedId.add(0, getRedId(shapeNumber));
		}
		else
		{
			if('\u03e9' == shapeNumber)
				m_RecentRedId.add(0,R.drawable.ico_shape_basic_text01);
			else if('\u03ea' == shapeNumber)
				m_RecentRedId.add(0,R.drawable.ico_shape_basic_text02);
			else
				m_RecentRedId.add(0, get2003RedId(shapeNumber, true));
		}
		
		// The row is refreshed before saving, so the buttons show the new order even when the
		// preference write does nothing.
		updataRecentLayer();
		writeRecent();
	}
	
	/**
	 * Handles every insertion request: it records the shape in the recent list, notifies the
	 * fragment, stores the number, and then inserts or hands off by shape range.
	 */
	private void insertShape(int shapeNumber)
	{
		// The shape number is stored truncated to a 16-bit char, matching how the recent list is
		// saved.
		insertRecent((char) shapeNumber);

		// Message 55 is sent before mShapeNumber is updated, so it carries the previous shape and
		// the current shape style.
		mFragment.onActivityMsgProc(55, mShapeNumber, mShapeStyleNumber, 0, 0, null);
		mShapeNumber = shapeNumber;

		// Shapes 101 to 112 use the line style for both the insert and message 57.
		if(shapeNumber >= 101 && shapeNumber <= 112)	{	// lines category, lineStyleNumber
			// Shapes 110, 111 and 112 show a toast instead of calling InsertAPI; they still send
			// message 57 below.
			if(shapeNumber == 110 ||shapeNumber ==  111 || shapeNumber == 112) {
				if(shapeNumber == 110) 		ToastManager.INSTANCE.onMessage(mActivity, R.string.dm_shape_insert_curve);
				else if(shapeNumber == 111) ToastManager.INSTANCE.onMessage(mActivity, R.string.dm_shape_insert_freestyle);
				else if(shapeNumber == 112) ToastManager.INSTANCE.onMessage(mActivity, R.string.dm_shape_insert_freecurve);
			} else {
				InsertAPI.getInstance().insertShape(shapeNumber, mLineStyleNumber);
			}
			mFragment.onActivityMsgProc(57, shapeNumber, mLineStyleNumber, 0, 0, null);
		} else if(shapeNumber == 1001 || shapeNumber == 1002) {	// instant category, shapeStyleNumber
			// Text box 1001 leads to action bar event 119, and 1002 leads to event 120.
			final int nTextBoxActionBarEvent = (shapeNumber == 1001) ? 119 : 120;
			
			mFragment.onActivityMsgProc(57, shapeNumber, mShapeStyleNumber, 0, 0, null);
			// The action bar event is posted to the surface view so it runs after message 57 has
			// been handled.
			mFragment.getSurfaceView().post(new Runnable() {
                @Override
                public void run() {
                    mFragment.onActionBarEvent(nTextBoxActionBarEvent);
                }
            });
		} else {		// basic category and so on.
			// Every other shape is inserted with the current shape style and then reported with
			// message 57.
			InsertAPI.getInstance().insertShape(shapeNumber, mShapeStyleNumber);
			mFragment.onActivityMsgProc(57, shapeNumber, mShapeStyleNumber, 0, 0, null);
		}
	}
}

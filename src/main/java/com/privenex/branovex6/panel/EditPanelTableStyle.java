/*
 * Builds a table-style panel: a grid of style previews drawn by the document engine, plus four
 * check boxes for table option bits. On inflation the panel picks the engine style ids and the
 * column count from the document type. The grid's adapter then asks the engine for one preview per
 * id and collects the bitmaps from the engine's callbacks. Clicking a cell applies that style id,
 * and toggling a box rebuilds the option bits and sends them. cmdUI reads the current table's
 * style back, selects the matching cell and re-ticks the boxes with their listeners detached.
 */
package com.privenex.branovex6.panel;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.custom.ExpandableGridView;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditPanelTableStyle extends EditPanelContentBase
									implements LocaleChangeListener,
											   E.EV_TABLE_STYLE_TYPE,
											   AdapterView.OnItemClickListener {
	/**
	 * Marks that the current table's style id matches no entry of the list; cmdUI then leaves the
	 * grid's selection unchanged.
	 */
	private static final int STYLE_NONE = -1 ;
	
	private CheckBox	checkHR = null ;
	private CheckBox	checkSR = null ;
	private CheckBox	checkBR = null ;
	private CheckBox	checkFC = null ;
	
	/**
	 * Engine style ids in grid order, so a cell's position indexes this array; it is filled only
	 * for document types 1 and 3.
	 */
	private int[]		mStyleEngineValueList ;
	
	private ExpandableGridView mStyleGridView ;
	
	/**
	 * Grid position of the applied style, set on click and by cmdUI from getStyle.
	 */
	private int		mStyleNumber		= STYLE_NONE ;
	private int		mStyleOption		= 0 ;
	/**
	 * Collects the 0x400 and 0x100 bits seen in any read; bits are only ever added here, so once
	 * seen they go out with every later check-box change.
	 */
	private int 	mNotUseStyleOptionSave = 0;
	
	public EditPanelTableStyle(DocumentFragment fragment, EditPanelCommand command) {
		super(fragment, command, R.layout.panel_edit_table_style);
	}
	
	/**
	 * Grid column counts: four per row for word documents and six for presentations, matching the
	 * layout of each 24-id table as 6 rows of 4 or 4 rows of 6.
	 */
	public enum STYLE_NUM_COLUMNS {
		WORD(4),
		SLIDE(6) ;
		
		final public int value ;
		STYLE_NUM_COLUMNS(int value) {
			this.value = value ;
		}
		public int GET() {
			return this.value ;
		}
	}

	
	@Override
	public void onDoInflate() {
		super.onDoInflate() ;
		
		checkHR = (CheckBox)inflatedLayout.findViewById(R.id.checkTableHeadRow) ;
		checkSR = (CheckBox)inflatedLayout.findViewById(R.id.checkTableSummaryRow) ;
		checkBR = (CheckBox)inflatedLayout.findViewById(R.id.checkTableBandRow) ;
		checkFC = (CheckBox)inflatedLayout.findViewById(R.id.checkTableFirstCol) ;
		
		mStyleGridView = (ExpandableGridView)inflatedLayout.findViewById(R.id.panel_edit_table_style) ;
		
		// The list is built here, before onPostInflate creates the adapter that reads it, and this
		// call also sets the grid's column count.
		initEnginValueList() ;
		applyStyleType() ;
	}
	
	@Override
	public void onPostInflate() {
		super.onPostInflate() ;
		
		// The adapter is created only after inflation, so its constructor finds
		// mStyleEngineValueList and the grid already in place.
		initGridView() ;
		
	}
	

	@Override
	public void onLocaleChanged() {
		// Check boxes exist only after inflation, so there is nothing to relabel before then.
		if(alreadyPostInflated == false ) return ;
		
		checkHR.setText(R.string.dm_head_row) ;
		checkSR.setText(R.string.dm_summary_row) ;
		checkBR.setText(R.string.dm_banded_row) ;
		checkFC.setText(R.string.dm_first_col) ;
	}	
	
	/**
	 * Finds the grid position of the engine's current style by linear search; for example,
	 * word-table id 140 gives position 4. As a side effect it stores the option bits and syncs the
	 * check boxes, so cmdUI refreshes both through this one call.
	 */
	private int getStyle() {
		EV.TABLE_STYLE_INFO tableStyleInfo = EvInterface.getInterface().IGetTableStyleInfo() ;
		int iId			= tableStyleInfo.nID;
		int position	= STYLE_NONE ;
		
		for(int i = 0 ; i < mStyleEngineValueList.length ; i++) {
			if(iId == mStyleEngineValueList[i]) {
				position = i ;
				break ;
			}
		}
		
		mStyleOption = tableStyleInfo.nOption;
		// keep option bits that have no check box so they are sent back unchanged
		if(((tableStyleInfo.nOption) & 0x400) != 0) {
			mNotUseStyleOptionSave |= 0x400;
		}
		if(((tableStyleInfo.nOption) & 0x100) != 0) {
			mNotUseStyleOptionSave |= 0x100;
		}
		updateCheckBox(tableStyleInfo.nOption);
		return position ;		
	}
	
	private void initEnginValueList() {
		// 1: word document, 3: presentation
		if(mFragment.getDocInfo().getDocType() == 1) {
			mStyleEngineValueList = new int[]{100,102,103,104,
											  140,147,175,182,
											  136,143,171,178,
											  141,148,176,183,
											  137,144,172,179,
											  139,146,174,181} ;

			mStyleGridView.setNumColumns(STYLE_NUM_COLUMNS.WORD.GET()) ;
		}else if(mFragment.getDocInfo().getDocType() == 3) {
			mStyleEngineValueList = new int[]{3022,3029,3036,3043,3057,3064,
									  		  3027,3034,3041,3048,3062,3069,
									  		  3023,3030,3037,3044,3058,3065,
									  		  3025,3032,3039,3046,3060,3067} ;
			mStyleGridView.setNumColumns(STYLE_NUM_COLUMNS.SLIDE.GET()) ;
		}
	}

	private void initGridView() {
		mStyleGridView.setExpanded(true) ;
		
		mStyleGridView.setAdapter(new StyleAdapter()) ;
		mStyleGridView.setOnItemClickListener(this) ;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		mStyleNumber = position ;
		// Only the style id is sent, with option 0; the check boxes change only when cmdUI later
		// reads the table back.
		TableAPI.getInstance().setTableStyle(1, mStyleEngineValueList[mStyleNumber], 0);
	}
	
	/**
	 * Rebuilds the option bits from scratch out of the four boxes, then ORs in the kept bits.
	 * Example: with head row and banded row ticked and nothing kept, the result is 0x20 | 0x200 =
	 * 0x220.
	 */
	private void setStyle() {
		// option bits: head row 0x20, summary row 0x40, first column 0x80, banded row 0x200
		int mask = 2;
		
		mStyleOption = 0;
		if(checkHR.isChecked() == true)
			mStyleOption |= 0x20;
		if(checkSR.isChecked() == true)
			mStyleOption |= 0x40;
		if(checkBR.isChecked() == true)
			mStyleOption |= 0x200;
		if(checkFC.isChecked() == true)
			mStyleOption |= 0x80;

		// Adds back bits read earlier that no box controls.
		mStyleOption |= mNotUseStyleOptionSave;
		
		CMLog.d("EditPanelTableStyleOption", ", mask:"  + mask + ", nStyleOption:" + mStyleOption);

		TableAPI.getInstance().setTableStyle(mask, mStyleEngineValueList[0], mStyleOption);
	}
	
	/**
	 * Detaches the listener while setting the boxes, because otherwise each setChecked would call
	 * setStyle and send the options just read straight back to the engine, once for each changed
	 * box.
	 */
	private void updateCheckBox(int nStyleOption)
	{
		checkHR.setOnCheckedChangeListener(null);
		checkSR.setOnCheckedChangeListener(null);
		checkBR.setOnCheckedChangeListener(null);
		checkFC.setOnCheckedChangeListener(null);
		
		// Clearing first makes the boxes mirror nStyleOption exactly, with no ticks left over from
		// an earlier table.
		checkHR.setChecked(false);
		checkSR.setChecked(false);
		checkBR.setChecked(false);
		checkFC.setChecked(false);
				
		if((nStyleOption & 0x20)!= 0)
		{
			checkHR.setChecked(true);
		}
		if((nStyleOption & 0x40)!= 0)
		{
			checkSR.setChecked(true);
		}
		if((nStyleOption& 0x200)!= 0)
		{
			checkBR.setChecked(true);
		}
		if(( nStyleOption & 0x80)!= 0)
		{
			checkFC.setChecked(true);
		}
		
		checkHR.setOnCheckedChangeListener(mCheckListner);
		checkSR.setOnCheckedChangeListener(mCheckListner);
		checkBR.setOnCheckedChangeListener(mCheckListner);
		checkFC.setOnCheckedChangeListener(mCheckListner);
	}
	
	/**
	 * Any box change sends the full option set, not only the bit that was toggled.
	 */
	private CompoundButton.OnCheckedChangeListener mCheckListner = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			setStyle() ;
		}
	};
	
	/**
	 * Called from onDoInflate once the boxes are found; it gives all four the check-box drawable
	 * for the current mStyleType.
	 */
	public void applyStyleType() {
		int btnBgRes	= GUIStyleInfo.getCheckBoxRes(mStyleType) ;
		
		checkHR.setCompoundDrawablesWithIntrinsicBounds(btnBgRes, 0, 0, 0);
		checkSR.setCompoundDrawablesWithIntrinsicBounds(btnBgRes, 0, 0, 0);
		checkBR.setCompoundDrawablesWithIntrinsicBounds(btnBgRes, 0, 0, 0);
		checkFC.setCompoundDrawablesWithIntrinsicBounds(btnBgRes, 0, 0, 0);
	}
	
	@Override
	public void cmdUI() {
		if(alreadyPostInflated == false ) return ;
		
		// Assigns and tests in one step; when no id matches, mStyleNumber becomes STYLE_NONE and
		// the grid keeps its old check.
		if(STYLE_NONE != (mStyleNumber = getStyle())) {
			if(null != mStyleGridView) {
				// Skips setItemChecked when the cell is already checked.
				if(mStyleGridView.getCheckedItemPosition() != mStyleNumber) {
					mStyleGridView.setItemChecked(mStyleNumber, true) ;
				}
			}
		}
	}

	/**
	 * Supplies one preview per grid cell. mBitmapList is filled by the engine callbacks, so
	 * getCount reports only the bitmaps received so far. The list is synchronized because both the
	 * callbacks and getView touch it.
	 */
	public class StyleAdapter extends BaseAdapter implements EvListener.ShapeStyleThumbnailListener {
		private List<Bitmap> mBitmapList = Collections.synchronizedList(new ArrayList<Bitmap>());

		public StyleAdapter(){
			
			// The listener is registered before any preview is requested, so callbacks from
			// ILoadThumbnailPreview reach this adapter.
			EvInterface.getInterface().ISetShapeStyleThumbnailListener(this) ;
			EV.THUMBNAIL_DATA  thunb	= EvInterface.getInterface().EV().getThumbnailData() ;
			EV.TABLE_STYLE_INFO tableStyleInfo = EvInterface.getInterface().IGetTableStyleInfo() ;
			
			thunb.eThumbnailType		= 4; 
			thunb.nThemeFormatSchemeType = 2;
			// 24 is the length of both id tables, and the loop reads mStyleEngineValueList[i] for
			// each index below it.
			thunb.nThumbnailCnt = 24;
			thunb.nThumbnailDpi = EditPanelTableStyle.this.getContext().getResources().getDisplayMetrics().densityDpi;
			
			int imax = thunb.nThumbnailCnt;
			int nError = 0;
			for(int i = 0; i < imax; i++){
				thunb.nThumbnailIdx = mStyleEngineValueList[i];
				// Each preview uses the current table's option bits, so the previews show the same
				// header and banding choices as the table.
				thunb.nTableOption = tableStyleInfo.nOption;
				thunb.eStartTableStyle = mStyleEngineValueList[i];
				thunb.nWidth = 120;
				thunb.nHeight = 120;
				nError = EvInterface.getInterface().ILoadThumbnailPreview(thunb);
				// engine refused the request: rebuild the adapter a second later
				if(nError == -262){
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run()
						{
							mStyleGridView.setAdapter(new StyleAdapter()) ;
							
						}
					}, 1000);
					// Stops requesting further previews; the replacement adapter registers itself
					// again and starts over from the first id.
					break;
				}
			}
		}
		
		@Override
		public void OnDrawPreviewThumbnail(int nEventType, int nThumbnailIdx,int nWidth, int nHeight, Bitmap.Config bmConfig, int nDPI, byte[] pColorBuffer) {
			// Returns without adding anything when a size is zero, allocation runs out of memory
			// or no pixel buffer arrived, so that preview gets no cell.
			Bitmap drawUI = null;
			if(nWidth!=0 && nHeight!=0)
				try{
					drawUI = Bitmap.createBitmap(nWidth, nHeight, bmConfig);
				}catch(OutOfMemoryError  e){
					return;
				}
			if(pColorBuffer==null || drawUI==null){
				return;
			}
			
			// The buffer is copied as it is, so it must hold nWidth by nHeight pixels in
			// bmConfig's layout.
			drawUI.copyPixelsFromBuffer(ByteBuffer.wrap(pColorBuffer));
			CMLog.e("StyleThumbnailManager","nThumbnailIdx " + nThumbnailIdx + "  nEventType " +nEventType);
			mBitmapList.add(drawUI);
		}

		@Override
		public Bitmap OnGetThumbnailPreviewBitmap(int nEventType,int nThumbnailIdx, int nWidth, int nHeight) {
			// Hands the engine an empty RGB_565 bitmap to draw into and adds it to the list at
			// once, so it appears in the grid with whatever the engine draws.
			Bitmap bm = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
			mBitmapList.add(bm);
			return bm;
		}

		
		@Override
		public int getCount() {
			return mBitmapList.size() ; 
		}

		@Override
		public Integer getItem(int position) {
			// Items are just positions; onItemClick looks up the style id in
			// mStyleEngineValueList.
			return position ;
		}

		@Override
		public long getItemId(int position) {
			return position ;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView ;
			// The layout is inflated and its background set only for new views; recycled views
			// keep theirs and only get a new image.
			if(convertView == null) {
				v = LayoutInflater.from(EditPanelTableStyle.this.getContext()).inflate(R.layout.panel_edit_table_style_item, null) ;
				v.setBackgroundResource(GUIStyleInfo.getPanelItemBGRes(mStyleType));
			}
			((ImageView)v.findViewById(R.id.style)).setImageBitmap(mBitmapList.get(position)) ;
			return v ;
		}

	}



}

/*
 * Drives a table-format edit panel with fill color, border line, border buttons and arrange
 * sections, and sends the user's choices to TableAPI. onDoInflate builds the widgets and sets
 * mFirstEntry to -1. onPostInflate attaches a Handler to both border button groups. Each cmdUI
 * then reads the current border state through getBorderProperty and refreshes the widgets: initUI
 * runs on the first pass, and the lighter refresh path runs after that. Border changes go through
 * a Handler message, then getBorderButtonMask, then setBorderStyleOn or setBorderStyleOff, and the
 * button selection is rebuilt from the engine afterwards. mLineDashStyle, mLineColor and
 * mLineWidth hold the line choices between listener callbacks and border clicks.
 */
package com.privenex.branovex6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.kit.CommonPanelColor;
import com.privenex.branovex6.panel.kit.PanelButtonImage;
import com.privenex.branovex6.panel.kit.PanelKitArrange;
import com.privenex.branovex6.panel.kit.PanelLineButton;
import com.privenex.branovex6.panel.kit.PanelLineTableButton;

public class EditPanelTableFormat extends EditPanelContentBase implements LocaleChangeListener, E.EV_BORDER_STYLE{
	
	final private String LOG_TAG = "EditPanelTableFormat";
	
	/**
	 * These are used as msg.what values: addHandler registers each button group with one of them,
	 * and the switch in mHandler tells the groups apart by it.
	 */
	private final int TYPE_BORDER1 = 0;
	private final int TYPE_BORDER2 = 1;
	
	/**
	 * The mask 15 is bits 1|2|4|8, and 48 is bits 16|32; getBorderButtonMask returns the same
	 * values for categories 2 and 3.
	 */
	private final int EV_BORDER_OUTSIDE = 15;
	private final int EV_BORDER_INSIDE 	= 48;
		
	private final int SLIDE_BORDER_STYLE_START = 30;
	
	private CommonPanelColor 	mFillColorSelection;
	private PanelLineTableButton 	mLine;
	private PanelButtonImage 	mTableBorder01;
	private PanelButtonImage 	mTableBorder02;
	
	private PanelKitArrange 	mArrange;
	
	private TextView mTextAnchorFill 	= null;
	private TextView mTextAnchorLine 	= null;
	private TextView mTextAnchorBorder 	= null;
	private TextView mTextAnchorArrange = null;
	
	/**
	 * Set to -1 on inflate so that the first cmdUI runs the full initUI; after that it is 0.
	 */
	private int mFirstEntry;
	private int mDocType = -1;
	
	private int mLineWidth = 1;
	/**
	 * -16777216 is the default line color value, and onClickLineType and onClickLineColor restore
	 * it when the color is 0.
	 */
	private long mLineColor = -16777216L;
	/**
	 * A value of 0 means no dash style has been picked yet; onClickLineType and the refresh paths
	 * test for this value.
	 */
	private int mLineDashStyle = 0;
	
	private EV.GUI_BORDER_EVENT mBorderEvent;
	
	public Handler mHandler;
	
	public EditPanelTableFormat(DocumentFragment fragment, EditPanelCommand Cmd, boolean bIsTablet) {
		super(fragment, Cmd, R.layout.panel_edit_table_format);
		// The document type is read once here, and every later branch on mDocType relies on this
		// cached value.
		mDocType = fragment.getDocInfo().getDocType();
	}
	
	private void initUI(){
		mBorderEvent = getBorderProperty();
		updateBorderButton(false, mBorderEvent.nBorderMask);
		
		if(2 == mDocType) {
			mFillColorSelection.setColor(mBorderEvent.nCellColor.nColor, false);
			
			if( mLine != null ){
				mLine.updateLineColor(mBorderEvent.nBorderLeftColor.nColor);
				// The engine's style code is turned into a list index, and -1 (an unknown code)
				// clears the style and sets the line color to 0.
				int nType = getBorderLineStyleIndex(mBorderEvent.nBorderStyle);
				if(-1 ==  nType) {
					mLine.clearLineStyle();
					mLine.updateLineColor(0);
				} else
					mLine.updateLineStyle(nType);
				// The engine width is divided by 20 for the widget, so 20 gives 1.0 and 30 gives
				// 1.5.
				mLine.updateLineWidth(mBorderEvent.nBorderWidth / 20.f);
			}
			mTextAnchorArrange.setVisibility(View.GONE);
			mArrange.setVisibility(View.GONE);
			// This path casts the fragment to SheetEditorFragment, so doc type 2 must only occur
			// with that fragment.
			setSheetBorderEnabled();
		}
		else
			updateControls();
	}
	
	private void  setSheetBorderEnabled() {
		// These four buttons are first re-enabled so that a range selection undoes the disabling
		// left by an earlier single-cell selection.
		mTableBorder01.setButtonEnable(0, true);
		mTableBorder01.setButtonEnable(2, true);
		mTableBorder02.setButtonEnable(2, true);
		mTableBorder02.setButtonEnable(3, true);
		if(((SheetEditorFragment)mFragment).IsSingleCell() || ((SheetEditorFragment)mFragment).IsSingleMergeCell()) { //cell 한개 선택했을 때 전체 테두리, 모든 테두리 비활성화
			mTableBorder01.setButtonEnable(0, false);
			mTableBorder01.setButtonEnable(2, false);
			mTableBorder02.setButtonEnable(2, false);
			mTableBorder02.setButtonEnable(3, false);
		}
	}
	
	private void updateBorderButton(boolean getBorder, int nBorderMask) {
		// When getBorder is true, the engine is read again and the nBorderMask argument is
		// ignored, which is why the handler passes 0.
		if(getBorder) {
			mBorderEvent = getBorderProperty();
			nBorderMask = mBorderEvent.nBorderMask;
		}
		
		// slide border outline disable.
		if(mFragment.getDocInfo().getDocExtType() == 16) {
			boolean bMode = true;
			// A fresh getBorderProperty call is made here, separate from mBorderEvent; any value
			// other than 1 disables the listed buttons.
			if( getBorderProperty().bBorderOutlineEnabled != 1 ){
				bMode = false;
			}

			mTableBorder01.setButtonEnable(0, bMode);
			mTableBorder01.setButtonEnable(1, bMode);
			mTableBorder01.setButtonEnable(2, bMode);
			mTableBorder01.setButtonEnable(4, bMode);
			mTableBorder01.setButtonEnable(5, bMode);
			
			mTableBorder02.setButtonEnable(0, bMode);
			mTableBorder02.setButtonEnable(1, bMode);
		}
		
		// Both groups are cleared first, so only the bits of the current mask stay selected, and a
		// mask of 0 leaves nothing selected.
		mTableBorder01.clearSelection();
		mTableBorder02.clearSelection();
		
		if( nBorderMask == 0)
			return;
		
		// single border bits
		if( IsBitSetted(nBorderMask, 2) )
			mTableBorder01.setSelection(4);
		if( IsBitSetted(nBorderMask, 8) )
			mTableBorder01.setSelection(5);
		if( IsBitSetted(nBorderMask, 1) )
			mTableBorder02.setSelection(0);
		if( IsBitSetted(nBorderMask, 4) )
			mTableBorder02.setSelection(1);
		
		if( IsBitSetted(nBorderMask, 32) )
			mTableBorder02.setSelection(2);
		if( IsBitSetted(nBorderMask, 16) )
			mTableBorder02.setSelection(3);
		
		if( IsBitSetted(nBorderMask, 64) )
			mTableBorder02.setSelection(4);
		if( IsBitSetted(nBorderMask, 128) )
			mTableBorder02.setSelection(5);
		
		
		// combined border masks
		if( IsBitSetted(nBorderMask, 63) )
			mTableBorder01.setSelection(0);
		if( IsBitSetted(nBorderMask, EV_BORDER_OUTSIDE) )
			mTableBorder01.setSelection(1);
		if( IsBitSetted(nBorderMask, EV_BORDER_INSIDE) )
			mTableBorder01.setSelection(2);
	}
	
	/*
	 * Layer Controls
	 */
	private void updateControls() {
		// Fill
		if ( IsBitSetted(mBorderEvent.nColorMask, 65536) ) { // empty cell이면 0 전달
			mFillColorSelection.setColor(0, false);
		} else {
			mFillColorSelection.setColor( mBorderEvent.nCellColor.nColor, false);
		}
		
		// Line
		if( mLine != null ){
			// The left border color stands in for the line color of the whole selection.
			mLine.updateLineColor(mBorderEvent.nBorderLeftColor.nColor);
			
			// A color of 0 resets mLineDashStyle to 0, so the next onClickLineType updates the
			// style widget again.
			if( mBorderEvent.nBorderLeftColor.nColor == 0 )
			{
				mLine.updateLineStyle( getBorderLineStyleIndex( mLineDashStyle ) );
				
				mLineDashStyle = 0;
			}
			
			mLine.updateLineWidth( mBorderEvent.nBorderWidth / 20.f );
		}
		
		
		// Arrange 
		if( 3 == mDocType ){
			// The arrange section is shown only when doc type 3 also has object control type 4.
			if( 4 == ((EvBaseViewerFragment)mFragment).getScreenView().GetObjCtrlType() ){
				if( mArrange != null ) {
					mTextAnchorArrange.setVisibility(View.VISIBLE);
					mArrange.setVisibility(View.VISIBLE);
				}
			}
			else{
				if( mArrange != null ) {
					mTextAnchorArrange.setVisibility(View.GONE);
					mArrange.setVisibility(View.GONE);
				}
			}
		} else if(mFragment.getDocInfo().getDocExtType() == 29) {
			mTableBorder02.setButtonEnable(4, false);
			mTableBorder02.setButtonEnable(5, false);
			mTextAnchorArrange.setVisibility(View.GONE);
			mArrange.setVisibility(View.GONE);
		}
		
		// Arrange refreshes only while it is visible, so hidden panels do not query object state.
		if( mArrange != null && mArrange.getVisibility() == View.VISIBLE ) {
			mArrange.cmdUI();
		}
			
	}

	@Override
	public void cmdUI() {
		// Before post-inflate the widgets and the handler do not exist yet, so a refresh would
		// fail.
		if(!this.alreadyPostInflated)
			return;	
		if( mFirstEntry == -1 ){
			initUI();
			mFirstEntry = 0;
		}		
		else
		{
			mBorderEvent = getBorderProperty();
			updateBorderButton( false, mBorderEvent.nBorderMask );
			
			if(2 == mDocType) {
				mFillColorSelection.setColor(mBorderEvent.nCellColor.nColor, false);
				
				if( mLine != null ){
					mLine.updateLineColor(mBorderEvent.nBorderLeftColor.nColor);
					// On later passes the sheet style comes from the last chosen mLineDashStyle
					// rather than from nBorderStyle in the engine.
					mLine.updateLineStyle(getBorderLineStyleIndex(mLineDashStyle));				
				}
				setSheetBorderEnabled();
			}
			else
				updateControls();
		}
	}
	
	public EV.GUI_BORDER_EVENT getBorderProperty(){
		return EvInterface.getInterface().IGetBorderProperty();
	}
	
	@Override
	public void onDoInflate() {
		super.onDoInflate();
		mFirstEntry = -1;
		// Fill
		mFillColorSelection = (CommonPanelColor)inflatedLayout.findViewById(R.id.fontColorSelection);
		mFillColorSelection.setStyleType(mStyleType);
		
		// The fill type chosen here is what updateByColorPicker compares nType against, so it
		// decides which picker results apply to the fill.
		if (2 == mDocType) {
			mFillColorSelection.setType(14);
		} else {
			mFillColorSelection.setType(12);
		}
		
		// Every color change in the widget is written straight to the table through TableAPI.
		mFillColorSelection.setOnChangeColorHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				long nColor = mFillColorSelection.getColor();
				TableAPI.getInstance().setFillColor(nColor);
				return true;
			}
		});

		// Line
		mLine = (PanelLineTableButton)inflatedLayout.findViewById(R.id.tableLine);
		mLine.setStyleType(mStyleType);
		if(2 == mDocType) {
			mLine.initLayer(mFragment, 7, 26, 15, false, false, false);
		} else {
			mLine.initLayer(mFragment, 7, 27, 13, true, false, false);
		}
		mLine.setPanelLineButtonListener(mLineButtonListener);
		
		// Table border
		mTableBorder01 = (PanelButtonImage)inflatedLayout.findViewById(R.id.table_border01);
		mTableBorder01.setStyleType(mStyleType);
		mTableBorder01.initImage(6, false, R.array.table_border_01);
		mTableBorder02 = (PanelButtonImage)inflatedLayout.findViewById(R.id.table_border02);
		mTableBorder02.setStyleType(mStyleType);
		if(2 == mFragment.getDocInfo().getDocType()) {
			// With doc type 2, group 02 has 4 buttons and setButtonLeft(6) is called; the other
			// types use 6 buttons.
			mTableBorder02.initImage(4, false, R.array.table_border_02_sheet, true);
			mTableBorder02.setButtonLeft(6);
		}
		else
			mTableBorder02.initImage(6, false, R.array.table_border_02, true);
			
		mTableBorder01.clearSelection();
		mTableBorder02.clearSelection();			

		inflatedLayout.findViewById(R.id.anchor_arrange).setVisibility(View.VISIBLE);
		// Arrange
		mArrange =  (PanelKitArrange)inflatedLayout.findViewById(R.id.imageFormatArrange);
		mArrange.setStyleType(mStyleType);
		mArrange.initLayer(mFragment, mCmd, 7);
		
		mTextAnchorFill 	= (TextView)inflatedLayout.findViewById(R.id.anchor_fill) ;
		mTextAnchorLine 	= (TextView)inflatedLayout.findViewById(R.id.anchor_line) ;
		mTextAnchorBorder 	= (TextView)inflatedLayout.findViewById(R.id.anchor_border) ;
		mTextAnchorArrange 	= (TextView)inflatedLayout.findViewById(R.id.anchor_arrange) ;
		
		mEditScrollView.addSubTitle(mTextAnchorFill);
		mEditScrollView.addSubTitle(mTextAnchorLine);
		mEditScrollView.addSubTitle(mTextAnchorBorder);
		mEditScrollView.addSubTitle(mTextAnchorArrange);
	}
	
	@Override
	public void onLocaleChanged() {
		// The anchor TextViews are assigned in onDoInflate, so without this guard setText would
		// hit null fields.
		if(!this.alreadyPostInflated) return;
		
		super.onLocaleChanged();
		
		if(mFillColorSelection != null)
			mFillColorSelection.onLocaleChanged();
		
		if( mLine != null )
			mLine.onLocaleChanged();
		
		if( mArrange != null )
			mArrange.onLocaleChanged();
		
		mTextAnchorFill.setText(R.string.dm_fill);
		mTextAnchorLine.setText(R.string.dm_line);
		mTextAnchorBorder.setText(R.string.dm_border);
		mTextAnchorArrange.setText(R.string.dm_arrange);

	}
	@Override
	public void onPostInflate() {
		super.onPostInflate();
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// arg1 is a 1-based category for getBorderButtonMask, and arg2 equal to 1 means
				// the button was turned on.
				int nIdx = msg.arg1;
				int nCategory = nIdx - 1;
				boolean bIsOn = msg.arg2==1?true:false;
				switch( msg.what )
				{
					case TYPE_BORDER1:
					{
						// Category 3 is nIdx 4, whose mask is 255 (all eight bits), so it always
						// turns borders off whatever the on state is.
						if( nCategory == 3) // clears every border
						{	
							mTableBorder01.clearSelection();
							mTableBorder02.clearSelection();
							setBorderStyleOff(nIdx);
						}
						else if(bIsOn)
							setBorderStyleOn( nIdx );
						else
							setBorderStyleOff( nIdx );
						
						// The buttons are rebuilt from the engine after the change, so the
						// selection reflects what the engine applied.
						updateBorderButton(true, 0);
					} break;
					
					case TYPE_BORDER2:
					{
						// Group 02 is offset by 6 into categories 7 to 12; for example, arg1 1
						// becomes 7, which is mask 1, and that matches setSelection(0) for bit 1.
						if(bIsOn)
							setBorderStyleOn( nIdx + 6 );
						else
							setBorderStyleOff( nIdx + 6 );
						
						updateBorderButton(true, 0);
					} break;
				}
			}
		};
		
		mTableBorder01.addHandler(mHandler, TYPE_BORDER1);
		mTableBorder02.addHandler(mHandler, TYPE_BORDER2);
		
		mLine.postInflate();
		mArrange.postInflate();
	}
	
	public void setBorderStyleOff(int Index) {
		TableAPI.getInstance().setBorderStyleOff(getBorderButtonMask(Index));
	}
	
	public void setBorderStyleOn( int Index )
	{
		int nStyleIndex = getBorderButtonMask( Index );
		// Color and width are read back from the line widget at click time, so these values
		// replace what the listener callbacks stored.
		mLineColor = mLine.getLineColor();
		mLineWidth = mLine.getLineWidth();
		TableAPI.getInstance().setBorderStyleOn(nStyleIndex, mLineDashStyle, mLineColor, mLineWidth);
	}
	
	public PanelLineButton.PanelLineButtonListener mLineButtonListener = new PanelLineButton.PanelLineButtonListener() {
		@Override
		public void onClickLineWidth(int width) {
			CMLog.d(LOG_TAG, "onClickLineWidth : " + width);
			mLineWidth = width;
		}
		
		@Override
		public void onClickLineType(int type) {
			CMLog.d(LOG_TAG, "onClickLineType : " + type);
			
			// For doc type 2 the panel type is mapped to an engine code whose
			// getBorderLineStyleIndex is type minus 1; for example, type 2 gives 7, which gives
			// index 1. Unlisted types give 1.
			int nValue = 1;		
			int tempType = type;
			
			if(2 == mDocType) {
				switch (type) {
					case 2 :
						nValue = 7;
						break;
					case 3 :
						nValue = 4;
						break;
					case 4 :
						nValue = 3;
						break;
					case 5 :
						nValue = 9;
						break;
					case 6 :
						nValue = 11;
						break;
					case 7 :
						nValue = 12;
						break;
					case 8 :
						nValue = 10;
						break;	
					case 9 :
						nValue = 8;
						break;
					case 10 :
						nValue = 2;
						break;
					case 11 :
						nValue = 5;
						break;
					case 12 :
						nValue = 6;
						break;
					case 13 :
						nValue = 13;
						break;
					default :
						nValue = 1;
						break;
				}
			}else if(1 == mDocType ||
					3 == mDocType){
				
				// For doc type 3 the code is offset by SLIDE_BORDER_STYLE_START, so type 2 is sent
				// as 32.
				if(mDocType == 3)
					tempType += SLIDE_BORDER_STYLE_START;
				// When checkWord2007 is true and the resulting code is 2, buttons 4 and 5 of group
				// 02 are disabled; any other case enables them again.
				if( TableAPI.getInstance().checkWord2007() && tempType == 2)
				{
					mTableBorder02.setButtonEnable(4, false);
					mTableBorder02.setButtonEnable(5, false);
				}
				else
				{
					mTableBorder02.setButtonEnable(4, true);
					mTableBorder02.setButtonEnable(5, true);
				}
				nValue = tempType; 
			}
			
			// The style widget is updated only while no dash style is stored; the offset is
			// removed first, so for doc type 3, type 2 gives 32, which gives code 2 and index 9.
			if( mLineDashStyle == 0 )
				mLine.updateLineStyle( getBorderLineStyleIndex(nValue-SLIDE_BORDER_STYLE_START) );
			
			// A zero stored color is swapped for the default value, so a border applied next is
			// not drawn with color 0.
			if( mLineColor == 0 )
				mLine.updateLineColor( -16777216L );
			
			mLineDashStyle = nValue;
		}
		
		@Override
		public void onClickLineStart(int start) {
			CMLog.d(LOG_TAG, "onClickLineStart : " + start);
		}
		
		@Override
		public void onClickLineEnd(int end) {
			CMLog.d(LOG_TAG, "onClickLineEnd : " + end);
		}
		
		@Override
		public void onClickLineColor(long color) {
			CMLog.d(LOG_TAG, "onClickLineColor : " + color);
			// A color of 0 also resets the dash style, and the stored color falls back to the
			// default value.
			if( 0 == color )
			{
				mLineDashStyle 	= 0;
				mLineColor 		= -16777216L;
			}
			else
			{
				mLineColor = color;
			}
		}
		
		@Override
		public void onClickAllOpactiy(int opacity) {
			CMLog.d(LOG_TAG, "onClickAllOpactiy : " + opacity);
		}
		
		@Override
		public void onClickLineOpacity(int opacity) {
			CMLog.d(LOG_TAG, "onClickLineOpacity : " + opacity);
		}
	};
	
	public void updateByColorPicker( boolean isRecent, int nType, int nColor )
	{
		// The recent-color list is refreshed before the color is applied to the fill and to the
		// line widget.
		if( isRecent )
			mFillColorSelection.updateRecentColor();
		
		if( nType == mFillColorSelection.getType() )
			mFillColorSelection.setColor(nColor, true);	
		
		if( mLine != null )
			mLine.updateByColorPicker(isRecent, nType, nColor);	
	}
	
	
	private boolean IsBitSetted(int target, int bit)
	{
		// This is true only when every bit in bit is set in target; for example, (15, 48) is false
		// and (63, 48) is true.
		return (target&bit) == bit ? true:false;
	}
	
	private int getBorderButtonMask(int category) {
		// Categories are 1-based: 1 gives 63, 2 gives 15, 3 gives 48 and 4 gives 255, 5 to 12 give
		// single bits, and any other value gives mask 0.
		int nIdx = category - 1;

		// Maps a 1-based border button index to its border mask
		int nMask = 0;
		switch( nIdx )
		{
			case 0: nMask = 63; 	break;
			case 1: nMask = 15;	break;
			case 2: nMask = 48;	break;
			case 3: nMask = 255; 	break;
			
			case 4: nMask = 2;	break;
			case 5: nMask = 8;	break;
			case 6: nMask = 1;	break;
			case 7: nMask = 4;	break;
			case 8: nMask = 32; break;
			case 9: nMask = 16; break;
			case 10: nMask = 64; break;
			case 11: nMask = 128; break;
		}
		return nMask;
	}
	
	private int getBorderLineStyleIndex( int nCode )
	{
		// Engine style codes 1 to 13 map to list positions, and any other code, including 0,
		// returns -1.
		int nIndex = -1;
		switch ( nCode ) {
		case 1: 	nIndex = 0; break;
		case 2: 	nIndex = 9; break;
		case 3:		nIndex = 3; break;
		case 4:		nIndex = 2; break;
		case 5:		nIndex = 10; break;
		case 6:		nIndex = 11; break;
		case 7:		nIndex = 1; break;
		case 8:		nIndex = 8; break;
		case 9:		nIndex = 4; break;
		case 10:	nIndex = 7; break;
		case 11:	nIndex = 5; break;
		case 12:	nIndex = 6; break;
		case 13:	nIndex = 12; break;
		default:
			nIndex = -1;
		}
		
		return nIndex;
	}
}

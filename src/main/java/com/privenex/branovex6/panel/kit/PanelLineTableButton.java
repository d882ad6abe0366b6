/*
 * Drives the line style panel's four groups of line type buttons as one flat 1-based line type
 * index, and keeps the color and width controls in step with the chosen type. A button press
 * arrives in HandlerMessageLineType with a handler id from 4 to 7 that names its group. The
 * group's selection is set, the flat position is built by adding the button counts of earlier
 * groups, and setStyle reports that position to the listener, restores a previous color and
 * reapplies the previous width. getLineTypeIndex and the two setLineTypeIndex overloads convert
 * between the flat index and the per-group selections. When the width wheel mLineWidth exists, the
 * flat index also chooses which border widths the wheel offers.
 */
package com.privenex.branovex6.panel.kit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.WheelButtonOutlineCustom;

import java.util.ArrayList;

public class PanelLineTableButton extends PanelLineButton implements EvBaseE.EV_LINE_TYPE {

    /**
     * Candidate border widths, declared from smallest to largest; getWordLineTypeWidthList hands
     * out subsets of them in this same order.
     */
    final private int BORDER_LINE_WIDTH_QUATER_INTEGER                		= 25;
    final private int BORDER_LINE_WIDTH_HALF_INTEGER            			= 50;
    final private int BORDER_LINE_WIDTH_THREE_QUATER_INTEGER            	= 75;
    final private int BORDER_LINE_WIDTH_ONE_INTEGER                   		= 100;
    final private int BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER         		= 150;
    final private int BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER  	 		= 225;
    final private int BORDER_LINE_WIDTH_THREE_INTEGER                 		= 300;
    final private int BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER        		= 450;
    final private int BORDER_LINE_WIDTH_SIX_INTEGER                   		= 600;
    
	/**
	 * Assigned by initLineTypeLayout only for document type 1 in panel types 5, 7 and 12; setStyle
	 * skips the wheel update while it is null.
	 */
	public WheelButtonOutlineCustom mLineWidth;
	public PanelLineTableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    // Allowed border widths for the given word line type
    private ArrayList<Integer> getWordLineTypeWidthList(int nType)
    {
    	ArrayList<Integer> lineWidthList = new ArrayList<Integer>();
    	// Types that are not listed, including 0, fall through and return an empty list, which
    	// makes onWheelWidthUpdate leave the wheel untouched. Every list keeps the ascending order
    	// of the constants, so its first entry is the smallest allowed width.
    	switch(nType)
    	{
    		case 1:
    		case 2:
    		case 3:
    		case 4:
    		case 5:
    		case 6:
    		case 12:
    		case 13:
    		case 15:
    		case 16:
    		case 17:
    		case 23:
    		case 24:
    		{
    			lineWidthList.add(BORDER_LINE_WIDTH_QUATER_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_HALF_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_THREE_QUATER_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_ONE_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_SIX_INTEGER);
    			break;
    		}
    			
    		case 7:
    		case 8:
    		{
    			lineWidthList.add(BORDER_LINE_WIDTH_QUATER_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_HALF_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_THREE_QUATER_INTEGER);    			
    			lineWidthList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
    			break;
    		}
    			
    		case 9:
    		case 10:
    		case 11:
    		{
    			lineWidthList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_SIX_INTEGER);
    			break;
    		}
    		
    		case 14:
    		{
    			lineWidthList.add(BORDER_LINE_WIDTH_QUATER_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_HALF_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_THREE_QUATER_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_ONE_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER);
    			break;
    		}
    		
    		case 18: //blip_doubleWave
    		case 19:	//blip_doubleLine
    		{
    			lineWidthList.add(BORDER_LINE_WIDTH_THREE_QUATER_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
    			break;
    		}
    			
    		case 20:
    		{
    			lineWidthList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
    			break;
    		}
    			
    		case 21:	//closeLine
    		case 22:	//openLine
    		{
    			lineWidthList.add(BORDER_LINE_WIDTH_THREE_QUATER_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER);
    			lineWidthList.add(BORDER_LINE_WIDTH_SIX_INTEGER);
    			break;
    		}
    	}
    	return lineWidthList;
    }
    
    /**
     * Offers the widths allowed for lineType on the wheel and selects lineWidth if it is among
     * them, or the smallest allowed width if not. For example, type 7 with width 100 offers 25 to
     * 300 without 100, so 25 is selected.
     */
    private void onWheelWidthUpdate(int lineType, int lineWidth)
    {
    	ArrayList<Integer>widthList = null;
    	
		widthList = getWordLineTypeWidthList(lineType);				
		if(widthList == null || widthList.size() == 0)
			return;
		
		// -1 works as the "not found" marker because every listed width is positive.
		int selectItem = -1;
		int listsize = widthList.size();
		for(int i=0; i < listsize; i++)
		{
			int width = widthList.get(i);
			if( width == lineWidth ){
				selectItem = width;
				break;
			}
		}
		
		if( selectItem == -1 )
			selectItem = widthList.get(0);
		
		mLineWidth.updateData(widthList, selectItem);
    }
	
	/**
	 * Handler ids 4 to 7 come from addHandler in initLineTypeLayout and name groups mType1 to
	 * mType4, and nLineIndex is 1-based within that group. The flat position adds the button
	 * counts of earlier groups: with 5 buttons in mType1, id 5 and nLineIndex 2 give setStyle(7).
	 * Any other id still calls setStyle, with the bare nLineIndex.
	 */
	@Override
	public void HandlerMessageLineType( int nType, int nLineIndex ) {
		int index = 0;
		if ( nType == 4 ) {
			setLineTypeIndex(false, 0, 1, nLineIndex);
		} else if ( nType == 5 ) {
			setLineTypeIndex(false, 0, 2, nLineIndex);
			index = 0 + mType1.getButtonCount();
		} else if ( nType == 6 ) {
			setLineTypeIndex(false, 0, 3, nLineIndex);
			index = 0 + mType1.getButtonCount() + mType2.getButtonCount();
		} else if ( nType == 7 ) {
			setLineTypeIndex(false, 0, 4, nLineIndex);
			index = 0 + mType1.getButtonCount() + mType2.getButtonCount() + mType3.getButtonCount();
		}
		
		setStyle(nLineIndex+index);
	}
	
	/**
	 * Inverse of the flat numbering: the first group holding a selection wins, and its 0-based
	 * selection is made 1-based and offset by the earlier groups' counts. With nothing selected it
	 * reports 1, the first type of mType1.
	 */
	@Override
	public int getLineTypeIndex() {
		int index = 0;
		if( -1 == mType1.getSelection() && -1 == mType2.getSelection() && 
				-1 == mType3.getSelection() && -1 == mType4.getSelection()) { 
			index = 1; // type1
		}else if( -1 != mType1.getSelection() ) {
			index = mType1.getSelection()+1; // type1 ordinal 때문에
		} else if( -1 != mType2.getSelection() ) {
			index = mType2.getSelection()+1 + mType1.getButtonCount();
		} else if( -1 != mType3.getSelection() ) {
			index = mType3.getSelection()+1 + mType1.getButtonCount() + mType2.getButtonCount();
		} else if( -1 != mType4.getSelection() ) {
			index = mType4.getSelection()+1 + mType1.getButtonCount() + mType2.getButtonCount() + mType3.getButtonCount();
		}
		
		return index;
	}
	
	/**
	 * Only panel types 5, 7 and 12 get this layout, and document type 2 hands over to the
	 * parent's. Document type 1 fills all four groups (20 types) and finds the width wheel, while
	 * type 3 fills only the first two (10 types). For panel types 7 and 12, the first type, opaque
	 * black and a width of 0.01 are preset.
	 */
	@Override
	public void initLineTypeLayout() {
		if( mPanelType == 5 || mPanelType == 7 ||
				mPanelType == 12) {
			//layout
			mType1 = (PanelButtonImage) findViewById(R.id.lineType1);
			mType2 = (PanelButtonImage) findViewById(R.id.lineType2);
			mType3 = (PanelButtonImage) findViewById(R.id.lineType3);
			mType4 = (PanelButtonImage) findViewById(R.id.lineType4);
			
			mType1.setStyleType(mStyleType);
			mType2.setStyleType(mStyleType);
			mType3.setStyleType(mStyleType);
			mType4.setStyleType(mStyleType);
			
			// The four group fields are already assigned here, even when document type 2 then
			// returns to the parent's layout.
			switch (mFragment.getDocInfo().getDocType())
			{
				case 1:
					mLineWidth = (WheelButtonOutlineCustom)findViewById(R.id.lineWidthSpin);
					mType1.initImage(5, false, R.array.array_line_type_word_1);
					mType2.initImage(5, false, R.array.array_line_type_word_2);
					mType3.initImage(5, false, R.array.array_line_type_word_3);
					mType3.setVisibility(View.VISIBLE);
					mType4.initImage(5, false, R.array.array_line_type_word_4);
					mType4.setVisibility(View.VISIBLE);
					
					mLineTypeCount = 20;
					break;
				case 2:
					super.initLineTypeLayout();
					return;
				case 3:
					mType1.initImage(5, false, R.array.array_line_type_slide_1);
					mType2.initImage(5, false, R.array.array_line_type_slide_2);
					
					mLineTypeCount = 10;
					break;	
				default:
					break;
			}
			
			// These ids are what HandlerMessageLineType matches to tell which group was pressed.
			mType1.addHandler(mHandler, 4);
			mType2.addHandler(mHandler, 5);
			mType3.addHandler(mHandler, 6);
			mType4.addHandler(mHandler, 7);
			
			if( mPanelType == 7 || mPanelType == 12 ) {
				setLineTypeIndex(1);
				mColor.setColor(0xff000000, false);
				
				if( mWidthSpin != null ) {
					mWidthSpin.setData(0.01f, false);
				}
			}
		} else {
			super.initLineTypeLayout();
		}
	}
	
	/**
	 * With bClear and a zero color, the current flat index is saved before all groups are cleared.
	 * With bClear and any other color, that saved index is restored, but only if no group holds a
	 * selection. Without bClear, the groups are cleared and button nLineIndex-1 of group nType (1
	 * to 4) is selected; any other nType leaves none selected.
	 */
	@Override
	public void setLineTypeIndex(boolean bClear, long lColor, int nType, int nLineIndex) {
		if(bClear) {
			if(0 == lColor) {
				// mOldLineTypeIndex 에 저장
				if( -1 == mType1.getSelection() && -1 == mType2.getSelection() && 
						-1 == mType3.getSelection() && -1 == mType4.getSelection()) { 
					mOldLineTypeIndex = 1; // type1
				}else if( -1 != mType1.getSelection() ) {
					mOldLineTypeIndex = mType1.getSelection()+1; // type1 ordinal 때문에
				} else if( -1 != mType2.getSelection() ) {
					mOldLineTypeIndex = mType2.getSelection()+1 + mType1.getButtonCount();
				} else if( -1 != mType3.getSelection() ) {
					mOldLineTypeIndex = mType3.getSelection()+1 + mType1.getButtonCount() + mType2.getButtonCount();
				} else if( -1 != mType4.getSelection() ) {
					mOldLineTypeIndex = mType4.getSelection()+1 + mType1.getButtonCount() + mType2.getButtonCount() + mType3.getButtonCount();
				}
				
				mType1.clearSelection();
				mType2.clearSelection();
				mType3.clearSelection();
				mType4.clearSelection();
			} else {
				if( -1 == mType1.getSelection() && -1 == mType2.getSelection() && 
						-1 == mType3.getSelection() && -1 == mType4.getSelection()) { 
					setLineTypeIndex(mOldLineTypeIndex);
				}
			}
		} else {
			mType1.clearSelection();
			mType2.clearSelection();
			mType3.clearSelection();
			mType4.clearSelection();
			
			if( 1 == nType ) {
				mType1.setSelection(nLineIndex-1);
			} else if( 2 == nType ) {
				mType2.setSelection(nLineIndex-1);
			} else if( 3 == nType ) {
				mType3.setSelection(nLineIndex-1);
			} else if( 4 == nType ) {
				mType4.setSelection(nLineIndex-1);
			}
		}
	}
	
	/**
	 * position is the flat 1-based type index, and the listener hears of it first. If the color
	 * control holds 0, its previous color is restored, and the engine's line color is changed only
	 * when its selector is 1 and its solid color differs from that previous color. With no
	 * previous color to restore, cmdUI is called with its second flag set instead.
	 */
	@Override
	public void setStyle(int position) {
		// press
		if(mListener != null) {
			mListener.onClickLineType(position);
			cmdUI(false, false, true, false, false);
		}

		// press style
		// color이 없으면, prev 적용
		if( mColor.getColor() == 0 ) {
			if( mColor.getPrevColor() != 0 ) {
				mColor.setColor(mColor.getPrevColor(), false);
				
				EV.SHAPE_LINE_COLOR nlineColor = (EV.SHAPE_LINE_COLOR)EvShapeInterfaceUtil.getShapeInfo( 4 ).get(4);
				if(nlineColor.nLineColorSelector == 1 && (int)nlineColor.nSolidColor.nColor != mColor.getPrevColor() && 
						mColor.getPrevColor() != 0 ) {
					setLineColor(0, mColor.getPrevColor());
				}
			} else {
				cmdUI(false, true, false, false, false);
			}
		}
		
    	if(mWidthSpin != null) {
			mWidthSpin.setUIEnable(true);
			// position doubles as the line type for getWordLineTypeWidthList, so flat index 7 gets
			// type 7's list of widths.
			if( mLineWidth != null )
				onWheelWidthUpdate(position, mWidthSpin.getPrevData());
			
			// press width -> width 적용
            setLineWidth(mWidthSpin.getPrevData());
    	}
	}
	
	/**
	 * A position of 0 leaves every group cleared. Otherwise position is made 0-based and walked
	 * through the groups' cumulative button counts: with 5 buttons per group, position 7 becomes 6
	 * and selects button 1 of mType2.
	 */
	@Override
	public void setLineTypeIndex(int position) {
		mType1.clearSelection();
		mType2.clearSelection();
		mType3.clearSelection();
		mType4.clearSelection();
		
		if( position == 0 ) {

		} else {
			position--;
			if( position < mType1.getButtonCount() ) {
				mType1.setSelection(position);
			} else if( position < mType1.getButtonCount()+mType2.getButtonCount() ) {
				mType2.setSelection(position - mType1.getButtonCount());
			} else if( position < mType1.getButtonCount()+mType2.getButtonCount()+mType3.getButtonCount() ) {
				mType3.setSelection(position - mType1.getButtonCount() - mType2.getButtonCount());
			} else if( position < mType1.getButtonCount()+mType2.getButtonCount()+mType3.getButtonCount()+mType3.getButtonCount() ) {
				mType4.setSelection(position - mType1.getButtonCount() - mType2.getButtonCount() - mType3.getButtonCount());
			}
		}
	}
}

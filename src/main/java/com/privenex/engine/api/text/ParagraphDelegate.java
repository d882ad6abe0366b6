/*
 * Reads and writes paragraph formatting through the engine interface inherited from BaseEngineAPI,
 * choosing between spreadsheet-cell calls and paragraph or text-box calls by getDocType(). Reads
 * go through updateParaInfo, which turns engine numeric codes into TextAPI enums inside the one
 * ParaInfo object handed to the constructor. Most setters funnel into SetParaMask with a single
 * mask bit and only the matching argument filled in. Vertical alignment, text flow, cell alignment
 * and numbering use their own engine calls.
 */
package com.privenex.engine.api.text;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

/**
 * 
 * 문단 정렬, 줄 간격, 여백, 텍스트 방향 등 문단에 관련된 API 를 구현한 Delegate 클래스
 */
public class ParagraphDelegate extends BaseEngineAPI implements E {	
	
	/**
	 * Shared result object, filled in place by updateParaInfo and returned as-is by getParaInfo,
	 * so every caller holding it sees the latest refresh.
	 */
	public TextAPI.ParaInfo mParaInfo;
	
	public ParagraphDelegate(TextAPI.ParaInfo paraInfo) {
		mParaInfo = paraInfo;
	}
	
	/**
	 * Starts from the editor's current attribute record, overwrites every field with the
	 * arguments, then applies it; callers pick the attribute through a_MaskAtt, e.g. 64 with
	 * a_LeftMargineValue for the left margin, and pass 0 for the rest.
	 */
	private void SetParaMask(int a_MaskAtt,int a_VAlign,int a_HAlign,int a_LeftMargineValue,int a_RightMarginValue,int a_FirstLineType
			,int a_FirstLineValue,int a_LineSpace,double a_LineSpaceValue,int a_ParaTopValue,int a_ParaBottomValue,int a_Bidi,int a_Flow, boolean bUndo)
	{
	    EV.PARAATT_INFO oInfo0	= mEvInterface.IGetParaAttInfo_Editor();
	    oInfo0.a_MaskAtt		= a_MaskAtt;
	    oInfo0.a_VAlign		=  a_VAlign;
	    oInfo0.a_HAlign		=  a_HAlign;
	    oInfo0.a_LeftMargineValue		=  a_LeftMargineValue;
	    oInfo0.a_RightMarginValue		=  a_RightMarginValue;
	    oInfo0.a_FirstLineType		=  a_FirstLineType;
	    oInfo0.a_FirstLineValue		=  a_FirstLineValue;
	    oInfo0.a_LineSpace		=  a_LineSpace;
	    oInfo0.a_LineSpaceValue		=  a_LineSpaceValue;
	    oInfo0.a_ParaTopValue		=  a_ParaTopValue;
	    oInfo0.a_ParaBottomValue		=  a_ParaBottomValue;
	    oInfo0.a_Bidi		=  a_Bidi;	
	    oInfo0.a_Flow		=  a_Flow;	
	    
	    // The engine record takes the undo flag as an int, 1 to record undo and 0 not to.
	    if( bUndo ) {
	    	oInfo0.a_Undo = 1;
	    } else {
	    	oInfo0.a_Undo = 0;
	    }
	    
	    mEvInterface.ISetParaAttribute(oInfo0);
	}
	
	/**
	 * Only alignment, bidi direction and text flow are refreshed here; a code outside the listed
	 * cases leaves the previous enum value in mParaInfo untouched.
	 */
	private void updateParaInfo() {
				
		EV.PARAATT_INFO oInfo	= mEvInterface.IGetParaAttInfo_Editor();
		EV.TEXT_FLOW oInfo1	= mEvInterface.IGetTextFlowInfo();
		
		// Doc type 2 is the spreadsheet case: cell vertical alignment arrives as 5, 6 or 7 in
		// a_VAlign, and horizontal has no JUSTIFY or DISTRIBUTE.
		switch ( getDocType() ) {
			case 2:		// spreadsheet
				switch (oInfo.a_VAlign) {
					case 5:
						mParaInfo.oVAlignInfo = TextAPI.PARA_ALIGN.TOP;
						break;
					case 6:
						mParaInfo.oVAlignInfo = TextAPI.PARA_ALIGN.MIDDLE;
						break;
					case 7:
						mParaInfo.oVAlignInfo = TextAPI.PARA_ALIGN.BOTTOM;
						break;
				}
				
				switch (oInfo.a_HAlign) {
					case 0:
						mParaInfo.oHAlignInfo = TextAPI.PARA_ALIGN.LEFT;
						break;
					case 1:
						mParaInfo.oHAlignInfo = TextAPI.PARA_ALIGN.CENTER;
						break;
					case 2:
						mParaInfo.oHAlignInfo = TextAPI.PARA_ALIGN.RIGHT;
						break;
				}

				break;	
			default:

				switch (oInfo.a_HAlign) {
					case 0:
						mParaInfo.oHAlignInfo = TextAPI.PARA_ALIGN.LEFT;
						break;
					case 1:
						mParaInfo.oHAlignInfo = TextAPI.PARA_ALIGN.CENTER;
						break;
					case 2:
						mParaInfo.oHAlignInfo = TextAPI.PARA_ALIGN.RIGHT;
						break;
					case 3:
						mParaInfo.oHAlignInfo = TextAPI.PARA_ALIGN.JUSTIFY;
						break;
					case 4:
						mParaInfo.oHAlignInfo = TextAPI.PARA_ALIGN.DISTRIBUTE;
						break;
				}
				
				// Outside spreadsheets, vertical alignment is read from the text-box info, using
				// the same 0/1/2 codes that setParaAlign writes to nVertiAlign.
				EV.SHAPE_TEXTBOX oSheetInfo	= mEvInterface.IGetShapeTextBoxInfo();
				switch (oSheetInfo.nVertiAlign) {
					case 0:
						mParaInfo.oVAlignInfo = TextAPI.PARA_ALIGN.TOP;
						break;
					case 1:
						mParaInfo.oVAlignInfo = TextAPI.PARA_ALIGN.MIDDLE;
						break;
					case 2:
						mParaInfo.oVAlignInfo = TextAPI.PARA_ALIGN.BOTTOM;
						break;
				}
				break;
		}
		
		// Bidi and text flow share the PARA_TEXTFLOW enum but land in separate fields, so one call
		// can report both.
		switch (oInfo.a_Bidi) {
			case 0:
				mParaInfo.oBIDIInfo = TextAPI.PARA_TEXTFLOW.BIDI_LTR;
				break;
			case 1:
				mParaInfo.oBIDIInfo = TextAPI.PARA_TEXTFLOW.BIDI_RTL;
				break;
		}
		
		// Codes 0 to 6 match the values setTextDirection passes to ISetTextFlow, so a value
		// written there reads back as the same enum.
		switch (oInfo1.nTextFlow) {
			case 0x0:
				mParaInfo.oTextflowInfo = TextAPI.PARA_TEXTFLOW.GARO;
				break;
			case 0x1:
				mParaInfo.oTextflowInfo = TextAPI.PARA_TEXTFLOW.GARO_ROTATE;
				break;
			case 0x2:
				mParaInfo.oTextflowInfo = TextAPI.PARA_TEXTFLOW.SERO;
				break;
			case 0x3:
				mParaInfo.oTextflowInfo = TextAPI.PARA_TEXTFLOW.SERO_90;
				break;
			case 0x4:
				mParaInfo.oTextflowInfo = TextAPI.PARA_TEXTFLOW.SERO_270;
				break;
			case 0x5:
				mParaInfo.oTextflowInfo = TextAPI.PARA_TEXTFLOW.SERO_RTL;
				break;
			case 0x6:
				mParaInfo.oTextflowInfo = TextAPI.PARA_TEXTFLOW.SERO_LTR;
				break;
			default:
				break;
		}
	}
	
	/**
	 * Queries the engine on every call before returning the shared object.
	 */
	public TextAPI.ParaInfo getParaInfo() {
		
		updateParaInfo();
		
		return mParaInfo;
	}
	
	public void  setBulletNumbering(int nNumType, int nNumForm, boolean bUndo) {
		
		// Third argument is 1 here and 0 in setBulletStartNumber, where the fourth argument
		// carries the start value instead of 0.
		mEvInterface.IBulletNumbering(nNumType, nNumForm, 1, 0, 2, -16777216L, 10000);
	}
	
	public void  setBulletStartNumber(int nNumType, int nNumForm, boolean bUndo, int nValue) {
		
		// Doc type 1 sets the start value through INumberingSetValue; every other type repeats
		// IBulletNumbering with nValue.
		if( getDocType() == 1 )
			mEvInterface.INumberingSetValue( true, false, true, nValue );
		else
			mEvInterface.IBulletNumbering(nNumType, nNumForm, 0, nValue, 2, -16777216L, 10000);
	}
	
	public void  setCellWrap() { mEvInterface.ISheetWrap(true); }
	
	/**
	 * The single-value setters in this class always pass true for undo.
	 */
	public void  setFirstLineMargin(int nFirstLineValue) { SetParaMask(32, 0, 0, 0, 0, 0, nFirstLineValue, 0, 0, 0, 0, 0, 0, true); }
	
	public void  setLeftMargin(int nLeftMargin) { SetParaMask(64, 0, 0, nLeftMargin, 0, 0, 0, 0, 0, 0, 0, 0, 0, true); }
	
	public void  setLineSpacing(TextAPI.LINE_SPACING_TYPE linespaceInfo, double lineValue, boolean bUndo) {
		
		int alignValue = -1;
		
		// NONE matches no case and leaves -1, which is passed on to the engine unchanged.
		switch (linespaceInfo) {
			case PERCENTAGE:
				alignValue = 1;
				break;
			case ATLEAST:
				alignValue = 3;
				break;
			case FIX:
				alignValue = 2;
				break;
			case MULTIPLE:
				alignValue = 4;
				break;
		}
		
		// Mask 24 applies the spacing type and its value together, e.g. MULTIPLE with 1.5 sends
		// a_LineSpace 4 and a_LineSpaceValue 1.5.
		SetParaMask(24, 0, 0, 0, 0, 0, 0, alignValue, lineValue, 0, 0, 0, 0, bUndo);
	}
	
	public void  setParaAfter(int nParaAfter) { SetParaMask(4096, 0, 0, 0, 0, 0, 0, 0, 0, 0, nParaAfter, 0, 0, true); }
	
	public void  setParaAlign(TextAPI.PARA_ALIGN alignInfo, boolean bUndo) {

		boolean isCellAlign = false;
		boolean isHAlign = false;
		int docType = getDocType();
		
		int align = -1;
		int vAlign = -1;

		// Spreadsheet horizontal codes run one higher than paragraph codes (LEFT is 1 here, 0
		// below), while vertical codes are 0 to 2 in both.
		if( docType == 2 )
		{
			isCellAlign = true;
			
			switch (alignInfo) {
				case LEFT:
					isHAlign = true;
					align = 1;
					break;
				case CENTER:
					isHAlign = true;
					align = 2;
					break;
				case RIGHT:
					isHAlign = true;
					align = 3;
					break;
				case TOP:
					isHAlign = false;
					align = 0;
					break;
				case MIDDLE:
					isHAlign = false;
					align = 1;
					break;
				case BOTTOM:
					isHAlign = false;
					align = 2;
					break;
				default:
					isHAlign = true;
					align = -1;
					break;
			}

		}
		else
		{
			isCellAlign = false;

			switch (alignInfo) {
				case LEFT:
					isHAlign = true;
					align = 0;
					break;
				case CENTER:
					isHAlign = true;
					align = 1;
					break;
				case RIGHT:
					isHAlign = true;
					align = 2;
					break;
				case TOP:
					isHAlign = false;
					align = 0;
					break;
				case MIDDLE:
					isHAlign = false;
					align = 1;
					break;
				case BOTTOM:
					isHAlign = false;
					align = 2;
					break;
				case JUSTIFY:
					isHAlign = true;
					align = 3;
					break;
				case DISTRIBUTE:
					isHAlign = true;
					align = 4;
					break;
				default:
					isHAlign = true;
					align = -1;
					break;
			}
			
		}

		// ISheetSetAlignment takes both axes at once, so the axis not being changed is read from
		// the cell's current format and converted; an unrecognised format value becomes -1.
		// Example: CENTER on a cell whose vertical value is 270 calls ISheetSetAlignment(2, 1, 0,
		// true).
		if (isCellAlign) {
			
			// keep the cell's current alignment on the other axis
			if (isHAlign) {
				switch ( mEvInterface.IGetFormatInfo().wVerticalAlignment ) {
					case 269:
						vAlign = 0;
						break;
					case 270:
						vAlign = 1;
						break;
					case 271:
						vAlign = 2;
						break;
					default:
						vAlign = -1;
				}
				mEvInterface.ISheetSetAlignment(align, vAlign, 0, true);
			} else {
				int hAlign;
				switch ( mEvInterface.IGetFormatInfo().wHorizontalAlignment ) {
					case 265:
						hAlign = 1;
						break;
					case 266:
						hAlign = 2;
						break;
					case 267:
						hAlign = 3;
						break;
					default:
						hAlign = -1;
				}
				mEvInterface.ISheetSetAlignment(hAlign, align, 0, true);
			}
			
		} else {
			if (isHAlign)
				SetParaMask(1, 0, align, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, bUndo);
			else {
				// Non-cell vertical alignment belongs to the text box rather than the paragraph,
				// so it is read, changed and written back through the shape map under the same
				// key.
				Hashtable<Integer, Object> oMap = EvShapeInterfaceUtil.getShapeInfo(65536);
				
				EV.SHAPE_TEXTBOX oSheetInfo = (EV.SHAPE_TEXTBOX)oMap.get(65536);
				
				// Set the modify mask before writing back, alongside the new vertical value.
				oSheetInfo.nModifyMask = 1;
				oSheetInfo.nVertiAlign = align;
				oMap.put(65536, oSheetInfo);
				EvShapeInterfaceUtil.setShapeInfo(oMap, bUndo);
			}
		}
	}

	public void  setParaBefore(int nParaBefore) { SetParaMask(2048, 0, 0, 0, 0, 0, 0, 0, 0, nParaBefore, 0, 0, 0, true); }
	
	public void  setParaIndentation(int nIndentValue) { mEvInterface.IIndentation(nIndentValue); }
	
	public void  setRightMargin(int nRightMargin) { SetParaMask(128, 0, 0, 0, nRightMargin, 0, 0, 0, 0, 0, 0, 0, 0, true); }
	
	public void  setTextDirection(TextAPI.PARA_TEXTFLOW textflowInfo) {
		
		boolean isBIDI = false;
		int Align = -1;

		// Bidi values go to the paragraph's a_Bidi field; the rest are text-flow codes 0 to 6.
		// NONE matches no case, so it takes the text-flow path with -1.
		switch (textflowInfo) {
			case BIDI_LTR:
				isBIDI = true;
				Align = 0;
				break;
			case BIDI_RTL:
				isBIDI = true;
				Align = 1;
				break;
			case GARO:
				isBIDI = false;
				Align = 0x0;
				break;
			case GARO_ROTATE:
				isBIDI = false;
				Align = 0x1;
				break;
			case SERO:
				isBIDI = false;
				Align = 0x2;
				break;
			case SERO_90:
				isBIDI = false; 
				Align = 0x3;
				break;
			case SERO_270:
				isBIDI = false; 
				Align = 0x4;
				break;
			case SERO_RTL:
				isBIDI = false;
				Align = 0x5;
				break;
			case SERO_LTR:
				isBIDI = false;
				Align = 0x6;
				break;
		}
		
		// Mask 8192 (1024*8) selects the bidi field in SetParaMask.
		if (isBIDI)
			SetParaMask(1024*8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, Align, 0, true);
		else	
			mEvInterface.ISetTextFlow(1, Align, 3);
	}
	
}

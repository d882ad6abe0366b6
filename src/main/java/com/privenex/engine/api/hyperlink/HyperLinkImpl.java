/*
 * Connects the hyperlink API to the document engine. getHyperLinkInfo reads the current link from
 * the engine, turns its numeric link type into one of the enums, and caches the result in one
 * reused HyperLinkInfo. Each setter fills the engine's shared hyperlink editor object and passes
 * it back. Document type 2 (spreadsheet) uses the sheet-specific engine calls, and every other
 * type uses the generic ones. A SLIDE_GOTO_PAGE jump in runHyperLinkInSlide reads its page from
 * the cached info, so getHyperLinkInfo must have run first.
 */
package com.privenex.engine.api.hyperlink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

public class HyperLinkImpl extends HyperLinkAPI implements E {

	/**
	 * Created lazily by getHyperLinkInfo and reused afterwards; it stays null until that method
	 * runs.
	 */
	private HyperLinkInfo mHyperLinkInfo;
	
	public HyperLinkImpl(){
		
	}

	@Override
	public HyperLinkInfo getHyperLinkInfo() {
		
		if( mHyperLinkInfo == null )
			mHyperLinkInfo = new HyperLinkInfo();

		// Both branches below overwrite this editor value, so only the result of the engine query
		// is used.
		EV.HYPER_LINK_EDITOR hyperLinkInfo = mEvInterface.EV().getHyperLinkEditor();
		
		int docType = getDocType();
		// 2: spreadsheet
		if( docType == 2 ) {

			hyperLinkInfo = mEvInterface.IGetSheetHyperLinkInfo();
			
			if( hyperLinkInfo == null)
				return null;
			
			
			// Only codes 0, 1, 3, 7, 15, 31, 32 and 64 are mapped. Any other code, for example 2,
			// leaves oSheetLinkType as an earlier call set it, or NONE on the first call.
			// SHEETCELL is never assigned here.
			switch (hyperLinkInfo.nLinkType) {
				case 0:
					mHyperLinkInfo.oSheetLinkType = SHEET_LINKTYPE.NONE;
					break;
				case 1:
					mHyperLinkInfo.oSheetLinkType = SHEET_LINKTYPE.FILE;
					break;
				case 3:
					mHyperLinkInfo.oSheetLinkType = SHEET_LINKTYPE.URL;
					break;
				case 7:
					mHyperLinkInfo.oSheetLinkType = SHEET_LINKTYPE.UNC;
					break;
				case 15:
					mHyperLinkInfo.oSheetLinkType = SHEET_LINKTYPE.MAIL;
					break;
				case 31:
					mHyperLinkInfo.oSheetLinkType = SHEET_LINKTYPE.PHONE;
					break;
				case 32:
					mHyperLinkInfo.oSheetLinkType = SHEET_LINKTYPE.CURBOOK;
					break;
				case 64:
					mHyperLinkInfo.oSheetLinkType = SHEET_LINKTYPE.NEWBOOK;
					break;
			}
			
		} else {
			hyperLinkInfo = mEvInterface.IGetHyperLinkInfo(false,0,0);
			
			if( hyperLinkInfo == null )
				return null;
			
			
			// This is the reverse of the table in setSlideLink. Code 11, or any other unlisted
			// value, leaves oWSLinkType unchanged from the previous call.
			switch (hyperLinkInfo.nLinkType) {
			case 0:
				mHyperLinkInfo.oWSLinkType = WS_LINKTYPE.START_DOC;
				break;
			case 1:
				mHyperLinkInfo.oWSLinkType = WS_LINKTYPE.BOOKMARK;
				break;
			case 2:
				mHyperLinkInfo.oWSLinkType = WS_LINKTYPE.URL;
				break;
			case 3:
				mHyperLinkInfo.oWSLinkType = WS_LINKTYPE.EMAIL;
				break;
			case 4:
				mHyperLinkInfo.oWSLinkType = WS_LINKTYPE.MEMO;
				break;
			case 5:
				mHyperLinkInfo.oWSLinkType = WS_LINKTYPE.FIRST_PAGE;
				break;
			case 6:
				mHyperLinkInfo.oWSLinkType = WS_LINKTYPE.LAST_PAGE;
				break;
			case 7:
				mHyperLinkInfo.oWSLinkType = WS_LINKTYPE.NEXT_PAGE;
				break;
			case 8:
				mHyperLinkInfo.oWSLinkType = WS_LINKTYPE.PREV_PAGE;
				break;
			case 9:
				mHyperLinkInfo.oWSLinkType = WS_LINKTYPE.SLIDE_GOTO_PAGE;
				break;
			case 10:
				mHyperLinkInfo.oWSLinkType = WS_LINKTYPE.CUSTOM_SHOW;
				break;
			case 12:
				mHyperLinkInfo.oWSLinkType = WS_LINKTYPE.HEADING;
				break;
			case 100:
				mHyperLinkInfo.oWSLinkType = WS_LINKTYPE.REMOVE;
				break;
			}
			
			
		}
	
		
		// These fields are copied for both document types, so the sheet fields are also filled for
		// slides and the page number for sheets.
		mHyperLinkInfo.bHLinkUsed = hyperLinkInfo.bUse;
		mHyperLinkInfo.bAutoHyper = hyperLinkInfo.bAutoHyper;
		mHyperLinkInfo.szHyperText = hyperLinkInfo.szHyperText;
		mHyperLinkInfo.szHyperLink = hyperLinkInfo.szHyperLink;
		mHyperLinkInfo.nPageNum = hyperLinkInfo.nPageNum;
		
		mHyperLinkInfo.nSheet = hyperLinkInfo.nSheet;
		mHyperLinkInfo.szHyperCell = hyperLinkInfo.szHyperCell;
		
		// The same object is returned on every call, so a reference a caller kept from an earlier
		// call changes when this method runs again.
		return mHyperLinkInfo;
	}


	@Override
	public boolean getHyperLinkInfo_Enable() {
		boolean ret = false;
		// This queries only the generic engine call, even when the document is a spreadsheet.
		EV.HYPER_LINK_EDITOR hyperLinkInfo = mEvInterface.IGetHyperLinkInfo(false, 0, 0);
		if(hyperLinkInfo != null)
			ret = true;
		return ret;
	}
	
	@Override
	public void runHyperLinkInSheetCell() {
		mEvInterface.ISheetHyperLinkRun();
	}
	
	
	@Override
	public void runHyperLinkInSlide(WS_LINKTYPE linktype, int nPageNum) {
		switch (linktype) {
		case FIRST_PAGE:
			/*Slide Move*/
			EditAPI.getInstance().setMovePage( EditAPI.PAGE_MOVE_TYPE.FIRST, 0);		
			break;
			
		case LAST_PAGE:
			/*Slide Move*/
			EditAPI.getInstance().setMovePage( EditAPI.PAGE_MOVE_TYPE.LAST, 0);		
			break;
			
		case NEXT_PAGE:
			/*Slide Move*/
			EditAPI.getInstance().setMovePage( EditAPI.PAGE_MOVE_TYPE.NEXT, 0);		
			break;
			
		case PREV_PAGE:
			/*Slide Move*/
			EditAPI.getInstance().setMovePage( EditAPI.PAGE_MOVE_TYPE.PREV, 0);		
			break;
			
		case SLIDE_GOTO_PAGE:
			/*Slide Move*/
			EditAPI.getInstance().setMovePage( EditAPI.PAGE_MOVE_TYPE.SETPAGE, mHyperLinkInfo.nPageNum);		
			break;

		default:
			break;
		}
	}
	
	@Override
	public void runHyperlink(Context context, String sHyperlink)
	{
		// Returns silently when the model turns hyperlinks off.
		if(CMModelDefine.B.USE_HYPERLINK() == false)
			return;
		
		// With the external-browser setting, the raw string is handed to the SDK's listener and no
		// activity is started here.
		if (B2BConfig.USE_ExternalBrowser()){
			InterfaceManager.getInstance().getSdkInterface().mIUserHyperLink.setHyperlinkInfo(sHyperlink);
		}else{
			int nColonIndex = sHyperlink.indexOf(":");
			String sValidHyperlink = sHyperlink;
			// lower-case only the protocol part, if there is one
			if (nColonIndex >= 0) {
				String sProtocol = sHyperlink.substring(0, nColonIndex).toLowerCase();
				String sAddress = sHyperlink.substring(nColonIndex);

				sValidHyperlink = sProtocol + sAddress;
			}

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sValidHyperlink));
			// The activity starts only if some activity can handle the intent. Otherwise nothing
			// happens and no error is raised.
			if (intent.resolveActivity(context.getPackageManager()) != null)
				context.startActivity(intent);
		}
	}
	
	@Override
	public void setBookMark(String szHyperText, String szHyperCell, int nSheet) {
		
		// The engine's editor object is changed in place and then handed back to the engine.
		EV.HYPER_LINK_EDITOR hyperLinkInfo = mEvInterface.EV().getHyperLinkEditor();
		hyperLinkInfo.szHyperText = szHyperText;

		int docType = getDocType();
		if( docType == 2 ) {
			hyperLinkInfo.nSheet = nSheet;
			hyperLinkInfo.szHyperCell = szHyperCell;
			// A sheet bookmark points at a cell and sheet number, so the link text is cleared.
			hyperLinkInfo.szHyperLink = null;
			mEvInterface.ISetSheetHyperLinkInfo(hyperLinkInfo);
			
		} else {
			// Code 1 is what getHyperLinkInfo reads as BOOKMARK. Outside sheets, szHyperCell
			// carries the link text.
			hyperLinkInfo.nLinkType = 1;			
			hyperLinkInfo.nRunType = 1;
			hyperLinkInfo.szHyperLink = szHyperCell;
			mEvInterface.ISetHyperLinkInfo(hyperLinkInfo);
			
			
		}
	}
	
	@Override
	public void setLinkDelete() {
		
		EV.HYPER_LINK_EDITOR hyperLinkInfo = mEvInterface.EV().getHyperLinkEditor();
		hyperLinkInfo.szHyperLink = "";
		
		int docType = getDocType();
		if( docType == 2 ) {
			// Sheets use a dedicated removal call. Other documents send code 100, which reads back
			// as REMOVE.
			mEvInterface.ISheetRemoveHyperlink((short) 1);
		} else {
			hyperLinkInfo.nLinkTypeMouseOver = 100;
			hyperLinkInfo.nLinkType = 100;
			hyperLinkInfo.nRunType = 3;
			
			mEvInterface.ISetHyperLinkInfo(hyperLinkInfo);
			
			
		}
	}
	
	@Override
	public void setSlideLink(String szHyperText, WS_LINKTYPE linktype, int nPageNum) {
		int nLinkType = 0;
		
		// The codes match the read-side table, for example SLIDE_GOTO_PAGE to 9 and REMOVE to 100.
		switch (linktype) {
		case START_DOC:
			nLinkType = 0;
			break;
			
		case BOOKMARK:
			nLinkType = 1;
			break;
			
		case URL:
			nLinkType = 2;
			break;
			
		case EMAIL:
			nLinkType = 3;
			break;
			
		case MEMO:
			nLinkType = 4;
			break;
			
		case HEADING:
			nLinkType = 12;
			break;
			
		case FIRST_PAGE:
			nLinkType = 5;
			break;
			
		case LAST_PAGE:
			nLinkType = 6;
			break;
			
		case NEXT_PAGE:
			nLinkType = 7;
			break;
			
		case PREV_PAGE:
			nLinkType = 8;
			break;
			
		case SLIDE_GOTO_PAGE:
			nLinkType = 9;
			break;
			
		case CUSTOM_SHOW:
			nLinkType = 10;
			break;
			
		case REMOVE:
			nLinkType = 100;
			break;
			
		}
		
		EV.HYPER_LINK_EDITOR hyperLinkInfo = mEvInterface.EV().getHyperLinkEditor();
		hyperLinkInfo.szHyperText = szHyperText;
		// Slide links carry no URL; the target is the link type plus nPageNum.
		hyperLinkInfo.szHyperLink = "";
		hyperLinkInfo.nPageNum = nPageNum;
		hyperLinkInfo.nLinkType = nLinkType;
		
		hyperLinkInfo.nRunType = 1;
				
		mEvInterface.ISetHyperLinkInfo(hyperLinkInfo);
	}
	
	@Override
	public void setURLHyperLink(String szHyperText, String szHyperLink) {
		
		EV.HYPER_LINK_EDITOR hyperLinkInfo = mEvInterface.EV().getHyperLinkEditor();
		hyperLinkInfo.szHyperLink = szHyperLink;
		hyperLinkInfo.szHyperText = szHyperText;
		
		int docType = getDocType();
		if( docType == 2 ) {
			
			// On a sheet, code 3 reads back as SHEET_LINKTYPE.URL. Other documents use code 2,
			// which reads back as WS_LINKTYPE.URL, so the same kind of link has a different code
			// for each document type.
			hyperLinkInfo.nLinkType = 3;
			mEvInterface.ISetSheetHyperLinkInfo(hyperLinkInfo);
			
		} else {
			hyperLinkInfo.nLinkType = 2;
			hyperLinkInfo.nRunType = 1;

			mEvInterface.ISetHyperLinkInfo(hyperLinkInfo);
			
		}
	}
}

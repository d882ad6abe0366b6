/*
 * Opens the insert or edit hyperlink screen for the current selection. onStart stores the object,
 * document and extension types passed in, then calls OnInsertHyperlinkActivity. That method asks
 * the engine for the current hyperlink info and picks a full activity on phones or a dialog
 * otherwise. It fills the Intent with a mode and link fields chosen by document type, object type
 * and caret state. Common extras are added last. The same phone check then decides whether the
 * Intent is started for a result or handed to the fragment's dialog host, with request code 20 on
 * both paths.
 */
package com.privenex.document.function.insert;

import android.content.Intent;
import android.text.TextUtils;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.InsertHyperlinkDialog;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.IhHyperlinkView;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.hyperlink.InsertHyperlinkActivity;
import com.privenex.util.Utils;

public class IhHyperlinkEdit extends IhHyperlinkView {

	public IhHyperlinkEdit(DocumentFragment fragment) {
		super(fragment);
	}
	
	/**
	 * Expects at least three Integer arguments, in the order object type, document type, extension
	 * type; fewer throws, and a null element throws on unboxing. mHyperLinkInfo is filled here,
	 * but OnInsertHyperlinkActivity queries HyperLinkAPI again on its own.
	 */
	@Override
	public boolean onStart(Object... param) {
		mode = 24;
		mObjType = (Integer)param[0];
		mDocType = (Integer)param[1];
    	mDocExtType = (Integer)param[2];
    	
    	mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
    	
    	if (mode == 24)
    		OnInsertHyperlinkActivity();
		
		return true;
	}

	@Override
	public void onResult(Intent data) {
	}

	@Override
	public void onFinalize() {
	}
	
	/** 하이퍼링크 대화상자 열기 */
    public void OnInsertHyperlinkActivity(){
    	Intent intentDialog;
		// The same phone test is repeated at the end to choose how the Intent is launched, so the
		// two checks must stay in step: InsertHyperlinkActivity is started directly, while
		// InsertHyperlinkDialog goes through the fragment's dialog host.
		if (Utils.isPhone( mFragment.getApplicationContext())) {
			intentDialog = new Intent(mFragment.getActivity(), InsertHyperlinkActivity.class);
		} else {
			intentDialog = new Intent(mFragment.getActivity(), InsertHyperlinkDialog.class);
		}
    	
    	// Stays "insert_hyperlink" unless a branch below loads an existing link; it is passed only
    	// on the dialog path.
    	String tag = "insert_hyperlink";
		if (mDocType == 2) {
			// 1. Get Cell Info.
			HyperLinkAPI.HyperLinkInfo linkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
			// Any non-null info whose sheet link type is not NONE counts as an existing link,
			// which selects mode 3 or 4 instead of 0 or 1.
			boolean bHyperLink = (linkInfo != null && linkInfo.oSheetLinkType != HyperLinkAPI.SHEET_LINKTYPE.NONE );
		
			// 2. According to selected object, retrieve the proper data.
			int nMode;
			switch (mObjType) {
				case 1:
					if (bHyperLink) {
						// Links into the same workbook are sent as a sheet index plus the cell
						// part of szHyperCell; every other link type is sent as its text and URL.
						if(linkInfo.oSheetLinkType == HyperLinkAPI.SHEET_LINKTYPE.SHEETCELL || linkInfo.oSheetLinkType == HyperLinkAPI.SHEET_LINKTYPE.CURBOOK) {
							String szCellNumber = getCellName( linkInfo.szHyperCell );
							intentDialog.putExtra("hyperlink_string_text", linkInfo.szHyperText);
							intentDialog.putExtra("hyperlink_int_bookmark_info_1", linkInfo.nSheet);
							intentDialog.putExtra("hyperlink_string_bookmark_info_2", szCellNumber);	//Cell 번호가 들어 가야 한다.
						} else {
							intentDialog.putExtra("hyperlink_string_text", linkInfo.szHyperText);
							intentDialog.putExtra("hyperlink_string_url", linkInfo.szHyperLink );
						}
						nMode = 3;
					} else {
						// With no link, the current cell text seeds the dialog's display text.
						intentDialog.putExtra("hyperlink_string_text", mFragment.getCellText());
						nMode = 0;
					}
					intentDialog.putExtra("hyperlink_int_mode", nMode);
					break;
				case 5:
				case 6:
				case 7:
				case 8:
				case 18:
					// These object types get the same link data as case 1 but no display text, and
					// use mode 4 or 1.
					nMode = bHyperLink ? 4 : 1;
					if (bHyperLink)
					{
						if( linkInfo.oSheetLinkType == HyperLinkAPI.SHEET_LINKTYPE.SHEETCELL || 
							linkInfo.oSheetLinkType == HyperLinkAPI.SHEET_LINKTYPE.CURBOOK)
						{
							String szCellNumber = getCellName( linkInfo.szHyperCell );
							intentDialog.putExtra("hyperlink_int_bookmark_info_1", linkInfo.nSheet);
							intentDialog.putExtra("hyperlink_string_bookmark_info_2", szCellNumber);	//Cell 번호가 들어 가야 한다.
						}
						else
						{
							intentDialog.putExtra("hyperlink_string_url", linkInfo.szHyperLink);
						}
					}
					intentDialog.putExtra("hyperlink_int_mode", nMode);
					break;
				// Other object types in the sheet branch return without opening anything.
				default:
					return;
			}
		} else {
	    	HyperLinkAPI.HyperLinkInfo linkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
	
			// Cases 0 and 3 proceed only for caret types 1 and 2.
			int nCaretType = mInterface.IGetCaretInfo_Editor().bCaret;
			
	    	// There is no default here, so unlisted object types still reach the common extras and
	    	// open the dialog with no mode extra, unlike the sheet branch, which returns.
	    	switch(mObjType)
	        {
		        case 0:
		        case 3:
		        {
		        	if( nCaretType != 1 && nCaretType != 2 )
		        		return;
		        		
	        		if( linkInfo == null || !linkInfo.bHLinkUsed )
	        		{
	        			// INSERT NEW HYPERLINK
	        			String strMartStr = "";
	        			// When the caret type is 2 and the engine reports empty link text, a
	        			// bracketed prompt from resources is shown instead of the marked text.
	        			if( nCaretType == 2 && linkInfo != null && TextUtils.isEmpty(linkInfo.szHyperText))
        				{	        				
        					strMartStr = "<<"+ mFragment.getActivity().getResources().getString(R.string.dm_hyperlink_select_from_document) +">>";
        				}
        				else
        				{
        					strMartStr = EditAPI.getInstance().getMarkingText();
        				}
	        			
	        			intentDialog.putExtra("hyperlink_string_text", strMartStr );
	        			intentDialog.putExtra("hyperlink_int_mode", 0);
					}
					else
					{
						String strSizeCheck = linkInfo.szHyperText;
						
						String strLinkCheck = linkInfo.szHyperLink;
						if( strLinkCheck != null )
						{
							strLinkCheck = strLinkCheck.toLowerCase();
						}

						// Null, empty and tel: links go to the else branch, where only
						// page-navigation link types add extras; any other such link leaves no
						// mode extra set.
						if (strLinkCheck != null && strLinkCheck.length() > 0 && !strLinkCheck.startsWith("tel:"))
						{
							// Links starting with one of these four schemes fill the URL field;
							// anything else is sent as a bookmark.
							if( strLinkCheck.startsWith("http") || strLinkCheck.startsWith("mailto") || strLinkCheck.startsWith("file") || strLinkCheck.startsWith("ftp"))
							{
								intentDialog.putExtra("hyperlink_string_url", linkInfo.szHyperLink);
							}
							else
							{
								intentDialog.putExtra("hyperlink_string_bookmark_info_2", linkInfo.szHyperLink);
							}
							
							intentDialog.putExtra("hyperlink_string_text", strSizeCheck);
							intentDialog.putExtra("hyperlink_int_mode", 3);

							// The link type is passed as its enum ordinal, so the receiver must
							// use the same WS_LINKTYPE order.
							intentDialog.putExtra("hyperlink_int_hyperlink_type", linkInfo.oWSLinkType.ordinal());
							intentDialog.putExtra("hyperlink_int_slide_num", linkInfo.nPageNum);
							if( linkInfo.bAutoHyper )
							{
								intentDialog.putExtra("hyperlink_boolean_auto", true);
							}
							else
							{
								intentDialog.putExtra("hyperlink_boolean_auto", false);
							}
							
							tag = "edit_hyperlink";
						}
						else
						{
							HyperLinkAPI.WS_LINKTYPE linkType = linkInfo.oWSLinkType;
							if( linkType == HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE ||
								linkType == HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE ||
								linkType == HyperLinkAPI.WS_LINKTYPE.LAST_PAGE ||
								linkType == HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE  ||
								linkType == HyperLinkAPI.WS_LINKTYPE.PREV_PAGE)
							{
								intentDialog.putExtra("hyperlink_int_hyperlink_type", linkType.ordinal() );
								intentDialog.putExtra("hyperlink_int_slide_num", linkInfo.nPageNum	);
								intentDialog.putExtra("hyperlink_string_text", strSizeCheck );
								intentDialog.putExtra("hyperlink_int_mode", 3);
							}
						}
					}
		        	break;
		        }
		        case 6:
		        case 7:
		        {
		        	// This case reads the caret from EvInterface.getInterface() rather than
		        	// mInterface. Caret type 0 uses mode 1 or 4. Types 1 and 2 reuse the scheme
		        	// classification of cases 0 and 3, but only when a link is already in use.
		        	int nObjCaretType = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
		        	if( nObjCaretType == 0 )
		        	{
						if( linkInfo == null || !linkInfo.bHLinkUsed )
						{
							// INSERT NEW HYPERLINK
							intentDialog.putExtra("hyperlink_int_mode", 1 );
						}else{ // edit link
							intentDialog.putExtra("hyperlink_string_url", linkInfo.szHyperLink);
							intentDialog.putExtra("hyperlink_int_mode", 4);

							intentDialog.putExtra("hyperlink_int_hyperlink_type", linkInfo.oWSLinkType.ordinal());
							intentDialog.putExtra("hyperlink_int_slide_num", linkInfo.nPageNum	);
						}
		        	}
		        	else if( (nObjCaretType == 1 || nObjCaretType == 2) && linkInfo != null && linkInfo.bHLinkUsed )
		        	{
						String strLinkCheck = linkInfo.szHyperLink;
						if( strLinkCheck != null )
							strLinkCheck = strLinkCheck.toLowerCase();
						
						if( strLinkCheck != null && strLinkCheck.length() > 0 && !strLinkCheck.startsWith("tel:") ) {
							if( strLinkCheck.startsWith("http") || strLinkCheck.startsWith("mailto") || strLinkCheck.startsWith("file") || strLinkCheck.startsWith("ftp")) {
								intentDialog.putExtra("hyperlink_string_url", linkInfo.szHyperLink);
							} else {
								intentDialog.putExtra("hyperlink_string_bookmark_info_2", linkInfo.szHyperLink);
							}
							intentDialog.putExtra("hyperlink_string_text", linkInfo.szHyperText);
							intentDialog.putExtra("hyperlink_int_mode", 3);
							intentDialog.putExtra("hyperlink_int_hyperlink_type", linkInfo.oWSLinkType.ordinal());
							intentDialog.putExtra("hyperlink_int_slide_num", linkInfo.nPageNum	);
							if( linkInfo.bAutoHyper ) {
								intentDialog.putExtra("hyperlink_boolean_auto", true);
							} else {
								intentDialog.putExtra("hyperlink_boolean_auto", false);
							}
							tag = "edit_hyperlink";
						} else {
							HyperLinkAPI.WS_LINKTYPE linkType = linkInfo.oWSLinkType;
							if( linkType == HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE ||
								linkType == HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE ||
								linkType == HyperLinkAPI.WS_LINKTYPE.LAST_PAGE ||
								linkType == HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE  ||
								linkType == HyperLinkAPI.WS_LINKTYPE.PREV_PAGE) {
								intentDialog.putExtra("hyperlink_int_hyperlink_type", linkType.ordinal());
								intentDialog.putExtra("hyperlink_int_slide_num", linkInfo.nPageNum	);
								intentDialog.putExtra("hyperlink_string_text", linkInfo.szHyperText);
								intentDialog.putExtra("hyperlink_int_mode", 3);
								// Unlike the matching branch in cases 0 and 3, a page-navigation
								// link here also switches the tag to edit.
								tag = "edit_hyperlink";
							}
						}
		        	}
		        	break;
		        }
		        case 5:
		        case 8:
		        case 10:
		        case 18:
		        {
		        	// These object types skip the caret check and choose only between mode 1 and
		        	// mode 4.
		        	if( linkInfo == null || !linkInfo.bHLinkUsed ) {
		        		// INSERT NEW HYPERLINK
		        		intentDialog.putExtra("hyperlink_int_mode", 1);
		        	} else { // edit link
		        		intentDialog.putExtra("hyperlink_string_url", linkInfo.szHyperLink);
		        		intentDialog.putExtra("hyperlink_int_mode", 4);
		        		intentDialog.putExtra("hyperlink_int_hyperlink_type", linkInfo.oWSLinkType.ordinal());
		        		intentDialog.putExtra("hyperlink_int_slide_num", linkInfo.nPageNum	);
		        	}
		        	break;
		        }
	        }
		}

    	// Added on every path that reaches this point, so the receiver can always read the
    	// document, object and extension types.
    	intentDialog.putExtra("hyperlink_int_doctype", mDocType );
    	intentDialog.putExtra("hyperlink_int_object_type", mObjType );
    	intentDialog.putExtra("hyperlink_int_exttype", mDocExtType );
    	if (Utils.isPhone( mFragment.getApplicationContext())) {
    		mFragment.startActivityForResult(intentDialog, 20);
    	} else {
    		mFragment.onDialogWithIntent(DialogViewType.INSERT_HYPERLINK, intentDialog, 20, tag);
    	}
    }

	/** 'Sheet2!B3' 형식에서 '!' 뒤의 셀 이름을 반환한다. */
	private String getCellName( String szSheetRange )
	{
		// Null or empty input gives "", and so does input without a second piece: "Sheet1!" splits
		// to one element (trailing empties are dropped) and returns "". With several '!' only the
		// second piece is kept, so "a!b!c" gives "b".
		if( TextUtils.isEmpty(szSheetRange))
			return "";
		
		String[] split = szSheetRange.split("!");
		
		if( split.length <= 1 )
			return "";
		
		return split[1];
	}
}

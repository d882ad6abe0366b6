/*
 * Builds the button list for the PDF viewer's "more" inline popup and runs the chosen button.
 * setMoreInlineMenuItems first branches on the selected object's type from mObjectProc (0, 3 or 5)
 * to add spell-check and hyperlink buttons, plus 30 and 81 for type 3. It then branches on the
 * ObjType argument (view, selection or edit) to add annotation buttons 83 and 84. Every addition
 * passes through the overridden AddButton, which drops 84 in read-only builds, and drops 83 there
 * unless the fragment has an annotation note. Excute handles 83, 84, 30, 31 and 32 by casting
 * mFragment to PdfEditorFragment and hands any other id to the superclass.
 */
package com.privenex.branovex6.common.InlineMenu;

import com.privenex.define.CMModelDefine;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.porting.B2BConfig;

public class PdfViewerMoreInlineMenu extends MoreInlineMenu {
	
	public PdfViewerMoreInlineMenu(EvBaseViewerFragment baseFragment, MainInlineMenu mainInlineMenu) {
		super(baseFragment, mainInlineMenu);
	}

	@Override
	public void setMoreInlineMenuItems(int ObjType) {		
		// buttons depend on the type of the selected object
		int docType = mObjectProc.getObjectType();
		
		switch (docType) {
		case 0:
			mObjectProc.getRectInfo();
			
			if ( CMModelDefine.B.USE_SPELL_CHECK() == true )
			{
				motionEventRect = mFragment.getMotionEventRect();
				if(motionEventRect != null) {
					// The lookup uses the top-left corner of the last touch rectangle; a null
					// result means no misspelt word there, so button 68 is not offered.
					mWrongSpell = ExternalAPI.getInstance().getWrongSpell(motionEventRect.left, motionEventRect.top);
					if(mWrongSpell != null)
					{
						AddButton(68);
					}
				}
			}				
		
			// Hyperlink info is queried only while the field is null. isHyperlink becomes true
			// even if the query returns null, which lets the type 3 and type 5 branches try the
			// query again on a later call.
			if(mHyperLinkInfo == null) {				
				mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
				isHyperlink = true;
			}
			
			if( mHyperLinkInfo != null && mHyperLinkInfo.bHLinkUsed )
			{
				if( mHyperLinkInfo.szHyperLink != null && mHyperLinkInfo.szHyperLink.length() > 0 )
				{
					// The prefix test is case-sensitive, so only these three spellings of "http"
					// pass (they also match "https"); "hTTp:" or "MAILTO:" gets no button.
					if( mHyperLinkInfo.szHyperLink.startsWith("http") ||
						mHyperLinkInfo.szHyperLink.startsWith("Http") ||
						mHyperLinkInfo.szHyperLink.startsWith("HTTP") ||
						mHyperLinkInfo.szHyperLink.startsWith("mailto:") )
					{
						AddButton(23);
						// Button 24 is offered only in edit mode and only for links whose
						// bAutoHyper flag is false.
						if(mFragment.isViewMode() == false && mHyperLinkInfo.bAutoHyper == false)
							AddButton(24);
					}
					else if( mHyperLinkInfo.szHyperLink.startsWith("tel:") ) {
						AddButton(26);
						AddButton(27);
						AddButton(28);
					}
				}
			}
			break;
		case 3:
			// In find mode only 30 and 81 can be added; the hyperlink and spell-check buttons are
			// skipped.
			if( mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND ) {
				if( !B2BConfig.isBlackBerryApp() ) {
					AddButton(30);
					AddButton(81);
				}
			} else {
				if( isHyperlink ) {
					if(mHyperLinkInfo == null) {				
						mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
						isHyperlink = true;
					}
					
					if( mHyperLinkInfo != null && mHyperLinkInfo.bHLinkUsed )
					{
						// Lowercasing makes the scheme test case-insensitive here, unlike the type
						// 0 and type 5 branches. A "tel:" link takes 26–28 instead of 23, and an
						// empty link adds nothing.
						String Url = mHyperLinkInfo.szHyperLink.toLowerCase();
						if( Url.startsWith("tel:") ) {
							AddButton(26);
							AddButton(27);
							AddButton(28);
						}
						else if( Url.length() > 0 ) {
							if( Url.startsWith("http:") || Url.startsWith("https:") ||
								Url.startsWith("file:") || Url.startsWith("mailto:") )
								AddButton(23);
							// Unlike the other branches, button 24 is also withheld when mDocType
							// is 5.
							if(mFragment.isViewMode() == false && mHyperLinkInfo.bAutoHyper == false && mDocType != 5)
								AddButton(24);
						}
					}
				}
				
				if( !B2BConfig.isBlackBerryApp() ) {
					AddButton(30);
					AddButton(81);
				}
				
				if ( CMModelDefine.B.USE_SPELL_CHECK() == true )
				{
					motionEventRect = mFragment.getMotionEventRect();
					if(motionEventRect != null) {
						mWrongSpell = ExternalAPI.getInstance().getWrongSpell(motionEventRect.left, motionEventRect.top);
						if(mWrongSpell != null)
						{
							AddButton(68);
						}
					}
				}
			}
			break;
		case 5:
			if( isHyperlink ) {
				if(mHyperLinkInfo == null) {				
					mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
					isHyperlink = true;
				}
				
				// Uses the same case-sensitive prefixes as type 0, but only runs once isHyperlink
				// has been set by an earlier pass.
				if( mHyperLinkInfo != null && mHyperLinkInfo.bHLinkUsed &&
					( mHyperLinkInfo.szHyperLink.startsWith("http") ||
					  mHyperLinkInfo.szHyperLink.startsWith("Http") ||
					  mHyperLinkInfo.szHyperLink.startsWith("HTTP") ||
					  mHyperLinkInfo.szHyperLink.startsWith("mailto:") ) )
				{
					AddButton(23);
					if(mFragment.isViewMode() == false && mHyperLinkInfo.bAutoHyper == false)
						AddButton(24);
				}
			}
			break;
		}		
			
		// These constants give ObjType its meaning; any other value adds no annotation button.
		final int IS_VIEW_MODE = 1;
		final int IS_SELECTION_STATE = 2;
		final int IS_EDIT_MODE = 3;
		switch(ObjType) {
		// View Mode일 경우에
		case IS_VIEW_MODE:
			AddButton(83);
			break;
		case IS_SELECTION_STATE:
			AddButton(83);
			// Button 84 needs an editor build and no read-only mode. AddButton repeats the
			// read-only test, so both paths agree.
			if(CMModelDefine.B.HAS_EDITOR() && !B2BConfig.USE_ReadOnly())		AddButton(84);
			break;
		// Edit Mode일 경우에
		case IS_EDIT_MODE:
			if(CMModelDefine.B.HAS_EDITOR() && !B2BConfig.USE_ReadOnly())		AddButton(84);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void addButtonofText(){
		
	}
	 
	@Override
	public void AddButton(int id)
	{
		// Filters ids before they reach the base list; ids other than 83 and 84 are always added.
		boolean addCheck = true;
		switch(id) {
		case 84:
			if(B2BConfig.USE_ReadOnly()) {
				addCheck = false;
			}
			break;
		case 83:
			if( B2BConfig.USE_ReadOnly() ) {
				// In read-only mode button 83 survives only when the fragment, which must be a
				// PdfEditorFragment, reports an annotation note.
				if(!((PdfEditorFragment)mFragment).hasAnnotationNote()) {
					addCheck = false;
				}
			}
			break;
		default :
			addCheck = true;
		}
		if (addCheck) {
			super.AddButton(id);
		}
	
	}

	@Override
	public boolean Excute(int id) {
		// Becomes true only for ids handled here; otherwise the superclass decides.
		boolean bClose = false;
		
		switch( id ) {

		case 83:
			dismiss();
			((PdfEditorFragment)mFragment).printAnnot(false);
			bClose = true;
			break;
		case 84:
			dismiss();
			((PdfEditorFragment)mFragment).annotProperties();
			bClose = true;
            break;			
		case 30:
			// For 30, 31 and 32 the action runs only when mActivity is non-null, but the popup is
			// closed in either case.
			if (mActivity != null) {
				((PdfEditorFragment)mFragment).runShare();
			}
			bClose = true;
			break;
		case 31:
			if (mActivity != null) {
				((PdfEditorFragment)mFragment).runGoogleSearch();
			}
			bClose = true;
			break;
		case 32:
			if (mActivity != null) {
				((PdfEditorFragment)mFragment).runWikipediaSearch();
			}
			bClose = true;
			break;
		}
		
		// Handled ids reset the item list with InitItem and close the base popup and mPopupMenu;
		// unhandled ids return whatever super.Excute reports.
		if(bClose == false) {
			bClose = super.Excute(id);
		} else {
			InitItem();
			super.dismiss();
			if(mPopupMenu.isShowing()) {
				mPopupMenu.dismiss();
			}
		}
		
		return bClose;
	}
}

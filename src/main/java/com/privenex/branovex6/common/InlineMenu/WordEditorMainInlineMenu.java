/*
 * Picks the buttons of the main inline menu while a Word document is being edited, using the
 * editor operation info from EvInterface: its nCaretMode chooses a branch, and its nStatusOP and
 * nStatusOPEx bit flags gate each button. In view mode, isShowEnabled and setMainInlineMenuItem
 * defer to WordViewerMainInlineMenu. Paste buttons usually need both the engine's paste flag and
 * clipboard data from the WordEditorFragment. With user paste enabled, caret mode 2 outside find
 * mode checks the secure clipboard instead. Caret mode 6 with an object selected also controls,
 * through mIsShowMoreWindow, whether the more popup may appear.
 */
package com.privenex.branovex6.common.InlineMenu;

import android.view.View;

import com.privenex.document.word.WordEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

public class WordEditorMainInlineMenu extends WordViewerMainInlineMenu {
	/**
	 * The same fragment as mFragment, cast so hasClipboardData can be called; both constructors
	 * throw ClassCastException if the fragment is not a WordEditorFragment.
	 */
	private WordEditorFragment mWordFragment;
	
	public WordEditorMainInlineMenu(EvBaseViewerFragment fragment, View view) {
		super(fragment, view);
		// Replaces the more popup set by the superclass with the editor version, passing this menu
		// as its owner; the three-argument constructor does not do this.
		mPopupMore = new WordEditorMoreInlineMenu(fragment, this);
		mWordFragment = (WordEditorFragment) fragment;
	}
	
	public WordEditorMainInlineMenu(EvBaseViewerFragment fragment, View view, BaseObjectProc objectProc) {
		super(fragment, view, objectProc);
		mWordFragment = (WordEditorFragment) fragment;
	}
	
	@Override
	public void doCut() {
		// The key processor is null-checked because the screen view may not have one, in which
		// case the method does nothing.
		if (mFragment.getScreenView().getInputOnKeyProc() != null) {
			mFragment.getScreenView().getInputOnKeyProc().updateCaretPos(true, true);
		}
	}
	
	@Override
	public void doSelectAll() {
		EditAPI.getInstance().selectAll();
		// Calls show() after selecting so the menu reappears for the new selection.
		show();
	}

	@Override
	public boolean isShowEnabled() {
		if (isViewMode() == true) {
			return super.isShowEnabled();
		} else {
			// In edit mode the menu is hidden while editing inside a textbox, except in find
			// action mode; hiding also clears mIsMemoAndHyperlink.
			if ((mFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND) && true == mFragment.IsEditInTextboxMode()) {
				mIsMemoAndHyperlink = false;
				return false;
			} else {
				return true;
			}
		}
	}
	
	@Override
	public void setMainInlineMenuItem() {
		if (isViewMode() == true) {
			super.setMainInlineMenuItem();
		} else {
			// Read once per call; every branch below tests this snapshot, so flags that change
			// later are not seen until the next call.
			EV.BWP_OP_INFO BWPOpInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			
			if(BWPOpInfo.nCaretMode == 1)
			{
				// Button 16 needs bit 0x400 of nStatusOP set and bit 0 of nStatusOPEx clear; the
				// same test recurs in caret mode 2 and for some objects in caret mode 6.
				if ((BWPOpInfo.nStatusOP & 0x400) != 0 && (BWPOpInfo.nStatusOPEx & 1) != 1) {
					AddButton(16);
				}
				
				// cut
				if((BWPOpInfo.nStatusOP & 0x800000) != 0){
					AddButton(2);
				}
				
				// copy
				if((BWPOpInfo.nStatusOP & 0x400000) != 0){
					AddButton(1);
				}
				
				// paste
				if((BWPOpInfo.nStatusOP & 0x200) != 0){
					if (mWordFragment.hasClipboardData()) {
						AddButton(4);
					}
				}
			}
			else if(BWPOpInfo.nCaretMode == 2)
			{
				// In find mode copy is always offered, while cut and paste also require the
				// fragment not to be in view mode.
				if (mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND) {
					// cut
					if(!mFragment.isViewMode() && (BWPOpInfo.nStatusOP & 0x800000) != 0){
						AddButton(2);
					}

					// copy
					AddButton(1);
					
					// paste
					if (!mFragment.isViewMode() && (BWPOpInfo.nStatusOP & 0x200) != 0) {
						if (mWordFragment.hasClipboardData()) {
							AddButton(4);
						}
					}
				} else
				{
					if ((BWPOpInfo.nStatusOP & 0x400) != 0 && (BWPOpInfo.nStatusOPEx & 1) != 1) {
						AddButton(16);
					}
					
					// Outside find mode, cut and copy are added without checking their status
					// bits.
					AddButton(2);
					
					AddButton(1);
					
					if(B2BConfig.USE_UserPasteEnable())
					{
						// With user paste enabled, only the secure clipboard content decides
						// paste, and the 0x200 flag is ignored.
						if(InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.hasContent()) 
						{
							AddButton(4);	
						}
					} else
					{
						if((BWPOpInfo.nStatusOP & 0x200) != 0){
							if (mWordFragment.hasClipboardData()) {
								AddButton(4);
							}
						}
					}
				}
			}
			else if(BWPOpInfo.nCaretMode == 4)
			{
				// cut
				if((BWPOpInfo.nStatusOP & 0x800000) != 0){
					AddButton(2);
				}
				
				// copy
				if((BWPOpInfo.nStatusOP & 0x400000) != 0){
					AddButton(1);
				}
				
				// select all
				AddButton(3);
			} else {
				// Object type 2 is tested before caret mode 6 and gets cut and copy by their
				// flags, paste on clipboard data alone, and select all.
				if(mObjectProc.getObjectType() == 2) {
					// cut
					if((BWPOpInfo.nStatusOP & 0x800000) != 0){
						AddButton(2);
					}
					
					// copy
					if((BWPOpInfo.nStatusOP & 0x400000) != 0){
						AddButton(1);
					}	
					
					// paste
					if(mWordFragment.hasClipboardData()) {
						AddButton(4);
					}
					
					// select all
					AddButton(3);
					
				} else if(BWPOpInfo.nCaretMode == 6) {
					// 일반 객체 등
					if(EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
						if(mWordFragment.hasClipboardData()) {
							AddButton(4);
						}
						
					}
					else {
						int nObjectType = mObjectProc.getObjectType();
						boolean isShowCutCopy = true;
						
						// these object types show no more window
						switch(nObjectType)
						{
						case 14:
						case 194:
						case 768:
						case 769:
						case 770:
							mIsShowMoreWindow = false;
							return;
						default:
							break;
						}
						
						// Type 19 skips cut, copy and paste but still reaches select all below.
						if(nObjectType != 19) {
							switch(nObjectType)
							{
							case 0:
							case 6:
							case 113:
							case 196:
								if ((BWPOpInfo.nStatusOP & 0x400) != 0 && (BWPOpInfo.nStatusOPEx & 1) != 1) {
									AddButton(16);
								}
								
								if(nObjectType == 113){
									// For a multi-selection, any item of a listed type suppresses
									// cut and copy; for example, with three items where the second
									// is type 19, bLine becomes true and neither is added, while
									// paste and select all are still considered.
									int nObjectCount = mObjectProc.getMultiInfo().nObjectCount;
									boolean bLine = false;
									int nItemObjectType;
									
									for(int i=0; i<nObjectCount; i++){
										nItemObjectType = mObjectProc.getMultiInfo().mMultiItems[i].nObjectType;
										
										switch(nItemObjectType)
										{
										case 14:
										case 19:
										case 768:
										case 769:
										case 770:
											bLine = true;
											break;
										}
									}
									
									if(bLine == true){
										isShowCutCopy = false;
									}
								}
								
								break;
							default:
								break;
							}
							
							if(isShowCutCopy != false){
								// cut
								if((BWPOpInfo.nStatusOP & 0x800000) != 0){
									AddButton(2);
								}
								
								// copy
								if((BWPOpInfo.nStatusOP & 0x400000) != 0){
									AddButton(1);
								}
							}
							
							// paste
							if (mWordFragment.hasClipboardData() && null != mParentView) {
								if((BWPOpInfo.nStatusOP & 0x200) != 0)
									AddButton(4);
							}
						}
						
						if(nObjectType != 0) {
							// select all
							AddButton(3);
						}
						
						// The checks below only affect the more window: type 17, and type 10 with
						// wrap type 1 and rotation disabled, return and leave it as it is;
						// otherwise a password-protected document turns it off. Types 0 and 8 skip
						// all of this.
						if(nObjectType != 0 && nObjectType != 8) {
							if(nObjectType == 17)
								return;
							
							if(nObjectType == 10) {
								if(EvInterface.getInterface().IGetTextWrapType() == 1)
									if(mObjectProc.getRectInfo().bRotationEnabled == 0)	//글자입력도 안되고 회전도 안됨.
										return;
							}
							
							if(mFragment.getDocInfo().isPassword())	{
								mIsShowMoreWindow = false;
							}
						}
					}
				}
			}
		}
	}
}

/*
 * Adds the Word viewer's extra inline-menu buttons. setMoreInlineMenuItems picks buttons by the
 * object type that mObjectProc reports. Each listed case first calls addButtonRunHyperLink, which
 * reads the hyperlink info from HyperLinkAPI when none is held and then adds buttons according to
 * the link's scheme. In case 3, further buttons are added only when marked text exists. Ids go to
 * the inherited AddButton, and Excute passes every id on to MoreInlineMenu.
 */
package com.privenex.branovex6.common.InlineMenu;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class WordViewerMoreInlineMenu extends MoreInlineMenu
{
	public WordViewerMoreInlineMenu(EvBaseViewerFragment fragment, MainInlineMenu mainInlineMenu)
	{
		super(fragment, mainInlineMenu);
	}
	
	/**
	 * Does nothing unless isHyperlink is set. The link info is fetched once and then reused for as
	 * long as mHyperLinkInfo stays non-null.
	 */
	private void addButtonRunHyperLink()
	{
		if(isHyperlink == true)
		{
			if(this.mHyperLinkInfo == null)
			{
				this.mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
				isHyperlink = true;
			}
			
			if(this.mHyperLinkInfo != null && this.mHyperLinkInfo.bHLinkUsed == true)
			{
				String url = this.mHyperLinkInfo.szHyperLink.toLowerCase();
				
				if(url.startsWith("tel:") == true)
				{
					this.AddButton(26);
					this.AddButton(27);
					this.AddButton(28);
				}
				else if(url.length() > 0)
				{
					if(url.startsWith("http:") == true || url.startsWith("https:") == true || url.startsWith("file:") == true || url.startsWith("mailto:") == true)
					{
						this.AddButton(23);
					}
					else if(this.mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK)
					{
						this.AddButton(23);
					}
				}
			}
		}
	}
	
	/**
	 * Left empty, so this class adds no text buttons through this hook.
	 */
	@Override
	public void addButtonofText()
	{
		// override
	}
	
	@Override 
	public boolean Excute(int buttonId)
	{
		return super.Excute(buttonId);
	}

	@Override
	public void setMoreInlineMenuItems(int objectType)
	{
		switch(this.mObjectProc.getObjectType())
		{
		case 0:
		case 1:
		case 2:
		case 4:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 18:
		case 96:
		case 113:
		case 196:
			addButtonRunHyperLink();
			break;
		case 3:
	
			addButtonRunHyperLink();
			
			// Only case 3 reads the marked text. Buttons 30 and 81 need non-empty text, and button
			// 29 also needs a non-FIND action mode and supportFocusTTS.
			final String selectedText = EditAPI.getInstance().getMarkingText();
			if(selectedText != null  && selectedText.length() > 0)
			{
				if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND && supportFocusTTS())
				{
					AddButton(29);
				}
				
				AddButton(30);
				
				AddButton(81);
			}
			break;
		case 5:
			
			addButtonRunHyperLink();
			AddButton(94);
			
			break;
		}
	}
	
	public void addButtonTTS() 
	{
		if(mInterface.IGetBWPOpInfo_Editor().nCaretMode == 1 && supportFocusTTS())
		{
			AddButton(29); 
		}
	}
}

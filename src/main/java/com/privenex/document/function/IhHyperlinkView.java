/*
 * Runs the hyperlink that the engine reports through HyperLinkAPI, with behaviour chosen by
 * document type. onStart unpacks object type, document type and extension type from its arguments
 * and fetches the hyperlink info once into mHyperLinkInfo, which every later method reads. In the
 * slide branch, page-navigation link types move the page through EditAPI. Any other slide link has
 * its scheme lowercased and is handed to HyperLinkAPI.runHyperlink with the fragment's activity.
 */
package com.privenex.document.function;

import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

public class IhHyperlinkView implements PhFuntionable, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_CURSOR_MODE {

	public DocumentFragment mFragment;
	public int mObjType;
	public int mDocType;
	public int mode;
	public int mDocExtType;
	public EvInterface mInterface;
	public HyperLinkAPI.HyperLinkInfo mHyperLinkInfo;


	public IhHyperlinkView(DocumentFragment fragmnet) {
		mFragment = fragmnet;
		mInterface = EvInterface.getInterface();
	}

	@Override
	public boolean onStart(Object... object) {

		// Arguments are unboxed as Integers in the order object type, document type, extension
		// type; fewer than three throws ArrayIndexOutOfBoundsException and a null or non-Integer
		// element throws.
		mObjType = (int)object[0];
		mDocType = (int)object[1];
		mDocExtType = (int)object[2];
		mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();

		// 3 takes the slide path, 1 the word path and 2 the sheet path; any other value runs
		// nothing, yet onStart still returns true.
		if(mDocType == 3)
		{
			runSlideHyperLink();
		}
		else if(mDocType == 1)
		{
			runWordHyperLink();
		}
		else if(mDocType == 2)
		{
			runSheetHyperLink();
		}

		return true;
	}

	@Override
	public void onResult(Intent intent) {

	}

	@Override
	public void onFinalize() {

	}

	public void runSlideHyperLink()
	{
		HyperLinkAPI.WS_LINKTYPE oWSLinkType = mHyperLinkInfo.oWSLinkType;

		if (isSlideLink()) {


			if (oWSLinkType == HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE) {

				// Only SLIDE_GOTO_PAGE carries a target page; the other move types pass 0 and let
				// the move type pick the page.
				EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, mHyperLinkInfo.nPageNum);

			} else if (oWSLinkType == HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE) {

				EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.FIRST,0);

			} else if (oWSLinkType == HyperLinkAPI.WS_LINKTYPE.LAST_PAGE) {

				EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.LAST,0);

			} else if (oWSLinkType == HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE) {

				EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.NEXT,0);

			} else if (oWSLinkType == HyperLinkAPI.WS_LINKTYPE.PREV_PAGE) {

				EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.PREV,0);
			}
		}
		else {

			runExternalHyperLink();
		}
	}

	/**
	 * Lists the same five link types as the chain in runSlideHyperLink, so a link that passes this
	 * check always matches one of those branches.
	 */
	private boolean isSlideLink() {

		HyperLinkAPI.WS_LINKTYPE oWSLinkType = mHyperLinkInfo.oWSLinkType;

		return (oWSLinkType == HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE			||
				oWSLinkType == HyperLinkAPI.WS_LINKTYPE.LAST_PAGE			||
				oWSLinkType == HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE			||
				oWSLinkType == HyperLinkAPI.WS_LINKTYPE.PREV_PAGE			||
				oWSLinkType == HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE );
	}

	public void runExternalHyperLink() {

		String szLink = mHyperLinkInfo.szHyperLink;
		String strLowerCase = szLink.toLowerCase();

		// 스킴 부분만 소문자로 맞춘다
		if( strLowerCase.startsWith("http:") )
		{
			szLink = szLink.substring(4);
			szLink = "http" + szLink;
		}
		else if( strLowerCase.startsWith("https:") )
		{
			szLink = szLink.substring(5);
			szLink = "https" + szLink;
		}
		else if( strLowerCase.startsWith("mailto://") )
		{
			szLink = szLink.substring(9);
			szLink = "mailto:" + szLink;
		}
		else if( strLowerCase.startsWith("mailto:") )
		{
			szLink = szLink.substring(6);
			szLink = "mailto" + szLink;
		}
		else if( strLowerCase.startsWith("file:") )
		{
			// When Utils.isAboveN() is true a file link is dropped and nothing is launched.
			if (Utils.isAboveN())
				return;
			szLink = szLink.substring(4);
			szLink = "file" + szLink;
		}

		// Links with none of these schemes are passed on unchanged.
		runHyperlinkCallManager(szLink);
	}

	public void runHyperlinkCallManager(String link) {

		HyperLinkAPI.getInstance().runHyperlink(mFragment.getActivity(),link);
	}

	public void runWordHyperLink() {
	}

	private void excuteWordHyperlink() {

		// Does nothing unless info exists, bHLinkUsed is set and the link text is non-null.
		if(mHyperLinkInfo != null && mHyperLinkInfo.bHLinkUsed ==  true)
		{
			String szLink = mHyperLinkInfo.szHyperLink;
			if( szLink != null )
			{
				String strLowerCase = szLink.toLowerCase();

				// "http" also matches "https"; the scheme test runs first, so a bookmark link
				// whose text starts with one of these schemes is launched rather than opened in
				// the bookmark editor.
				if( strLowerCase.startsWith("http") 										||
						strLowerCase.startsWith("mailto:") 										||
						strLowerCase.startsWith("sms:") 										||
						strLowerCase.startsWith("smsto:") 										||
						strLowerCase.startsWith("tel:") 										||
						strLowerCase.startsWith("telto:") )
				{
					HyperLinkAPI.getInstance().runHyperlink(mFragment.getActivity(), szLink);
				}

				else if(mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK)
				{
					EvInterface.getInterface().IBookmarkEditor(1, szLink);
				}
			}
		}
	}

	public void runSheetHyperLink() {
	}
}

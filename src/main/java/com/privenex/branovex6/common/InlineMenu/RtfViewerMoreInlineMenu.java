/*
 * Fills the RTF viewer's "more" popup from the selected object's type and ignores the ObjType
 * argument. For type 3 in find mode it offers only 30 and 81. Outside find mode it adds hyperlink
 * buttons chosen by the link's lowercased scheme, then 30 and 81, then 68 when spell-check is
 * enabled and a misspelt word lies under the last touch. Type 5 gets only button 94.
 */
package com.privenex.branovex6.common.InlineMenu;

import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class RtfViewerMoreInlineMenu extends MoreInlineMenu {
	
	public RtfViewerMoreInlineMenu(EvBaseViewerFragment baseFragment, MainInlineMenu mainInlineMenu) {
		super(baseFragment, mainInlineMenu);
	}

	@Override
	public void setMoreInlineMenuItems(int ObjType) {
		mInterface.IGetBWPGrapAttrInfo_Editor();
		int docType = mObjectProc.getObjectType();

		switch (docType) {
		case 3:
			if (mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND) {
				AddButton(30);
				AddButton(81);
			} else {
				// addButtonofText is empty in this class, so this call adds nothing unless a
				// subclass overrides it.
				addButtonofText();

				if (isHyperlink) {
					if (mHyperLinkInfo == null) {
						mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
						isHyperlink = true;
					}

					if (mHyperLinkInfo != null && mHyperLinkInfo.bHLinkUsed) {
						// Lowercasing makes the scheme match case-insensitive. A "tel:" link takes
						// 26–28 and skips button 23, and an empty link adds nothing.
						String Url = mHyperLinkInfo.szHyperLink.toLowerCase();
						if (Url.startsWith("tel:")) {
							AddButton(26);
							AddButton(27);
							AddButton(28);
						} else if (Url.length() > 0) {

							if (Url.startsWith("http:") || Url.startsWith("https:")
									|| Url.startsWith("file:") || Url.startsWith("mailto:")) {
								AddButton(23);
							}
						}
					}
				}

				AddButton(30);
				AddButton(81);

				if (CMModelDefine.B.USE_SPELL_CHECK() == true) {
					motionEventRect = mFragment.getMotionEventRect();
					if (motionEventRect != null) {
						mWrongSpell = ExternalAPI.getInstance().getWrongSpell(motionEventRect.left, motionEventRect.top);
						if (mWrongSpell != null) {
							AddButton(68);
						}
					}
				}
			}
			break;

		case 5:
			AddButton(94);
			break;
		}
	}

	@Override
	public void addButtonofText() {
	}
}

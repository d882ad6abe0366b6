/*
 * Tracks whether the inline popup and the tocuhTableMenu UI are showing, in two public flags that
 * onShow sets, onHide clears and isShow reads; both flags start false.
 */
package com.privenex.document.uistate;

public class UiStateObserver implements onUiStateListener
{
	public boolean mbInlinePopup = false;
	public boolean mbTouchTableMenu = false;
	
	@Override
	public boolean isShow(UiType type)
	{
		// A type with no case here reads as not shown.
		boolean bShow = false;
		switch (type) {
		case inline:
			bShow = mbInlinePopup;
			break;
		case tocuhTableMenu:
			bShow = mbTouchTableMenu;
			break;
		};
		
		return bShow;
	}

	@Override
	public void onHide(UiType type)
	{
		switch (type) {
			case inline:
				mbInlinePopup = false;
				break;
			case tocuhTableMenu:
				mbTouchTableMenu = false;
				break;
		};
	}

	@Override
	public void onShow(UiType type)
	{
		switch (type) {
		case inline:
			mbInlinePopup = true;
			break;
		case tocuhTableMenu:
			mbTouchTableMenu = true;
			break;
		};
	}
}

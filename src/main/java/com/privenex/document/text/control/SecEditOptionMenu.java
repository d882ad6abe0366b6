/*
 * Extends EditOptionMenu and changes only how popover entries are built, turning each stored popup
 * item into a SecPopoverMenuItem.
 */
package com.privenex.document.text.control;

import android.app.Activity;

import com.privenex.document.extension.actionbar.PopoverMenuItem;
import com.privenex.document.extention.actionbar.SecPopoverMenuItem;
import com.privenex.document.text.TextEditorInterface;

public class SecEditOptionMenu extends EditOptionMenu
{
	public SecEditOptionMenu(Activity parent, TextEditorInterface editor, int nTextType)
	{
		super(parent, editor, nTextType);
	}
	
	@Override
	public PopoverMenuItem getPopoverMenuItem(int index)
	{
		// Copies the item id, button id, text view and enabled state of the entry at index, and
		// always passes false as the fifth argument; index must be within popupitem.
		return new SecPopoverMenuItem(mParent, popupitem.get(index).getItemId(), popupitem.get(index).getButtonId(), popupitem.get(index).getTextView(), false, popupitem.get(index).isEnable());
	}
	
}

/*
 * Builds the Sec variants of the HWP editor action bar parts by overriding the parent's factory
 * hooks. The menu is a SecPhEditActionBarMenu made from the stored fragment, the given inline menu
 * view and the stored listener; the common edit bar is a SecPhCommonEditActionBar that receives
 * the fragment in both of its first two arguments and this bar as the third.
 */
package com.privenex.document.hwp;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.document.extention.actionbar.SecPhCommonEditActionBar;
import com.privenex.document.extention.actionbar.SecPhEditActionBarMenu;

public class SecHwpEditActionBar extends HwpEditActionBar
{

	public SecHwpEditActionBar( HwpEditorFragment docFragment, ActionBarDefine.onActionBarListener mActionBarMenuListener, String strSubTitle)
    {
        super(docFragment, mActionBarMenuListener, strSubTitle);
    }

    @Override
    public PhViewActionBarMenu getActionBarMenu( View inlineMenuView )
    {
        return new SecPhEditActionBarMenu(mBaseFragment, inlineMenuView, mActionBarMenuListener);
    }

    @Override
    public PhCommonEditActionBar getPhCommonEditActionBar( HwpEditorFragment docFragment )
    {
        return new SecPhCommonEditActionBar(docFragment, docFragment, this);
    }
}

/*
 * Slide edit action bar that swaps in the Sec versions of its parts. The menu factory returns a
 * SecPhEditActionBarMenu bound to the base fragment and its menu listener, and the common edit bar
 * factory returns a SecPhCommonEditActionBar with this bar as its third argument. After the base
 * locale handling, the full-view button's content description is set from R.string.dm_slide_show.
 */
package com.privenex.document.slide;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.document.extention.actionbar.SecPhCommonEditActionBar;
import com.privenex.document.extention.actionbar.SecPhEditActionBarMenu;
import com.privenex.branovex6.R;

public class SecSlideEditActionBar extends SlideEditActionBar {

	public SecSlideEditActionBar(PPTMainFragment page,	ActionBarDefine.onActionBarListener listener, String strOpenFilePath) {
		super(page, listener, strOpenFilePath);
	}
	
	@Override
	public PhViewActionBarMenu getActionBarMenu( View anchor ) {
		return new SecPhEditActionBarMenu( mBaseFragment, anchor, mActionBarMenuListener );
	}

	@Override
	public PhCommonEditActionBar getPhCommonEditActionBar(PPTMainFragment doc) {
		// The document serves as both the first and the second argument.
		return new SecPhCommonEditActionBar(doc, doc, this );
	}
	
	//---------------------------------------------------------------------------------------------------------
	@Override
    public void onLocaleChanged(int nLocale)
    {
    	super.onLocaleChanged(nLocale);
    	mIbFullView.setContentDescription(mBaseActivity.getString(R.string.dm_slide_show)); // refresh the description for the new locale
    }
}

/*
 * Passes both constructors straight to DictionaryPanelMain, exposes its stored activity through
 * getActivity, and forwards configuration changes to the base class unchanged.
 */
package com.privenex.branovex6.panel;

import android.app.Activity;
import android.content.res.Configuration;

import com.privenex.document.extension.dictionary.DictionaryPanelMain;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 * DictionaryPanelMain 의  override용 Class.
 */
public class SecDictionaryPanelMain extends DictionaryPanelMain  {

	public SecDictionaryPanelMain(EvBaseViewerFragment aFragment) {
		super(aFragment);
	}

	public SecDictionaryPanelMain(Activity activity, TextEditorInterface aTEI) {
		super(activity, aTEI);
	}

	protected Activity getActivity() { return mActivity; };

	@Override
	public void onConfigurationChanged(Configuration newConfig) { super.onConfigurationChanged(newConfig); };
}

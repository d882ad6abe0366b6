/*
 * Hosts a Word document editor: onCreate sets the word layout, and getDocumentFragment looks up
 * the editor fragment by its layout id on first use and caches it. A null lookup is not cached, so
 * the search repeats on the next call.
 */
package com.privenex.document.word;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.branovex.R;

import unnamed.DocumentHostActivity;

public class WordActivity extends DocumentHostActivity {

	public EvBaseEditorFragment editorFragment;

	@Override
	public final DocumentFragment getDocumentFragment() {
		if(editorFragment == null) {
			editorFragment = (EvBaseEditorFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		}
		return editorFragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_word_activity);
	}
}

/*
 * Hosts the text editor fragment declared in its layout and exposes that fragment to the document
 * host base class.
 */
package com.privenex.document.text.fragment;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.branovex.R;
import com.privenex.branovex.ResourceIds;

import unnamed.DocumentHostActivity;

public class TextActivity extends DocumentHostActivity{
    public TextEditorFragment textEditorFragment = null;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_activity_layout);
    }

    @Override
    public final DocumentFragment getDocumentFragment() {
        // The fragment is looked up once and cached; while the lookup returns null, it is retried
        // on each call.
        if (textEditorFragment == null) {
            textEditorFragment = (TextEditorFragment)getSupportFragmentManager().findFragmentById(ResourceIds.text_fragment);
        }
        return textEditorFragment;
    }
}

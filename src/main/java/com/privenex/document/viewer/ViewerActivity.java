/*
 * Hosts the generic viewer fragment declared in its layout and returns it as the document
 * fragment.
 */
package com.privenex.document.viewer;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.branovex.R;
import com.privenex.branovex.ResourceIds;

import unnamed.DocumentHostActivity;

public class ViewerActivity extends DocumentHostActivity {
    public DocumentFragment documentFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_viewer_activity);
    }

    @Override
    public final DocumentFragment getDocumentFragment() {
        // The result is cached once found; while the lookup returns null, it is retried on each
        // call.
        if (documentFragment == null) {
            documentFragment =  (DocumentFragment)getSupportFragmentManager().findFragmentById(ResourceIds.fragment);
        }
        return documentFragment;
    }
}

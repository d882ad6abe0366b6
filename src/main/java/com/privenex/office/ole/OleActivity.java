/*
 * Hosts an OLE document by inflating main_ole_activity and finding its DocumentFragment by
 * resource id on first request.
 */
package com.privenex.office.ole;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.branovex.R;

import unnamed.DocumentHostActivity;

public class OleActivity extends DocumentHostActivity {
    public DocumentFragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_ole_activity);
    }

    @Override
    public final DocumentFragment getDocumentFragment() {
        // The lookup runs once and its result is cached in the public field; calling before
        // setContentView finds nothing.
        if (fragment == null)
            fragment = (DocumentFragment) getSupportFragmentManager().findFragmentById(R.ResourceIds.fragment);
        return fragment;
    }
}

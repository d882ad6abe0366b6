/*
 * Sheet variant of the OLE host activity: it inflates main_ole_sheet_activity and finds its
 * DocumentFragment by id on first request.
 */
package com.privenex.office.ole;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.branovex.R;

import unnamed.DocumentHostActivity;

public class OleSheetActivity extends DocumentHostActivity {
    public DocumentFragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_ole_sheet_activity);
    }

    @Override
    public final DocumentFragment getDocumentFragment() {
        // The fragment is cached after the first successful lookup, and a null result is retried
        // on the next call.
        if (fragment == null)
            fragment = (DocumentFragment) getSupportFragmentManager().findFragmentById(R.ResourceIds.fragment);
        return fragment;
    }
}

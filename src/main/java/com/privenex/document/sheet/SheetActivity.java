/*
 * Hosts the sheet editor screen by inflating its layout and handing the host base class the editor
 * fragment found in that layout.
 */
package com.privenex.document.sheet;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.branovex.R;

import unnamed.DocumentHostActivity;

public class SheetActivity extends DocumentHostActivity {

    public EvBaseEditorFragment editorFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_sheet_activity);
    }

    @Override
    public final DocumentFragment getDocumentFragment() {
        // Caches the fragment after the first lookup. If the lookup returns null, for example
        // before the layout holds the fragment, nothing is cached and the next call searches
        // again.
        if (this.editorFragment != null)
            return this.editorFragment;
        else {
            // Relies on onCreate having already called setContentView; the fragment is declared in
            // that layout under this id.
            this.editorFragment = (EvBaseEditorFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
            return this.editorFragment;
        }
    }
}

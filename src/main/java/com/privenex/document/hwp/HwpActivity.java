/*
 * Hosts the HWP document screen. onCreate inflates a layout that holds the editor fragment, and
 * getDocumentFragment finds that fragment by its id on first use and caches it for later calls.
 */
package com.privenex.document.hwp;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.branovex.R;

import unnamed.DocumentHostActivity;

public class HwpActivity extends DocumentHostActivity
{
    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_hwp_activity);
    }

    @Override
    public final DocumentFragment getDocumentFragment()
    {
        // If the lookup returns null, nothing is cached and the next call searches again. The cast
        // requires the found fragment to be an EvBaseEditorFragment.
        if (editorFragment == null)
        {
            editorFragment = (EvBaseEditorFragment)getSupportFragmentManager().findFragmentById(R.id.fragment);
        }
        return editorFragment;
    }

    public EvBaseEditorFragment editorFragment;
}

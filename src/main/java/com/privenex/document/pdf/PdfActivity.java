/*
 * Hosts the PDF document screen. onCreate inflates the layout holding the document fragment, and
 * getDocumentFragment looks that fragment up by id on first use and then reuses the cached
 * reference.
 */
package com.privenex.document.pdf;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.branovex.R;

import unnamed.DocumentHostActivity;

public class PdfActivity extends DocumentHostActivity
{
    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_pdf_activity);
    }

    @Override
    public final DocumentFragment getDocumentFragment()
    {
        // A null lookup result is not remembered, so a later call retries the search.
        if (documentFragment == null)
        {
            documentFragment = (DocumentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        }
        return documentFragment;
    }

    public DocumentFragment documentFragment;
}

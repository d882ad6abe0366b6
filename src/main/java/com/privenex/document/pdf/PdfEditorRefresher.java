/*
 * Does not redraw directly; refreshEditor only marks the fragment as needing a refresh through
 * setRefreshRequired.
 */
package com.privenex.document.pdf;

public final class PdfEditorRefresher
{
    public PdfEditorRefresher(final PdfEditorFragment fragment)
    {
        this.fragment = fragment;
    }

    public void refreshEditor()
    {
        PdfEditorFragment.setRefreshRequired(fragment, true);
    }

    public final PdfEditorFragment fragment;

}

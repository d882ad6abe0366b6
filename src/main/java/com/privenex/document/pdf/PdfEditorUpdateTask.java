/*
 * Runnable that updates the given fragment's editor through the static updateEditor; its body
 * matches PdfEditorRefreshTask.
 */
package com.privenex.document.pdf;

public final class PdfEditorUpdateTask implements Runnable
{
    public PdfEditorUpdateTask(final PdfEditorFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        PdfEditorFragment.updateEditor(fragment);
    }

    public final PdfEditorFragment fragment;
}

/*
 * Runnable that updates the given fragment's PDF editor through the static updateEditor, the same
 * call PdfEditorUpdateTask makes.
 */
package com.privenex.document.pdf;

public final class PdfEditorRefreshTask implements Runnable
{
    public PdfEditorRefreshTask(final PdfEditorFragment fragment)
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

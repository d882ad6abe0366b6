/*
 * Runnable that performs the fragment's start step through the static runStartTask, so that step
 * can be posted for later execution.
 */
package com.privenex.document.pdf;

public final class PdfEditorStartTask implements Runnable
{
    public PdfEditorStartTask(final PdfEditorFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        PdfEditorFragment.runStartTask(fragment);
    }

    public final PdfEditorFragment fragment;
}

/*
 * Runnable that hides the soft keyboard for the fragment's activity, looked up when the task runs
 * rather than when it is created.
 */
package com.privenex.document.pdf;

import unnamed.SoftKeyboardHelper;

public final class PdfEditorHideKeyboardTask implements Runnable
{
    public PdfEditorHideKeyboardTask(final PdfEditorFragment frg)
    {
        fragment = frg;
    }

    @Override
    public void run()
    {
        SoftKeyboardHelper.hideSoftInput(fragment.getActivity());
    }

    public final PdfEditorFragment fragment;
}

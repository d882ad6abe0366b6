/*
 * Passes every message to pdfEditorHandleMessage of a weakly held editor fragment. It uses the
 * looper of the constructing thread and silently drops messages once the fragment has been garbage
 * collected.
 */
package com.privenex.document.pdf;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class PdfEditorHandler extends Handler
{
    public PdfEditorHandler(final PdfEditorFragment fragment)
    {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg)
    {
        final PdfEditorFragment fragment = fragmentRef.get();
        if (fragment != null)
        {
            fragment.pdfEditorHandleMessage(msg);
        }
    }

    public final WeakReference<PdfEditorFragment> fragmentRef;
}

/*
 * Forwards each message to pdfDelayHandleMessage of a weakly held editor fragment. It binds to the
 * looper of the thread that constructs it, and messages arriving after the fragment is collected
 * are dropped.
 */
package com.privenex.document.pdf;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class PdfEditorDelayHandler extends Handler
{
    public PdfEditorDelayHandler(final PdfEditorFragment fragment)
    {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg)
    {
        final PdfEditorFragment fragment = fragmentRef.get();
        if (fragment != null)
        {
            fragment.pdfDelayHandleMessage(msg);
        }
    }

    public final WeakReference<PdfEditorFragment> fragmentRef;
}

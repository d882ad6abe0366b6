/*
 * Delivers messages on the main thread to a document fragment that is held only through a weak
 * reference. Queued messages therefore do not keep a discarded fragment alive, and any message
 * that arrives after the fragment has been collected is dropped.
 */
package com.privenex.document.baseframe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class DocumentFragmentHandler extends Handler
{
    public DocumentFragmentHandler(final DocumentFragment fragment)
    {
        super(Looper.getMainLooper());

        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final void handleMessage(final Message message)
    {
        final DocumentFragment fragment = fragmentRef.get();
        if (fragment != null)
        {
            fragment.documentHandleMessage(message);
        }
    }

    public final WeakReference<DocumentFragment> fragmentRef;
}

package com.lanrilor.clipboard;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * A factory that clients can use to get handle of {@link ClipboardManager} instance.
 */
public class ClipboardManagerFactory
{
    /**
     * Returns the system clipboard manager.
     */
    public static ClipboardManager getClipboardManager(Context context)
    {
        return (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}

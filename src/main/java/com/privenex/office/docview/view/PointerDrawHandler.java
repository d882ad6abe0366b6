/*
 * Hides the pointer of its PointerDrawView on the main looper: for either timer code it resets the
 * view's touchState to zero, which makes onDraw skip the pointer, then invalidates so the view
 * redraws without it.
 */
package com.privenex.office.docview.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class PointerDrawHandler extends Handler
{
    public final PointerDrawView view;

    public PointerDrawHandler(PointerDrawView view, Looper mainLooper)
    {
        super(mainLooper);
        this.view=view;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Any other message code is ignored.
        switch (msg.what) {
            case TIMER_DRAW_POINTER:
                view.touchState = POINTER_NONE;
                view.invalidate();
                break;
            case TIMER_ERASE_POINTER:
                view.touchState = POINTER_NONE;
                view.invalidate();
                break;
        }
    }

    private static final int TIMER_DRAW_POINTER = 2;
    private static final int TIMER_ERASE_POINTER = 3;

    private static final int POINTER_NONE   = 0;
}

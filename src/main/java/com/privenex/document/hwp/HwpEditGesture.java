/*
 * Adds editing behaviour to the HWP viewer gestures: long press is turned on, key input goes
 * through HwpInputOnKeyProc, and touch-up gets an extra step. After the parent handles a touch-up,
 * if the fragment is in INSERT_DRAG_TEXTBOX mode it sends activity message 55 to the editor
 * fragment, shows the soft keyboard when the engine reports a caret, and reports the event as
 * handled.
 */
package com.privenex.document.hwp;

import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.Input.HwpInputOnKeyProc;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;

/**
* 
* @brief control HWP Editor gesture.
*
 */
public class HwpEditGesture extends HwpViewGesture
{
    public HwpEditGesture(DocumentFragment documentFragment, PhSurfaceView surfaceView)
    {
        super(documentFragment, surfaceView);
        // Set after the parent constructor, which must already have created mAdvGestureDetector.
        mAdvGestureDetector.setIsLongpressEnabled(true);
    }

    @Override
    public void initInputOnKeyProc(DocumentFragment documentFragment, SurfaceView surfaceView)
    {
        // The fragment is cast to EvBaseViewerFragment, so a DocumentFragment of another type
        // throws ClassCastException here.
        mInputOnKeyProc = new HwpInputOnKeyProc(this, (EvBaseViewerFragment)documentFragment, surfaceView);
    }
    
    @Override
    public boolean onTouchUp(MotionEvent touchUpEvent)
    {
        boolean touchUpHandled = super.onTouchUp(touchUpEvent);

        // The parent's touch-up handling has already run at this point, whichever value is
        // returned below.
        if (mDocumentFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX)
        {
            ((EvBaseEditorFragment)mDocumentFragment).onActivityMsgProc(55, 0, 0, 0, 0, null);
            // Only a bCaret of exactly 1 shows the keypad; any other value leaves it as it is.
            boolean isShowKeypad = (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) ? true : false;
            if (isShowKeypad)
                onShowIme(isShowKeypad);
            
            // Reports true in this mode even when the parent did not handle the event.
            return true;
        }

        return touchUpHandled;
    }
    
}

/*
 * Adapts the sheet edit gesture handler. Each touch-down first asks the fragment to check whether
 * to switch engines. Long press, surface changes and single-tap IME display all go to the base
 * handler.
 */
package com.privenex.document.sheet;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;

public class  SecSheetEditGesture extends SheetEditGesture{
    private final String LOG_CAT = "SecSheetEditGesture";
    /**
     * Set only when the fragment is a SecSheetEditFragment, and stays null otherwise.
     */
    private SecSheetEditFragment mSecSheetEditorFragment = null;

    public SecSheetEditGesture(DocumentFragment docFragment, PhSurfaceView SurfaceView) {
        super(docFragment, SurfaceView);
        if( docFragment instanceof SecSheetEditFragment ) {
            mSecSheetEditorFragment = (SecSheetEditFragment)docFragment;
        }
    }

    @Override
    public void OnSurfaceChanged(int format, int width, int height, int densityDpi)
    {
        super.OnSurfaceChanged(format, width, height, densityDpi);
    }

    @Override
    public void onLongPress(MotionEvent event)
    {
        // The test matches object type 1, 11 or 12, or type 0 with no selected index (-1); both
        // branches hand the event to the base handler.
        if(    GetObjCtrlType() == 1
            || GetObjCtrlType() == 11
            || GetObjCtrlType() == 12
            || (GetObjCtrlType() == 0 && GetObjCtrlSelIndex() == -1 ))
        {
            super.onLongPress(event);
        }
        else
        {
            super.onLongPress(event);
        }
    }

    @Override
    public void onShowImeOnSingleTapConfirmed(boolean bForceShow)
    {
        super.onShowImeOnSingleTapConfirmed(bForceShow);
    }

    @Override
    public boolean onTouchDown(final MotionEvent event) {
        // 터치 시 엔진 전환 여부를 확인한다.
        ((EvBaseViewerFragment)mDocumentFragment).checkAndSwitchEngine();
        // The engine-switch check runs before the base touch-down handling; the fragment must be
        // an EvBaseViewerFragment for the cast.
        return super.onTouchDown(event);
    }

}

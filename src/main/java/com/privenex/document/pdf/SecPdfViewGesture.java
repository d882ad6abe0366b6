/*
 * Adapts the PDF view gesture handler to the engine state held by the fragment. Surface-size
 * changes reach the engine only while the fragment reports the engine as occupied. Every
 * touch-down first asks the fragment to check whether to switch engines. A long press logs the
 * current object's type and end points, then turns off the engine's external bitmap before the
 * base long-press runs. The fragment is cast to EvBaseViewerFragment in each of these paths, so it
 * must be one.
 */
package com.privenex.document.pdf;

import android.view.MotionEvent;

import com.privenex.util.CMLog;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.viewer.PdfViewGesture;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;

public class SecPdfViewGesture extends PdfViewGesture {

    /**
     * Log tag for this class.
     */
    private final String LOG_CAT = "SecPdfViewGesture";

    /***********************************************************************
     * 생성자
     ***********************************************************************/
    public SecPdfViewGesture(DocumentFragment docFragment, PhSurfaceView SurfaceView) {
        super(docFragment, SurfaceView);
    }

    @Override
    public void OnSurfaceChanged(int format, int width, int height, int densityDpi) {
        super.OnSurfaceChanged(format, width, height, densityDpi);
    }

    @Override
    public void doEngineProcessOnSurfaceChanged(int width, int height, int densityDpi) {
        // Engine-side surface handling runs only while the fragment reports the engine as
        // occupied; otherwise the size change is not passed on from here.
        if (((EvBaseViewerFragment) mDocumentFragment).isEngineOccupied() == true) {
            super.doEngineProcessOnSurfaceChanged(width, height, densityDpi);
        }
    }

    /***********************************************************************
     * Touch Event
     ***********************************************************************/
    @Override
    public boolean onTouchDown(final MotionEvent event) {
        // 터치 시 엔진 전환 여부를 확인한다.
        ((EvBaseViewerFragment) mDocumentFragment).checkAndSwitchEngine();
        // The engine-switch check runs before the base touch-down handling, so the base sees the
        // engine as it is after any switch.
        return super.onTouchDown(event);
    }

    @Override
    public void onLongPress(MotionEvent event) {
        CMLog.d(LOG_CAT, "onDoubleTap");

        final int nPressX = (int) event.getX();
        final int nPressY = (int) event.getY();

        // Diagnostic logs of the selected object's type and its clip and edit end points;
        // getObjectInfo must return a non-null value here.
        CMLog.d("EvEditGestureProc", " mEvObjectProc.GetObjCtrlType() = " + mEvObjectProc.getObjectType());
        CMLog.d("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + mEvObjectProc.getObjectInfo().clipEndPoint.x
                + " y: " + mEvObjectProc.getObjectInfo().clipEndPoint.y);
        CMLog.d("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + mEvObjectProc.getObjectInfo().editEndPoint.x
                + " y: " + mEvObjectProc.getObjectInfo().editEndPoint.y);

        // 함수 호출 전에 Bitmap Shared Memory를 쓰지 않도록 변경 시켜줌.
        EvInterface.getInterface().setUseExtBitmap(false);

        // The base long-press runs only after the external bitmap has been turned off above.
        super.onLongPress(event);
    }
}

/*
 * Sheet-specific OLE viewer fragment. It shows a tab bar once a document is created or opened,
 * releases the tab bar on destroy, and repaints frames from the engine.
 */
package com.privenex.office.ole;

import android.view.View;

import com.privenex.office.PhBaseDefine$ActivityMsg;

import unnamed.OleSheetViewerController;

public class OleSheetViewerFragment extends OleViewerFragment {
    private OleSheetViewerController mSheetTabBar = null;

    private void initSheetBar()
    {
        // The controller is built once and reused, so repeated open or new events only make the
        // bar visible again.
        if( null == mSheetTabBar )
        {
            mSheetTabBar = new OleSheetViewerController( this );
        }
        mSheetTabBar.tabBarView.setVisibility( View.VISIBLE );
    }


    @Override
    public void onActivityEvent(PhBaseDefine$ActivityMsg msg, int what, int pos, int param, int param2, Object... etc) {
        // Both document-ready messages show the sheet bar and are not passed to the parent; every
        // other message goes to OleViewerFragment.
        switch (msg) {
            case ON_NEW_DOCUMENT:
            case ON_OPEN_COMPLETE:
                initSheetBar();
                break;
            default:
                super.onActivityEvent(msg, what, pos, param, param2, etc);
                break;
        }


    }


    @Override
    public void onDestroy()
    {
        // The bar may never have been created if no document event arrived.
        if( null != mSheetTabBar )
            mSheetTabBar.release();

        super.onDestroy();
    }

    @Override
    public void onDrawBitmap(int bmpW, int bmpH, int surfaceW, int surfaceH, int[] image, boolean isEngineRenderEnable) {
        // For bmpW values 2, 3 or 261, the first-draw flag is cleared and a screen-size update is
        // posted to run after the current UI work.
        if(bmpW==2 || bmpW==3 || bmpW==261 ) {
            mSurfaceView.firstDocDraw = false;

            mSurfaceView.post(new ScreenChangeRunnable(this));
        }

        mSurfaceView.drawFrame();

    }
}

/*
 * View-only engine fragment for OLE documents. It inflates main_viewer with click-attribute
 * inflation, requires an OfficeRootFrameLayout root, hides the action bar, and wires the engine
 * listeners to itself and its ThumbnailDocViewExt. It never saves: back simply finishes, and
 * destroying it ends the process.
 */
package com.privenex.office.ole;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.baseframe.DocumentRuntimeException;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import unnamed.ClickAttrInflaterFactory;
import unnamed.EditorPresenter;
import unnamed.InlineMenuPopup;
import unnamed.ThumbnailDocViewExt;
import unnamed.ViewModeRunnable;
import unnamed.ViewerMenuController2;

public class OleViewerFragment extends EvBaseViewerFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If base setup fails with DocumentRuntimeException, the fragment logs, finishes and skips
        // hiding the action bar.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (DocumentRuntimeException e) {
            CMLog.trace(e.getStackTrace());
            finish();
            return;
        }
        if (getMainActionBar() != null)
            getMainActionBar().hide();
    }

    @Override
    public void onBackKeyPressed() {
        finish();
    }

    @Override
    public void onCreateBase() {
        // The same view fills both the surface and view fields before onCreateBaseExt runs, so
        // that step can rely on them.
        EvBaseView view = (EvBaseView) findViewById(R.ResourceIds.EvBaseView);
        mSurfaceView = view;
        mView = view;

        onCreateBaseExt();

        // mDocFunction must exist before setEngineListener, which hands it to the engine.
        mDocFunction = new ThumbnailDocViewExt( this );
        mGestureCtrl = new EditorPresenter( this );
    }

    @Override
    public void onCreateExtension() {
        setMainActionBar(new ViewerMenuController2(requireContext()));
    }

    /**
     * No inline menu is offered in this viewer.
     */
    @Override
    public InlineMenuPopup getInlineMenu() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getApplicationContext();
        // The returned interface is discarded; the call runs before inflation with the application
        // context.
        EvInterface.getInterface(context);

        LayoutInflater clickAttrInflater = ClickAttrInflaterFactory.install(inflater, this);
        View root = clickAttrInflater.inflate(R.layout.main_viewer, container, false);
        // The touch-dispatch hook below needs this root type, so any other root fails fast.
        if (!(root instanceof OfficeRootFrameLayout))
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");

        ((OfficeRootFrameLayout) root).setOnDispatchTouchEvent(this);
        // On tablets the drawer is locked closed.
        if (Utils.isTablet(context))
            ((DrawerLayout) root.findViewById(R.ResourceIds.main_drawer)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        return root;
    }

    @Override
    public void setEngineClearListener() {
        // Passing nulls detaches all three engine callbacks set by setEngineListener.
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    @Override
    public void setEngineListener() {
        EvInterface.getInterface().ISetEngineListener(this, this, mDocFunction);
    }

    @Override
    public void onSyncEngineBitmap() {
        super.onSyncEngineBitmap();
        // After the base sync, a view-mode update is queued on the document handler.
        mDocHandler.post(new ViewModeRunnable(this));
    }

    /**
     * Always view mode, and shouldSave below always declines saving.
     */
    @Override
    public boolean isViewMode() {
        return true;
    }

    @Override
    public boolean shouldSave() { return false; }

    // Ends the whole process when the OLE viewer is destroyed.
    @Override
    public void onDestroy() {
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }
}

/*
 * Shows an image document read-only inside the shared viewer frame. onCreateBase binds the
 * layout's base view and creates a thumbnail-capable document function, a presenter and a print
 * helper. onCreateView inflates the viewer root, hooks touch dispatch, and on tablets locks the
 * side drawer closed. Activity message 48 is treated as a key event and mapped to copy or help,
 * and each bitmap sync triggers a page thumbnail request. Saving is switched off.
 */
package com.privenex.document.viewer;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.baseframe.DocumentRuntimeException;
import com.privenex.office.EngineAction;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.branovex.ResourceIds;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import unnamed.ClickAttrInflaterFactory;
import unnamed.DocToolbarController;
import unnamed.EditorPresenter;
import unnamed.InlineMenuPopup;
import unnamed.ThumbnailDocViewExt;
import unnamed.ViewerController;

public class ImageViewerFragment extends EvBaseViewerFragment {
    @Override
    public void onCreateBase() {
        // One view serves as both the surface view and the document view.
        EvBaseView view = (EvBaseView) findViewById(ResourceIds.EvBaseView);
        mSurfaceView = view;
        mView = view;
        // The base extension setup runs before the document function and helpers are created.
        onCreateBaseExt();
        mDocFunction = new ThumbnailDocViewExt(this);
        mGestureCtrl = new EditorPresenter(this);
        mPrintHelper = new ViewerController(this);
    }

    @Override
    public void onCreateExtension() {
        setMainActionBar(new DocToolbarController(requireContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = ClickAttrInflaterFactory.cloneWithFactory(inflater, this).inflate(R.layout.main_viewer,container,false);
        // Any other root type is rejected, because the touch dispatch hook exists only on
        // OfficeRootFrameLayout.
        if(mainView instanceof OfficeRootFrameLayout){

        }else{
            throw new IllegalArgumentException("image View is not OfficeRootFrameLayout.");
        }
        OfficeRootFrameLayout rootFrameLayout = (OfficeRootFrameLayout) mainView;
        rootFrameLayout.setOnDispatchTouchEvent(this);
        Context context = getApplicationContext();
        // On tablets the drawer stays closed and cannot be swiped open.
        if(Utils.isTablet(context)){
            DrawerLayout drawerLayout = mainView.findViewById(ResourceIds.main_drawer);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        return mainView;
    }

    @Override
    public void doChangeActionMode(boolean check) {
        // The argument is ignored; each call sets the image status bar color.
        changeStatusBar(true, R.color.image_statusbar_color);
    }

    @Override
    public InlineMenuPopup getInlineMenu() {
        return null;
    }

    @Override
    public boolean isViewMode() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A DocumentRuntimeException during setup closes the fragment instead of crashing, after
        // its stack is logged.
        try {
            super.onActivityCreated(savedInstanceState);
        }catch(DocumentRuntimeException e){
            CMLog.trace(e.getStackTrace());
            finish();
        }
    }

    @Override
    public int onActivityMsgProc(int nMsg, int w, int l, int a, int b, Object obj) {
        // For message 48, obj must be a KeyEvent; returning 1 stops the base class from handling
        // it as well.
        switch (nMsg){
            case 48:{
                KeyEvent event = (KeyEvent)obj;
                processShortCut(event);
                return 1;
            }
            default:{
                return super.onActivityMsgProc(nMsg, w, l, a, b, obj);
            }
        }
    }

    public void processShortCut(KeyEvent event) {
        // Only the Ctrl meta state is checked, so Ctrl+Shift+C still counts as copy.
        boolean isCtrl = (event.getMetaState() & KeyEvent.META_CTRL_ON) != 0 ? true:false;
        int keyCode = event.getKeyCode();
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_C: // COPY
                if(isCtrl == false)
                    break;
                mEvInterface.IEditDocument(1, 0, null, 0);
                break;
            // F1 opens help without needing Ctrl.
            case KeyEvent.KEYCODE_F1:
                mDocFunction.executeAction(EngineAction.DOC_HELP);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSyncEngineBitmap() {
        // The thumbnail request follows the base bitmap sync, so it reflects the newly synced
        // page.
        super.onSyncEngineBitmap();
        mDocFunction.executeAction(EngineAction.GET_PAGE_THUMBNAIL);
    }

    @Override
    public void setEngineListener() {
        EvInterface.getInterface().ISetEngineListener(this, this, mDocFunction);

    }

    @Override
    public void setEngineClearListener() {
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    @Override
    public boolean shouldSave() {
        // The viewer never asks to save, since the image cannot be edited here.
        return false;
    }
}

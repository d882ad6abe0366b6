/*
 * Builds a read-only document viewer fragment. onCreateBase reads the file details from the
 * launching intent and creates the document info, function, gesture and print helpers.
 * onCreateView inflates a root that must be an OfficeRootFrameLayout. onActivityCreated then wires
 * the gesture helper and the object handle controller onto the surface view. The engine listener
 * methods register the fragment and its document function with the engine, or clear them.
 */
package com.privenex.document.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.branovex.ResourceIds;
import com.privenex.util.Utils;

import unnamed.ClickAttrInflaterFactory;
import unnamed.DocGestureHandler;
import unnamed.DocSurfaceView;
import unnamed.DocumentFunction;
import unnamed.EditorSelectionHelper;
import unnamed.FileEntry2;
import unnamed.InlineMenuPopup;
import unnamed.ObjectHandleController;
import unnamed.ViewerController;
import unnamed.ViewerGestureHelper;
import unnamed.ViewerMenuController2;

public class DefaultViewFragment extends EvBaseViewerFragment {
    @Override
    public void onCreateBase() {
        // The same surface view object also serves as the base document view.
        mSurfaceView = (DocSurfaceView) findViewById(ResourceIds.EvBaseView);
        mView = (EvBaseView) mSurfaceView;
        FragmentActivity activity = getActivity();
        getActivity();
        // The intent must carry extras, or the getExtras() calls below fail with a null pointer;
        // missing integer extras fall back to -1.
        Intent intent = getActivity().getIntent();
        FileEntry2 fileEntry = new FileEntry2();
        fileEntry.fileName = intent.getExtras().getString("key_filename");
        fileEntry.fileUri = (Uri) intent.getExtras().getParcelable("key_fileURI");
        fileEntry.referenceUri = (Uri) intent.getExtras().getParcelable("key_reference_uri");
        fileEntry.autoSaveTest = intent.getIntExtra("key_auto_save_test", -1);
        fileEntry.isOle = intent.getExtras().getBoolean("key_is_ole");
        fileEntry.command = intent.getExtras().getInt("INTCMD", -1);
        fileEntry.pptTemplate = intent.getIntExtra("key_ppt_template", -1);
        fileEntry.newFile = intent.getStringExtra("key_new_file");
        // The document info is built from the filled-in entry, so every field must be set before
        // this call.
        mDocInfo = new PhDocViewInfo(activity, fileEntry);
        mDocFunction = new DocumentFunction(this);
        mGestureCtrl = new EditorSelectionHelper(this);
        mPrintHelper = new ViewerController(this);
    }

    @Override
    public void onCreateExtension() {
        setMainActionBar(new ViewerMenuController2(requireContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = ClickAttrInflaterFactory.cloneWithFactory(inflater, this).inflate(R.layout.main_view,container,false);
        // Any other root type is rejected, because the touch dispatch hook exists only on
        // OfficeRootFrameLayout.
        if(mainView instanceof OfficeRootFrameLayout){

        }else{
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }
        OfficeRootFrameLayout rootFrameLayout = (OfficeRootFrameLayout) mainView;
        rootFrameLayout.setOnDispatchTouchEvent(this);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSurfaceView.setOnCreateContextMenuListener(this);
        // The popup comes from getInlineMenu, which returns null here, so both inline menu
        // branches below are skipped.
        DocGestureHandler phGestureManager = new ViewerGestureHelper(this,mSurfaceView);
        ObjectHandleController phObjectController = new ObjectHandleController(getActivity(),this,mSurfaceView);
        InlineMenuPopup inlineMenuPopup = getInlineMenu();
        phGestureManager.popupWindow = inlineMenuPopup;
        if(inlineMenuPopup != null){
            inlineMenuPopup.baseObject = phGestureManager.selectionHandler;
        }
        // The object handle controller replaces the helper's default selection handler.
        phGestureManager.selectionHandler = phObjectController;
        if(inlineMenuPopup != null){
            inlineMenuPopup.baseObject = phObjectController;
        }
        // The object controller's edit mode follows the document type taken from the gesture
        // helper's view.
        phObjectController.editMode = phGestureManager.docView.getDocInfo().getDocType();
        ((EvBaseView)mSurfaceView).setGesture(phGestureManager);
    }

    /**
     * The argument is ignored; this fragment always switches to view mode.
     */
    @Override
    public void doChangeActionMode(boolean check) {
        setViewMode(true);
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
    public void initDocFunction() {
        // The action bar is copied only when one exists, so an earlier value in the document
        // function is kept otherwise.
        if( getMainActionBar() != null) {
            mDocFunction.mainActionBar = getMainActionBar();
        }
    }

    @Override
    public void onBackKeyPressed() {
        // Later back presses are ignored while buttons are disabled, so repeated presses finish
        // the fragment only once.
        if(!Utils.isButtonEnable())
            return;
        Utils.setButtonDisable();
        finish();
    }
    @Override
    public void setEngineListener() {
        EvInterface.getInterface().ISetEngineListener(this, this, mDocFunction);
    }

    @Override
    public void setEngineClearListener() {
        // Clearing passes nulls for all three listeners that setEngineListener registered.
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

}

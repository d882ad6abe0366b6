/*
 * Shows an RTF document read-only, with keyboard shortcuts, an inline menu and layout modes.
 * onCreateBase binds the base view and creates the document function, presenter and print helper.
 * onCreateView inflates the viewer root and locks the drawer on tablets. Activity message 48
 * carries a KeyEvent that processShortCut maps to actions gated by B2BConfig flags. Action bar
 * items and the read and mobile view toggles are turned into engine commands through onCommand
 * with on or off parameters.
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
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.EngineAction;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvCommandParams;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.branovex.ResourceIds;
import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import unnamed.ActionBarCommand;
import unnamed.ClickAttrInflaterFactory;
import unnamed.CommandClassNames;
import unnamed.EditAction;
import unnamed.EditorPresenter;
import unnamed.InlineMenuPopup;
import unnamed.RtfViewerPanel;
import unnamed.ThumbnailDocViewExt;
import unnamed.ViewerController;
import unnamed.ViewerMenuController2;

public class RtfViewerFragment extends EvBaseViewerFragment {
    @Override
    public void onCreateBase() {
        // One view serves as both the surface view and the document view.
        EvBaseView view = (EvBaseView) findViewById(ResourceIds.EvBaseView);
        mSurfaceView = view;
        mView = view;
        onCreateBaseExt();
        mDocFunction = new ThumbnailDocViewExt(this);
        mGestureCtrl = new EditorPresenter(this);
        mPrintHelper = new ViewerController(this);
    }

    @Override
    public void onCreateExtension() {
        setMainActionBar(new ViewerMenuController2(requireContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = ClickAttrInflaterFactory.cloneWithFactory(inflater, this).inflate(R.layout.main_viewer,container,false);
        // Any other root type is rejected, because the touch dispatch hook exists only on
        // OfficeRootFrameLayout.
        if(mainView instanceof OfficeRootFrameLayout){

        }else{
            throw new IllegalArgumentException("rtf view is not OfficeRootFrameLayout.");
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
        switch (nMsg){
            // For message 48, obj must be a KeyEvent; returning 1 stops the base class from
            // handling it.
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
    /**
     * F12 and F1 work without Ctrl, while C, A, F and P need it; when a config flag is off the key
     * does nothing, because no code runs after the switch.
     */
    private void processShortCut(KeyEvent event) {
        boolean isCtrl = (event.getMetaState() & KeyEvent.META_CTRL_ON) != 0 ? true:false;
        int keyCode = event.getKeyCode();
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_F12: // SAVE AS
                // Save As needs both the Save As menu flag and the RTF save flag.
                if(B2BConfig.USE_SaveAsMenu() && B2BConfig.USE_SaveRTF()){
                    onActivityEvent(PhBaseDefine$ActivityMsg.ON_SAVE_AS,0,0,0,0);
                    return;
                }
                break;
            case KeyEvent.KEYCODE_C: // COPY
                if(isCtrl == false)
                    break;
                if(B2BConfig.USE_CopyCutPaste()) {
                    mEvInterface.IEditDocument(1, 0, null, 0);
                    return;
                }
                break;
            case KeyEvent.KEYCODE_A: // SEL ALL
                if(isCtrl == false)
                    break;
                mEvInterface.ISelectAll();
                break;
            case KeyEvent.KEYCODE_F: // FIND
                if(isCtrl == false)
                    break;
                changeFindReplaceToolbar(ActionBarCommand.FIND);
                break;
            case KeyEvent.KEYCODE_P: // PRINT
                if(isCtrl == false)
                    break;
                if(B2BConfig.USE_PRINT())
                {
                    doPrint();
                    return;
                }
                break;
            case KeyEvent.KEYCODE_F1:
                mDocFunction.executeAction(EngineAction.DOC_HELP);
                break;
            default:
                break;
        }
    }
    @Override
    public void onActionBarEvent(int menuId,Object... args) {
        switch (menuId) {
            // Item 1 switches modes based on the current mobile view state: from mobile view it
            // goes to print mode, otherwise to web mode.
            case 1:{
                if(isMobileView())
                    onCommand(CommandClassNames.wordViewPrintModeCommandName,EvCommandParams.makeOnParam());
                else
                    onCommand(CommandClassNames.wordViewWebModeCommandName,EvCommandParams.makeOnParam());
                break;
            }
            case 2:{
                toggleReadMode();
                break;
            }
            default:{
                // Unknown menu IDs fall back to the base handler, so only items 1 and 2 are
                // handled here.
                super.onActionBarEvent(menuId, args);
            }
        }
    }
    @Override
    public void changeReadMode(boolean enable){
        super.changeReadMode(enable);

        if(enable){
            // The engine's read mode is switched first, then the local flag is set and the action
            // bar is refreshed, so the bar shows the new state.
            onCommand(CommandClassNames.wordViewReadModeCommandName,EvCommandParams.makeOnParam());
        } else
            onCommand(CommandClassNames.wordViewReadModeCommandName, EvCommandParams.makeOffParam());
        setReadMode(enable);
        getMainActionBar().runCommand(ActionBarCommand.CHANGE_READ_MODE);
    }
    @Override
    public void doMobileView() {
        super.doMobileView();
        // Runs after the base class has updated the mobile view state, so mobile view gets the
        // no-margin mode and leaving it restores print mode.
        if(isMobileView())
            onCommand(CommandClassNames.wordViewNoMarginModeCommandName, EvCommandParams.makeOnParam());
        else
            onCommand(CommandClassNames.wordViewPrintModeCommandName, EvCommandParams.makeOnParam());
    }

    @Override
    public InlineMenuPopup getInlineMenu() {
        // The panel is created once, and only when the base class allows an inline menu; otherwise
        // this may return null.
        if(mViewerInlineMenu == null
                && canMakeInlineMenu() == true) {
            mViewerInlineMenu = new RtfViewerPanel(this, mView);
        }
        return mViewerInlineMenu;
    }

    @Override
    public boolean getInlineMenuEnable(EditAction what) {
        // two edit actions are never offered in the RTF viewer
        switch (what.ordinal()) {
            case 9:
            case 14:
                return false;
            default:
                return super.getInlineMenuEnable(what);
        }
    }
    @Override
    public void onTotalLoadComplete() {
        super.onTotalLoadComplete();
        // Focus moves to the document view after the full load, so key events reach it and then
        // flow into the shortcut handler.
        mView.requestFocus();
    }

    @Override
    public boolean isViewMode() {
        return true;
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
    public void onSyncEngineBitmap() {
        super.onSyncEngineBitmap();
        // The thumbnail request follows the base bitmap sync, so it reflects the newly synced
        // page.
        mDocFunction.executeAction(EngineAction.GET_PAGE_THUMBNAIL);
    }

    @Override
    public boolean shouldSave() {
        // The viewer never asks to save, even though Save As can be reached through F12.
        return false;
    }

}

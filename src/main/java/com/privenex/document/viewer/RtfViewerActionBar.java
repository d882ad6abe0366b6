/*
 * Sets up and drives the RTF viewer's action bar. The constructor picks the icons and visible
 * buttons, and the right-side menu offers items 297 and 121. onCommand and onActionMenu handle a
 * few commands and menu ids locally and pass everything else to PhBaseActionBar. Undo and redo are
 * always reported unavailable.
 */
package com.privenex.document.viewer;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhBaseActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBarMenu;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;

public class RtfViewerActionBar extends PhBaseActionBar {
    
    public RtfViewerActionBar(EvBaseViewerFragment baseFragment, ActionBarDefine.onActionBarListener listener, String strFilePath) {
        super(baseFragment, listener, strFilePath);
        
        // The RTF icon is set first. It is replaced with a back icon when the left menu acts as
        // exit.
        mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_rtf_selector);
        if(B2BConfig.USE_LeftMenuAsExit()) {
        	mIbViewLeftMenu.setImageResource(R.drawable.title_ico_back);
		}
        mIbFind.setVisibility(View.VISIBLE);
        mIbFreeWrite.setVisibility(View.GONE);
        
        mLlActionBar.requestLayout();
    }

    @Override
    public boolean canActivateUndo() {
    	return false;
    }
    
    @Override
    public boolean canActivateRedo() {
    	return false;
    }
    
    @Override
    public void changeUndoRedoLayout(){
    	// The base undo/redo layout is applied only in view mode. Otherwise the call does nothing.
    	if(mBaseFragment.isViewMode())
    		super.changeUndoRedoLayout();
    }
    
    @Override
    public PhViewActionBarMenu getActionBarMenu(View v) {
        // The menu is built with the activity and this bar's listener. Its items come from
        // setActionbarRightMenu.
        return new PhEditActionBarMenu(mBaseActivity, v , mActionBarMenuListener);
    }

    @Override
    public void onActionMenu(View v) {
        switch(v.getId()) {
        // Menu id 297 switches the action bar itself. Every other id goes to the base class, and
        // the menu is dismissed in all cases.
        case 297:
            onChangeActionbar(297);
            break;
        default:
            super.onActionMenu(v);
        }
        dismissMenu();
    }
    
    @Override
    public void onCommand(ActionBarDefine.ActionBarCmd eCmd, Object... oArgs) {
        switch(eCmd) {
        case UPDATE_ACTIONBAR_NAME:
            // oArgs[0] must be the full path String. Only its file name becomes the title.
            setTitle(FileUtils.getFileName((String)oArgs[0]));
            break;
        case SET_ACTIONBAR_FOCUS:
            // oArgs[0] must be a Boolean. RtfViewGesture sends true on Alt and on Ctrl+Up.
            setActionBarFocus((Boolean)oArgs[0]);
            break;
        default:
            super.onCommand(eCmd, oArgs);
            break;
        }
    }
    
    public void setActionBarFocus(boolean _bShow){
        // Focus moves only when asked and only when the right menu button is on screen. false is a
        // no-op.
        if(_bShow) {
            if(mIbViewRightMenu.isShown()) {
                setActionBarRightMenuFocus(true);
            }
        }
    }

    @Override
    public void setActionbarRightMenu() {
        // Whether each item is enabled is decided by checkPopoverItemEnable for its id.
        mActionBarMenu.addMenu(297, R.drawable.menu_icon_pagemove, false, checkPopoverItemEnable(297));
        mActionBarMenu.addMenu(121, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(121));
    }
}

/*
 * Main inline menu for the slide viewer. It inserts a memo for command 19 and picks its own
 * buttons when the caret mode is 6 and the object type is 0 or 20; every other case is left to
 * CommonViewerMainInlineMenu. The two-argument constructor attaches a SlideViewerMoreInlineMenu as
 * the "more" popup.
 */
package com.privenex.branovex6.common.InlineMenu;

import android.view.View;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;

public class SlideViewerMainInlineMenu extends CommonViewerMainInlineMenu {

    public SlideViewerMainInlineMenu(EvBaseViewerFragment context, View attachView) {
        super(context, attachView);

        mPopupMore = new SlideViewerMoreInlineMenu(context, this);
    }
    /**
     * Unlike the two-argument constructor, this one does not assign mPopupMore.
     */
    public SlideViewerMainInlineMenu(EvBaseViewerFragment context, View attachView, BaseObjectProc objectProc) {
        super(context, attachView, objectProc);
    }

    @Override
    public boolean isShowEnabled() {
        return true;
    }

    //노트 삽입.
    private void insertNewMemo() {

        MemoAPI memoAPI = MemoAPI.getInstance();
        memoAPI.insertMemo(mActivity, null);
    }
    @Override
    public void Excute(int commandID) {
        // Command 19 closes the menu before inserting the memo, then sends message 15 to the
        // fragment. Every other id goes to the parent.
        switch (commandID) {

            case 19: {
                dismiss();
                insertNewMemo();

                mFragment.onActivityMsgProc(15, 0, 0, 0, 0, 0);

            }
            break;
            default: {
                super.Excute(commandID);
            }
        }

    }
    @Override
    public void disableMultiSelectionMode() {
        // Does nothing unless the fragment is in multi-select mode. In that case it turns off
        // shape multi-selection and returns to normal mode.
        if( mFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT )
        {
            ShapeAPI.getInstance().setMultiSelection(false);
            mFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }
    }

    @Override
    public void setMainInlineMenuItem() {

        // For type 0 it adds 19 only outside view mode. For type 20 it adds 21 in view mode, or 19
        // plus 17 (if memos are editable) otherwise. Both types return early, so the parent list
        // is not added; other types and caret modes use the parent list.
        if(6 == EditAPI.getInstance().getBwpOpInfo().nCaretMode){
            int nGrapType = mObjectProc.getObjectType();
            if(nGrapType == 0)
            {
                if(!mFragment.isViewMode())
                    AddButton(19);
                return;
            }
            else if(nGrapType == 20)
            {
                if(mFragment.isViewMode())
                    AddButton(21);
                else{
                    AddButton(19);
                    if(MemoAPI.getInstance().isMemoEditable())
                        AddButton(17);
                }
                return;
            }
        }
        super.setMainInlineMenuItem();
	}
}

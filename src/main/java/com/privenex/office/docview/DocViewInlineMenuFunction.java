/*
 * Chooses the inline menu item type for a view mode and exposes a minimal inline menu whose
 * display is handed to an edit callback. getMainInlineMenuItem builds the item, which the
 * constructor stores; show then passes that item's menu entries, item count, selection rectangle
 * and popup type to the callback set through setDocViewEditCallbackListener. The other interface
 * methods do nothing and the state queries always return false, so showing and dismissing are left
 * entirely to the callback's receiver.
 */
package com.privenex.office.docview;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.docview.inlineMenu.BaseMainInlineMenuItem;
import com.privenex.office.docview.inlineMenu.CommonViewerMainInlineMenuItem;
import com.privenex.office.docview.inlineMenu.HwpEditorMainInlineMenuItem;
import com.privenex.office.docview.inlineMenu.MainInlineMenuInterface;
import com.privenex.office.docview.inlineMenu.PdfViewerMainInlineMenuItem;
import com.privenex.office.docview.inlineMenu.SheetEditorMainInlineMenuItem;
import com.privenex.office.docview.inlineMenu.SlideEditorMainInlineMenuItem;
import com.privenex.office.docview.inlineMenu.WordEditorMainInlineMenuItem;
import com.privenex.office.docview.object.BaseObjectProc;

public class DocViewInlineMenuFunction implements MainInlineMenuInterface {

    /**
     * Public and set only in the constructor; show reads every value it sends from this item.
     */
    public BaseMainInlineMenuItem mInlineMenuItem = null;
    private DocViewBaseInterface.onEditCallback mEditCallback = null;

    public DocViewInlineMenuFunction(BaseMainInlineMenuItem inlineItem) {
        mInlineMenuItem = inlineItem;
    }

    /**
     * View modes 1, 2, 3, 5 and 6 map to word, sheet, slide, PDF and HWP items; any other value,
     * such as 4 or 0, falls back to the common viewer item. Every item gets the same view, EditAPI
     * instance, object processor and document info.
     */
    public static BaseMainInlineMenuItem getMainInlineMenuItem(DocViewControl docViewControl, EvBaseView view, int viewMode) {
        switch (viewMode) {
            case 1:
                return new WordEditorMainInlineMenuItem(view, EditAPI.getInstance(), docViewControl.getObjectProc(), docViewControl.getDocInfo());
            case 2:
                return new SheetEditorMainInlineMenuItem(view, EditAPI.getInstance(), docViewControl.getObjectProc(), docViewControl.getDocInfo());
            case 3:
                return new SlideEditorMainInlineMenuItem(view, EditAPI.getInstance(), docViewControl.getObjectProc(), docViewControl.getDocInfo());
            case 5:
                return new PdfViewerMainInlineMenuItem(view, EditAPI.getInstance(), docViewControl.getObjectProc(), docViewControl.getDocInfo());
            case 6:
                return new HwpEditorMainInlineMenuItem(view, EditAPI.getInstance(), docViewControl.getObjectProc(), docViewControl.getDocInfo());
            default:
                return new CommonViewerMainInlineMenuItem(view, EditAPI.getInstance(), docViewControl.getObjectProc(), docViewControl.getDocInfo());
        }
    }

    public void setDocViewEditCallbackListener(final DocViewBaseInterface.onEditCallback editCallback) {
        mEditCallback = editCallback;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void setIsMemoAndHyper(boolean isMemoAndHyper) {

    }

    @Override
    public void dismissAll() {

    }

    @Override
    public void cancelShowFromWaitRunnable() {

    }

    @Override
    public void dismiss() {

    }

    @Override
    public boolean isShowing() {
        // Always reports not showing, as this class keeps no display state.
        return false;
    }

    @Override
    public boolean isTouchUpShowFlag() {
        return false;
    }

    @Override
    public void setTouchUpShowFlag(boolean enable) {

    }

    @Override
    public void setObjectProc(BaseObjectProc objectProc) {

    }

    @Override
    public void show() {
        // The edit callback is used without a null check, so setDocViewEditCallbackListener must
        // be called before show.
        mEditCallback.onInlineMenuShow(mInlineMenuItem.getMainInlineMenuItem(),
                mInlineMenuItem.getItemSize(),
                mInlineMenuItem.getSelectRect(),
                mInlineMenuItem.getPopupType());
    }
}

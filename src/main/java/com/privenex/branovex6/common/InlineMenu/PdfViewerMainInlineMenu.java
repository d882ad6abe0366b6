/*
 * Drives the PDF viewer's main inline menu. Each recievePdf entry point follows the same order:
 * close open popups, clear the items, add buttons for what was tapped, set the anchor rectangle,
 * size the more-popup from mPdfAnnotType, and show the menu only if items can be shown. The
 * overridden AddButton drops buttons 12, 14 and 20 when notes cannot be added, the build has no
 * editor, or read-only mode is configured. Excute runs the parent's handling first, then closes
 * the menu and passes those three ids to the PdfEditorFragment.
 */
package com.privenex.branovex6.common.InlineMenu;

import android.view.View;

import com.privenex.define.CMModelDefine;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

public class PdfViewerMainInlineMenu extends MainInlineMenu {

    public PdfViewerMainInlineMenu(EvBaseViewerFragment fragment, View host, BaseObjectProc baseObjectProc) {
        super(fragment, host, baseObjectProc);
    }

    public PdfViewerMainInlineMenu(EvBaseViewerFragment fragment, View host) {
        super(fragment, host);
        mPopupMore = new PdfViewerMoreInlineMenu(fragment, this);
    }

    @Override
    public boolean isShowEnabled() {
        return true;
    }

    /**
     * Left empty, so this menu does nothing when asked to leave multi-selection.
     */
    @Override
    public void disableMultiSelectionMode() {

    }

    @Override
    public void AddButton(int id) {
        // For example, with read-only on, recievePdfSingleTap ends with only button 16, since
        // buttons 12 and 20 are dropped here.
        if (id == 12 || id == 14 || id == 20) {
            if (!EvInterface.getInterface().IIsPDFAddnoteAble() || !CMModelDefine.B.HAS_EDITOR() || B2BConfig.USE_ReadOnly())
                return;
        }
        super.AddButton(id);
    }

    @Override
    public void Excute(int id) {
        super.Excute(id);
        // These ids require mFragment to be a PdfEditorFragment; otherwise the cast throws
        // ClassCastException.
        switch (id) {
            case 12:
                dismiss();
                ((PdfEditorFragment)mFragment).addStickyNote();
                break;
            case 14:
                dismiss();
                ((PdfEditorFragment)mFragment).deleteAnnot();
                break;
            case 20:
                dismiss();
                ((PdfEditorFragment)mFragment).addBookmark();
                break;
        }
    }

    @Override
    public void doRunHyperlink() {
        ((PdfEditorFragment)mFragment).runHyperLink();
    }

    public void recievePdfSingleTap(int x, int y, boolean hasTextAnnot) {
        dismissAll();
        InitItem();
        AddButton(16);
        if (hasTextAnnot) AddButton(12);
        AddButton(20);
        setRect(x, y, x, y);
        morePopupSize = morePopupPreprocess(mPdfAnnotType);
        if(isEnalbeShowItems()==false) return;
        doAction();
    }

    public void recievePdfHyperLink(int singleX, int singleY, int endX, int endY) {
        dismissAll();
        InitItem();
        AddButton(18);
        setRect(singleX, singleY, endX, endY);
        morePopupSize = morePopupPreprocess(mPdfAnnotType);
        if(isEnalbeShowItems()==false) return;
        doAction();
    }

    public void recievePdfAnnot(int singleX, int singleY, int endX, int endY, boolean bSelectOneAnnot) {
        dismissAll();
        InitItem();
        // mPdfAnnotType becomes 2 for a single selected annotation and 1 otherwise, and it must be
        // set before morePopupPreprocess reads it.
        mPdfAnnotType = 1;
        AddButton(14);
        if (bSelectOneAnnot)
            mPdfAnnotType = 2;
        setRect(singleX, singleY, endX, endY);
        morePopupSize = morePopupPreprocess(mPdfAnnotType);
        if(isEnalbeShowItems()==false) return;
        doAction();
    }

    public void recievePdfSelectAnnots(int singleX, int singleY, int endX, int endY) {
        dismissAll();
        InitItem();
        AddButton(14);
        // Selecting several annotations uses type 3 when sizing the more-popup.
        mPdfAnnotType = 3;
        setRect(singleX, singleY, endX, endY);
        morePopupSize = morePopupPreprocess(mPdfAnnotType);
        if(isEnalbeShowItems()==false) return;
        doAction();
    }

    @Override
    public void setMainInlineMenuItem() {

        PhObjectDefine.OBJECT_INFO objInfo = mObjectProc.getObjectInfo();
        PhObjectDefine.OBJECT_TEXT_INFO objectTextInfo = mObjectProc.getTextMarkInfo_for_popup();

        // Only text objects (type 3) that show a selection bar, or are in FIND mode, get button 1;
        // updateSelectRect uses the same test before moving the anchor.
        if (objInfo.mObjectType == 3 && (objectTextInfo.mIsDrawBar || mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND)) {
            AddButton(1);
        }

    }

    @Override
    public boolean updateSelectRect() {
        PhObjectDefine.OBJECT_INFO objInfo = mObjectProc.getObjectInfo();
        PhObjectDefine.OBJECT_TEXT_INFO objectTextInfo = mObjectProc.getTextMarkInfo_for_popup();

        if (objInfo.mObjectType == 3 && (objectTextInfo.mIsDrawBar || mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND)) {
            // Returns true only when that test holds and setRect accepts the selection's start and
            // end points.
            if (setRect(objInfo.startRangePoint.x, objInfo.startRangePoint.y, objInfo.endRangePoint.x, objInfo.endRangePoint.y))
                return true;
        }
        return false;
    }


}

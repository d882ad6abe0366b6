/*
 * Customizes the selection inline menu for PDF documents. prepareItems picks buttons from the
 * editor's current object type, then adds hyperlink or annotation buttons from the resolved page
 * state. Every button passes through addInlineButton, which drops it when engine permissions or
 * B2BConfig switches forbid it. showMenu resets pageState and selectionBounds after the base class
 * shows the menu. canShow decides visibility from the gesture points or from those bounds,
 * depending on the object type.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;

public final class PdfInlineMenu extends EditorSelectionMenu {

    /**
     * Starts at 1, is reset to 1 on every showMenu, and is fed to AnimationCategoryResolver at the
     * end of prepareItems.
     */
    public int pageState = 1;
    /**
     * Used by canShow as the visible region for object types other than 3 and 5; it is empty right
     * after showMenu.
     */
    public Rect selectionBounds = new Rect();

    // ---------------------------------------------------------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------------------------------------------------------

    public PdfInlineMenu( PdfEditorFragment fragment,  View parentView) {
        super( fragment, parentView);
    }

    @Override
    public final void addInlineButton( EditAction itemId) {
        // Filtering relies on EditAction ordinals, so reordering that enum changes which buttons
        // are gated. Ordinals not listed here are added without checks.
        switch (itemId.ordinal()) {
            case 0:
                // Ordinal 0 is added only when the engine reports the document as copyable.
                if (!EvInterface.getInterface().IIsPDFCopyAble()) return;
                break;
            case 11: {
                // Ordinal 11 needs note permission, editor mode and a writable document, and then
                // also a non-PDF/A document with bookmarks enabled.
                if (!EvInterface.getInterface().IIsPDFAddnoteAble() || !B2BConfig.USE_EDITOR()
                        || B2BConfig.USE_ReadOnly())
                    return;
                DocumentFragment docFrag = fragment;
                // When there is no fragment, the document is treated as not PDF/A.
                boolean isPdfA = docFrag != null ? docFrag.getDocInfo().isPDFA() : false;
                if (isPdfA || !B2BConfig.USE_PdfBookMark())
                    return;
                break;
            }
            case 4:
            case 5:
            case 31: {
                if (!EvInterface.getInterface().IIsPDFAddnoteAble() || !B2BConfig.USE_EDITOR()
                        || B2BConfig.USE_ReadOnly())
                    return;
                DocumentFragment docFrag2 = fragment;
                boolean isPdfA2 = docFrag2 != null ? docFrag2.getDocInfo().isPDFA() : false;
                // Ordinals 4, 5 and 31 pass the same permission and PDF/A checks as 11, but depend
                // on the annotation switch instead of the bookmark switch.
                if (isPdfA2 || !B2BConfig.USE_Annotation())
                    return;
                break;
            }
        }
        super.addInlineButton(itemId);
    }

    @Override
    public final void showMenu() {
        super.showMenu();
        this.pageState = 1;
        // The bounds are cleared after the base class has shown the menu, so any region set
        // earlier does not carry over to the next canShow.
        this.selectionBounds.setEmpty();
    }

    @Override
    public final void executeMenuItem(EditAction itemId) {
        // Image sharing goes to the fragment and closes the menu; every other action uses the base
        // handling.
        if (itemId == EditAction.IMAGE_SHARE) {
            DocumentFragment docFrag = this.fragment;
            if (docFrag != null) {
                docFrag.onInlineMenuEvent(itemId);
                this.dismiss();
            } else {
                // Without a fragment the action is only logged and the menu stays open.
                CMLog.e("PdfViewerMainInlineMenu", "[execute] fragment is null.");
            }
        } else {
            super.executeMenuItem(itemId);
        }
    }

    @Override
    public final boolean canShow() {
        int objectType = this.editorContext.getCurrentObjectType();
        // Type 3 is shown only when copying is enabled or text mode is on. Type 5 uses the
        // gesture's down and current points. Any other type uses selectionBounds.
        if (objectType != 3) {
            if (objectType != 5) {
                Rect sel = this.selectionBounds;
                // A null or empty bounds rectangle goes to isWithinBounds with all zeros, or is
                // skipped when null, and the method then returns false.
                if (sel != null && this.isWithinBounds(sel.left, sel.top, sel.right, sel.bottom)) {
                    return true;
                }
            } else {
               GestureState gs = this.editorContext.currentObject;
               Point point = gs.downPoint;
                int oX = point.x;
                int oY = point.y;
                int eX = gs.currentPoint.x;
                int eY = gs.currentPoint.y;
                if (this.isWithinBounds(oX, oY, eX, eY)) {
                    return true;
                }
            }
        } else {
             ViewSettings vs = this.editorContext.viewSettings;
            if (vs.copyEnabled || this.isInTextMode()) {
               GestureState gs = this.editorContext.currentObject;
               Point point = gs.downPoint;
                int oX = point.x;
                int oY = point.y;
                int eX = gs.currentPoint.x;
                int eY = gs.currentPoint.y;
                if (this.isWithinBounds(oX, oY, eX, eY)) {
                    // A visible type-3 menu also records action code 3 for the base class.
                    this.actionCode = 3;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void prepareItems() {
        // Without an editor context no buttons are added, not even the page-state ones below.
        if (this.editorContext == null) return;

        int objectType = this.editorContext.getCurrentObjectType();
        CMLog.e("PdfViewerMainInlineMenu", "[setMainInlineMenuItem] objectType : " + objectType);

        switch (objectType) {
            case 0: {
                this.addInlineButton(EditAction.SELECT_ALL);
                DocumentFragment docFrag = this.fragment;
                // The sticky-note button is left out only when a fragment exists and is in mobile
                // view.
                if (docFrag == null || !docFrag.isMobileView()) {
                    this.addInlineButton(EditAction.ADD_STICKY_NOTE);
                }
                this.addInlineButton(EditAction.INSERT_PDF_BOOKMARK);
                this.addCommonItems();
                break;
            }
            case 3:
                // In text mode only Copy is added here; otherwise Copy depends on the copy setting
                // and the common items follow.
                if (this.isInTextMode()) {
                    this.addInlineButton(EditAction.COPY);
                } else {
                     ViewSettings vs = this.editorContext.viewSettings;
                    if (vs.copyEnabled) {
                        this.addInlineButton(EditAction.COPY);
                    }
                    this.addCommonItems();
                }
                // Text actions are added for type 3 unless that B2BConfig flag is set.
                if (!B2BConfig.USE_BlackBerryApp()) {
                    this.addTextActions();
                }
                break;
            case 6:
            case 9:
            case 19:
            case 112:
            case 256:
            case 257: {
                // Annotation object types always get Delete; the shared annotation entry's style
                // decides whether Edit, or Edit plus Properties, is added.
                this.addInlineButton(EditAction.DELETE_ANNOTATION);
                SharedState.getInstance();
                EV.PDF_ANNOT_ITEM item = SharedState.pdfAnnotItem;
                // With no shared annotation entry, only Delete is offered.
                if (item != null) {
                    switch (item.style) {
                        case 10:
                        case 15:
                        case 27:
                        case 28:
                        case 29:
                            this.addInlineButton(EditAction.EDIT_ANNOTATION);
                            this.addInlineButton(EditAction.PROPERTIES_ANNOTATION);
                            break;
                        case 17:
                        case 26:
                            this.addInlineButton(EditAction.EDIT_ANNOTATION);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 5: {
                this.addInlineButton(EditAction.SELECT_ALL);
                 DocumentFragment docFrag = this.fragment;
                if (docFrag == null || !docFrag.isMobileView()) {
                    this.addInlineButton(EditAction.ADD_STICKY_NOTE);
                }
                this.addInlineButton(EditAction.INSERT_PDF_BOOKMARK);
                this.addCommonItems();
                // Type 5 gets the same buttons as type 0, plus image sharing at the end.
                this.addInlineButton(EditAction.IMAGE_SHARE);
                break;
            }
            case 258:
                // Type 258 returns before the page-state step, so it gets no buttons at all.
                return;
        }

        // The page-state step runs for every other type, including types not listed above, and may
        // add buttons after the type-specific ones.
        final int pageType = AnimationCategoryResolver.resolve((this.pageState));
        switch (pageType) {
            case 2:
                this.prepareHyperlinkSelection();
                // The hyperlink selection is prepared before the run-hyperlink button is added.
                this.addInlineButton(EditAction.RUN_HYPERLINK);
                break;
            case 3:
                this.addInlineButton(EditAction.DELETE_ANNOTATION);
                break;
        }
    }
}

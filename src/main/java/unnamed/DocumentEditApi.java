/*
 * Implements EditAPI by forwarding each edit command to the engine interface, turning the API's
 * object types, page-move kinds and clear modes into the integer codes the engine calls take.
 * deleteObject chooses its engine call from the current object type, getBwpOpInfo fills one reused
 * result object, and the other methods are single engine calls.
 */
package unnamed;

import com.privenex.engine.api.edit.BwpOpInfo;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.edit.MovePage;
import com.privenex.office.evengine.EV;

public final class DocumentEditApi extends EditAPI {
    public final BwpOpInfo bwpOpInfo = new BwpOpInfo();

    @Override
    public void copy() {
        // copy and cut differ only in the first IEditDocument code: 1 here, 0 in cut.
        this.mEvInterface.IEditDocument(1, 0, null, 0);
    }

    @Override
    public void cut() {
        this.mEvInterface.IEditDocument(0, 0, null, 0);
    }

    @Override
    public void deleteObject() {
        // Types 1, 2, 3, 8, 11, 12 and 20 each have a dedicated engine call; the long group listed
        // below falls through to the lasso check; every other type returns without deleting
        // anything.
        int objectType = this.getObjectType();
        switch (objectType) {
            case 1:
                this.mEvInterface.ISheetClear(0);
                return;
            case 2:
            case 8:
                this.mEvInterface.ICharInsert(2, 46, 1, 0);
                return;
            case 3:
                this.mEvInterface.ICharInsert(2, 8, 0, 0);
                return;
            case 11:
                this.mEvInterface.ISheetInsertRows(0, 1, 0);
                return;
            case 12:
                this.mEvInterface.ISheetInsertColumns(0, 1, 0);
                return;
            case 20:
                this.mEvInterface.ISheetDeleteCommentText();
                return;
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 25:
            case 26:
            case 27:
            case 96:
            case 113:
            case 196:
            case 512:
            case 768:
            case 769:
            case 770:
                break;
            default:
                return;
        }

        // Object-like selections: delete the object in lasso mode, otherwise send a backspace
        boolean isObjectMode = this.mEvInterface.IsLassoViewMode_Editor();
        if (isObjectMode) {
            this.mEvInterface.ISetObjDelete();
        } else {
            this.mEvInterface.ICharInsert(2, 8, 0, 0);
        }
    }

    @Override
    public void deleteWordSlideFormat() {
        this.mEvInterface.IClearAllFormat();
    }

    @Override
    public void formatCopy() {
        // Document type 2 copies formatting through IEditDocument code 20; all other types use
        // ISetFormCopyPaste.
        if (this.getDocType() == 2) {
            this.mEvInterface.IEditDocument(20, 0, null, 0);
        } else {
            this.mEvInterface.ISetFormCopyPaste(0, 3);
        }

    }

    @Override
    public BwpOpInfo getBwpOpInfo() {
        EV.BWP_OP_INFO op = this.mEvInterface.IGetBWPOpInfo_Editor();
        if (op != null) {
            // The same BwpOpInfo instance is returned on every call, so a later call overwrites
            // the value a caller may still hold; null comes back when the engine has no info.
            BwpOpInfo opInfo = this.bwpOpInfo;
            opInfo.value = op.nStatusOP;
            opInfo.getClass();
            return this.bwpOpInfo;
        } else {
            return null;
        }
    }

    @Override
    public long getEditStauts() {
        return this.mEvInterface.IGetEditStauts_Editor();
    }

    @Override
    public String getMarkingText() {
        return this.mEvInterface.IGetMarkString();
    }

    @Override
    public boolean isModifiedDocument() {
        return this.mEvInterface.IDocumentModified_Editor();
    }

    @Override
    public void selectAll(boolean isFindAll) {
        // Except for document type 2, the frame set is cleared before selecting, unless the call
        // comes from find-all.
        if (this.getDocType() != 2 && !isFindAll) {
            this.mEvInterface.IClearFrameSet();
        }

        this.mEvInterface.ISelectAll();
    }

    @Override
    public void setMovePage(MovePage iPage, int nPage) {
        int page = 0;
        // Ordinals 1 to 4 map to engine codes 1, 3, 5 and 6, so ordinal 2 moves with code 3;
        // ordinal 0 and any other ordinal send 0.
        switch (iPage.ordinal()) {
            case 1:
                page = 1;
                break;
            case 2:
                page = 3;
                break;
            case 3:
                page = 5;
                break;
            case 4:
                page = 6;
        }

        this.mEvInterface.IMovePage(page, nPage);
    }

    @Override
    public void sheetClear(int mode) {
        // Modes 0, 1 and 2 are reordered to engine codes 2, 0 and 1; any other mode does nothing.
        switch (mode) {
            case 0:
                this.mEvInterface.ISheetClear(2);
                break;
            case 1:
                this.mEvInterface.ISheetClear(0);
                break;
            case 2:
                this.mEvInterface.ISheetClear(1);
        }

    }
}

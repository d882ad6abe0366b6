/*
 * Abstract editing API layered on the document-type helpers. getInstance lazily creates one shared
 * EditAPIImpl, and callers reach the copy, cut, select, delete, page-move and status operations
 * through it.
 */
package com.privenex.engine.api.edit;

import com.privenex.engine.api.DocTypeApiBase;

import unnamed.EditAPIImpl;

public abstract class EditAPI extends DocTypeApiBase {
    private static EditAPI mInstance = null;

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * racing threads from both constructing it.
     */
    public static EditAPI getInstance() {
        if (mInstance == null) {
            synchronized (EditAPI.class) {
                if (mInstance == null) {
                    mInstance = new EditAPIImpl();
                }
            }
        }
        return mInstance;
    }

    abstract public boolean isModifiedDocument();
    abstract public long getEditStauts();
    abstract public String getMarkingText();
    abstract public void copy();

    abstract public void formatCopy();
    abstract public void cut();
    abstract public void sheetClear(int param);
    abstract public void deleteObject();
    abstract public void selectAll(boolean param);
    abstract public void deleteWordSlideFormat();
    abstract public void setMovePage(MovePage movePage, int param);
    abstract public BwpOpInfo getBwpOpInfo();
}

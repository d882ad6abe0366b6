package com.lanrilor.pelmetra.ui.stickyheader.util;

/**
 * Immutable layout facts handed to a row view at bind time. The constructor is package-private, so
 * only code in this package builds them.
 */
public class RowProperties {
    private boolean header;
    private boolean lastChild;
    private int childCount;
    private int index;

    /**
     * @param header     Set this to true if the row is a header view
     * @param lastChild  Set this to true if the row is the last child in a section, false otherwise
     * @param childCount Number of child rows in the section
     * @param index      The index of the row in the datasource
     */
    RowProperties(boolean header, boolean lastChild, int childCount, int index) {
        this.header = header;
        this.lastChild = lastChild;
        this.childCount = childCount;
        this.index = index;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isLastChild() {
        return lastChild;
    }

    public int getChildCount() {
        return childCount;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Value equality over all four fields: two rows built from the same flags, count and index
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof RowProperties) {
            RowProperties row = (RowProperties) o;
            return this.header == row.header && this.lastChild == row.lastChild
                    && this.childCount == row.childCount && this.index == row.index;
        } else return false;
    }
}

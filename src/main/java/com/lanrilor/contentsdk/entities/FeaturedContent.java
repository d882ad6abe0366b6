/*
 * Plain entity for one featured-content row: an id, a type and a display order. Equality and
 * hashing are both derived from all three fields through hashCode().
 */
package com.lanrilor.contentsdk.entities;

import annotation2.NonNull;

import mapping.ColumnName;

/**
 * Entity mapped to table "FEATURED_CONTENT".
 */
public final class FeaturedContent {

    @ColumnName(name = "id")
    private Long featuredContentId;

    @ColumnName(name = "featuredContentType")
    private int shortcutType;

    @ColumnName(name = "featuredContentOrder")
    private int order;

    public FeaturedContent(Long featuredContentId, int shortcutType, int order) {
        this.featuredContentId = featuredContentId;
        this.shortcutType = shortcutType;
        this.order = order;
    }

    public FeaturedContent() {
    }

    /**
     * Two objects count as equal whenever their hashCode() values match, so equality follows the
     * hash formula below and not a field-by-field check.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof FeaturedContent)) {
            return false;
        }
        if (hashCode() == other.hashCode()) {
            return true;
        }
        return false;
    }

    @NonNull
    public Long getFeaturedContentId() {
        return this.featuredContentId;
    }

    public int getOrder() {
        return this.order;
    }

    public int getShortcutType() {
        return this.shortcutType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        // The id is dereferenced, so a null featuredContentId throws NullPointerException.
        // Example: id 1, type 2, order 3 gives 31*7+1=218, 31*218+2=6760, 31*6760+3=209563.
        result = prime * result + featuredContentId.hashCode();
        result = prime * result + Integer.valueOf(shortcutType).hashCode();
        result = prime * result + Integer.valueOf(order).hashCode();
        return result;
    }

    public void setFeaturedContentId(Long featuredContentId) {
        this.featuredContentId = featuredContentId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setShortcutType(int shortcutType) {
        this.shortcutType = shortcutType;
    }

}

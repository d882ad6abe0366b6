/*
 * Holds the header data for one section: heading, icon, color, type and an optional payload. It
 * also holds the expanded and editable flags, which the adapter writes while binding each group.
 * The binding adapter sets the header icon only for positive resource values.
 */
package com.lanrilor.pelmetra.ui.stickyheader.util.model;

import android.databinding.BindingAdapter;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.text.BidiFormatter;
import android.widget.ImageView;

public class SectionViewModel {
    @IntDef(value = {Type.NORMAL, Type.AGGREGATE, Type.FOOTER})
    public @interface Type {
        int NORMAL = 0;
        int AGGREGATE = 1;
        int FOOTER = 2;
    }

    private String sectionHeading = "";
    private int sectionIcon, sectionColor = 0;
    /**
     * Only editable has an initializer; expanded starts at the default false.
     */
    private boolean expanded, editable = false;
    private int type = Type.NORMAL;
    private Object additionalData;

    public SectionViewModel(@NonNull String sectionHeading, int sectionIcon) {
        // Wrapped for mixed-direction display, and equals later compares the wrapped heading.
        this.sectionHeading = BidiFormatter.getInstance().unicodeWrap(sectionHeading);
        this.sectionIcon = sectionIcon;
    }

    public SectionViewModel(String sectionHeading, int sectionIcon, int sectionColor) {
        this(sectionHeading, sectionIcon);
        this.sectionColor = sectionColor;
    }

    public void setSectionColor(int sectionColor) {
        this.sectionColor = sectionColor;
    }

    public String getSectionHeading() {
        return sectionHeading;
    }

    public int getSectionIcon() {
        return sectionIcon;
    }

    public int getSectionColor() {
        return sectionColor;
    }

    @Type
    public int getType() {
        return type;
    }

    public void setType(@Type int type) {
        this.type = type;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Icons of 0 or less leave the image unchanged, so a reused view keeps its previous icon.
     */
    @BindingAdapter("android:src")
    public static void setImageResource(@NonNull ImageView view, int icon) {
        if (icon > 0)
            view.setImageResource(icon);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setAdditionalData(@NonNull Object additionalData) {
        this.additionalData = additionalData;
    }

    @Nullable
    public Object getAdditionalData() {
        return this.additionalData;
    }

    /**
     * The heading is compared ignoring case; type and additional data do not affect equality.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof SectionViewModel) {
            SectionViewModel otherModel = (SectionViewModel) o;
            return this.expanded == otherModel.expanded
                    && this.editable == otherModel.editable
                    && this.sectionColor == otherModel.sectionColor
                    && this.sectionHeading.equalsIgnoreCase(otherModel.sectionHeading)
                    && this.sectionIcon == otherModel.sectionIcon;
        } else return false;
    }
}

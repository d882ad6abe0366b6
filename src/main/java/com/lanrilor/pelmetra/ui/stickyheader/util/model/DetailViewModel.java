/*
 * Holds the data shown by one detail row: icon, text, end text, depth, account color, checkbox
 * state, highlight, row type, tag and an optional payload. The adapter reads the type to decide
 * selectability and resets the highlight during binding. It also compares these models to decide
 * whether to refresh. The static binding adapters apply the icon and the left margin from layout
 * attributes.
 */
package com.lanrilor.pelmetra.ui.stickyheader.util.model;

import android.databinding.BindingAdapter;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.text.BidiFormatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrilor.pelmetra.util.VisionUtil;

public class DetailViewModel {
    @IntDef({Type.NORMAL, Type.SUBHEADER})
    public @interface Type {
        int NORMAL = 0;
        int SUBHEADER = 1;
    }

    /**
     * Equals the number of Type constants, and matches the adapter's child type count.
     */
    public static final int TOTAL_TYPES = 2;
    private int rowIcon = 0;
    private String rowText = "";
    private String endText = "";
    /**
     * Only accountColor has an initializer; depth starts at the default 0.
     */
    private int depth, accountColor = 0;
    private boolean checked, checkBoxVisible;
    private boolean highlighted;
    private @Type int type = Type.NORMAL;
    private String tag = "";
    private Object additionalData;

    public DetailViewModel(int rowIcon, @NonNull String rowText, int depth) {
        this(rowIcon, rowText);
        this.depth = depth;
    }

    public DetailViewModel(int rowIcon, @NonNull String rowText) {
        this.rowIcon = rowIcon;
        // The text is wrapped for mixed-direction display at construction, but setRowText stores
        // its value unwrapped.
        this.rowText = BidiFormatter.getInstance().unicodeWrap(rowText);
    }

    public void setEndText(String endText) {
        this.endText = endText;
    }

    public int getRowIcon() {
        return rowIcon;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public String getRowText() {
        return rowText;
    }

    public String getEndText() {
        return endText;
    }

    public int getDepth() {
        return depth;
    }

    public void setCheckBoxVisible(boolean checkBoxVisible) {
        this.checkBoxVisible = checkBoxVisible;
    }

    public boolean isCheckBoxVisible() {
        return checkBoxVisible;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Applies any value, including 0, unlike the section model's version, which skips icons that
     * are not positive.
     */
    @BindingAdapter("android:src")
    public static void setImageResource(@NonNull ImageView view, int icon) {
        view.setImageResource(icon);
    }

    /**
     * Rounds the float to whole pixels and keeps the other margins: 12.6 becomes a left margin of
     * 13.
     */
    @BindingAdapter("android:layout_marginLeft")
    public static void setLeftMargin(@NonNull View view, float margin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(Math.round(margin), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Writes the left margin exactly as setLeftMargin does.
     */
    @BindingAdapter("android:layout_marginStart")
    public static void setStartMargin(View view, float margin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(Math.round(margin), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        view.setLayoutParams(layoutParams);
    }

    @Type
    public int getType() {
        return type;
    }

    public void setType(@Type int type) {
        this.type = type;
    }

    public void setRowText(String rowText) {
        this.rowText = rowText;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public int getAccountColor() {
        return accountColor;
    }

    public void setAccountColor(int accountColor) {
        this.accountColor = accountColor;
    }

    public void setAdditionalData(@NonNull Object additionalData) {
        this.additionalData = additionalData;
    }

    @Nullable
    public Object getAdditionalData() {
        return this.additionalData;
    }

    public void setTag(@NonNull String tag) {
        this.tag = tag;
    }

    /**
     * Compares display fields only; checked, checkbox visibility, highlight and additional data
     * are ignored, so toggling them never makes two models unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof DetailViewModel) {
            DetailViewModel otherModel = (DetailViewModel) o;
            return this.accountColor == otherModel.accountColor
                    && this.rowText.equals(otherModel.rowText)
                    && this.endText.equals(otherModel.endText)
                    && this.rowIcon == otherModel.rowIcon
                    && this.depth == otherModel.depth
                    && this.type == otherModel.type
                    && this.tag.equals(otherModel.tag);
        } else return false;
    }

    /**
     * Tests the row text as stored, including any bidi wrapping added by the constructor.
     */
    public boolean isEmail(){
        return VisionUtil.isValidEmail(this.rowText);
    }
}

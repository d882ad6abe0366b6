/*
 * Models one settings row and can produce its view. The row has a title and summary, each taken
 * from a string resource or from plain text, along with a view type, an optional fragment class or
 * intent, and a click listener. createView2 inflates the row layout, binds this header to it and
 * sends clicks on to the listener. The row can cross process or state boundaries as a Parcel. Only
 * titles, summaries, view type, fragment name and arguments, intent and extras are written to it.
 */
package com.lanrilor.login.ui.settings.model;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.login.ui.settings.views.SdkHeaderView;

import app.util2.ObjectUtils;

import app.network.ResourceIds;

import annotation2.Dimension;
import annotation2.DrawableRes;
import annotation2.LayoutRes;
import annotation2.NonNull;
import annotation2.Nullable;
import annotation2.StringRes;
import annotation2.VisibleForTesting;

/**
 * Represents a single header row.
 * Provides information such as title, summary, click behavior etc.
 */
public class CustomHeader implements Parcelable, View.OnClickListener {
    /**
     * Not written to the Parcel, so it reads back as 0.
     */
    @DrawableRes
    public int iconResId;

    // Color filter the header views put on the icon; 0 leaves the icon as drawn.
    public int iconTint;

    @StringRes
    public int titleResId;

    /**
     * Used only when titleResId is 0.
     */
    public CharSequence titleText;

    @StringRes
    public int summaryResId;

    /**
     * Used only when summaryResId is 0.
     */
    public CharSequence summaryText;

    @Dimension
    public int viewType;

    public String fragmentClassName;

    public Bundle fragmentArguments;

    public Intent intent;

    public Bundle extras;

    public boolean disabled;
    /**
     * Starts true, and also resets to true on a header rebuilt from a Parcel, because it is not
     * parceled.
     */
    public boolean clickable = true;
    public HeaderClickListener clickListener;

    public CustomHeader() {

    }

    public CustomHeader(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The layout named by getLayoutResId must have an SdkHeaderView as its root, or the cast
     * throws ClassCastException. A row that is disabled or not clickable gets no listener, so
     * onClick never runs for it.
     */
    @VisibleForTesting
    @NonNull
    public View createView2(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        final View view = inflater.inflate(getLayoutResId(), container, false);
        ((SdkHeaderView) view).setHeader(this);
        if (disabled || !clickable) {
            view.setClickable(false);

        } else {
            view.setOnClickListener(this);
        }
        return view;
    }

    /**
     * Disable the clickability of the header row
     */
    public void disableClick() {
        // Affects only views created after this call; a view that already exists keeps its
        // listener.
        clickable = false;
    }

    public String getFragmentClassName() {
        return fragmentClassName;
    }

    public Bundle getFragmentArguments() {
        return fragmentArguments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public HeaderClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Compares title and summary ids and texts, view type, fragment class name and intent. Icon,
     * tint, fragment arguments, extras, disabled, clickable and the listener are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CustomHeader that = (CustomHeader) o;
        return titleResId == that.titleResId
                && summaryResId == that.summaryResId
                && viewType == that.viewType
                && ObjectUtils.equalsNullSafe(titleText, that.titleText)
                && ObjectUtils.equalsNullSafe(summaryText, that.summaryText)
                && ObjectUtils.equalsNullSafe(fragmentClassName, that.fragmentClassName)
                && ObjectUtils.equalsNullSafe(intent, that.intent);
    }

    public Intent getIntent() {
        return intent;
    }

    @LayoutRes
    public int getLayoutResId() {
        // Subclasses override this to inflate a different row layout.
        return ResourceIds.Layout2.HEADER_LAYOUT;
    }

    @Nullable
    public CharSequence getSummary(@NonNull Resources res) {
        // A nonzero resource id takes priority over summaryText, even when summaryText is set.
        if (summaryResId != 0) {
            return res.getText(summaryResId);
        }
        return summaryText;
    }

    @Override
    public int hashCode() {
        // Covers the same seven fields as equals, so the two stay consistent.
        return ObjectUtils.hashAll(titleResId, summaryResId, viewType, titleText, summaryText,
                fragmentClassName, intent);
    }

    @Nullable
    public CharSequence getTitle(@NonNull final Resources res) {
        // A nonzero resource id takes priority over titleText.
        if (titleResId != 0) {
            return res.getText(titleResId);
        }
        return titleText;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; a mismatch shifts every
     * later value.
     */
    public void readFromParcel(Parcel in) {
        titleResId = in.readInt();
        titleText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        summaryResId = in.readInt();
        summaryText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        viewType = in.readInt();
        fragmentClassName = in.readString();
        fragmentArguments = in.readBundle();
        // The int flag written before the intent tells whether one follows; 0 means intent stays
        // as it was.
        if (in.readInt() != 0) {
            intent = Intent.CREATOR.createFromParcel(in);
        }
        extras = in.readBundle();
    }

    public void setFragmentClassName(String fragmentClassName) {
        this.fragmentClassName = fragmentClassName;
    }

    public void setFragmentArguments(Bundle fragmentArguments) {
        this.fragmentArguments = fragmentArguments;
    }

    public void setClickListener(@Nullable final HeaderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when no listener has been set.
        if (clickListener != null) {
            clickListener.onHeaderClick(this);
        }
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setSummaryText(CharSequence summaryText) {
        this.summaryText = summaryText;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses append their own fields after this method returns, so this order is the
        // prefix they rely on.
        dest.writeInt(titleResId);
        TextUtils.writeToParcel(titleText, dest, flags);
        dest.writeInt(summaryResId);
        TextUtils.writeToParcel(summaryText, dest, flags);
        dest.writeInt(viewType);
        dest.writeString(fragmentClassName);
        dest.writeBundle(fragmentArguments);
        // Writes the flag read back in readFromParcel, then the intent only when there is one.
        if (intent != null) {
            dest.writeInt(1);
            intent.writeToParcel(dest, flags);

        } else {
            dest.writeInt(0);
        }
        dest.writeBundle(extras);
    }

    public interface HeaderClickListener {

        void onHeaderClick(@NonNull final CustomHeader header);
    }

    public static final Creator<CustomHeader> CREATOR = new Creator<CustomHeader>() {
        @Override
        public CustomHeader createFromParcel(Parcel source) {
            return new CustomHeader(source);
        }

        @Override
        public CustomHeader[] newArray(int size) {
            return new CustomHeader[size];
        }
    };
}

package com.jalvidor.settings.model;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.R;
import com.jalvidor.common.utils.Objects;
import com.jalvidor.settings.views.HeaderView;

/**
 * A custom settings header that creates its own view.
 */
public class CustomHeader implements Parcelable, View.OnClickListener {
    /**
    * Default resource ID of this header.
    */
    @StringRes
    public int titleRes;

    /**
     * Default explicit title text of this header.
     */
    public CharSequence title;

    /**
     * Default summary resource ID of this header.
     */
    @StringRes
    public int summaryRes;

    /**
     * Default explicit summary text of this header.
     */
    public CharSequence summary;

    /**
     * RGB color tint to apply to the icon.
     */
    @ColorInt
    public int tintColor;

    /**
     * Resource ID of the icon to show for this header.
     */
    @DrawableRes
    public int iconRes;

    /**
     * The key to store the Header's value.
     */
    public String key;

    /**
     * Extras Bundle that can be attached to the Header for any supplemental information.
     */
    public Bundle extras;

    /**
     * Intent to launch when the preference is selected.
     */
    public Intent intent;

    /**
     * Extras bundle to pass to any launched Intent.
     */
    public Bundle intentExtras;

    /**
     * When true, createView() makes the view non-clickable and sets no listener, so clicks never
     * reach clickListener. It must be set before createView().
     */
    public boolean clickDisabled;

    private HeaderClickListener clickListener;

    public CustomHeader() {
    }

    /**
     * Retrieve the current title of the custom header. If the title is based on a resource, return
     * that string. Otherwise, return the explicit title set on this object.
     */
    @Nullable
    public CharSequence getTitle(@NonNull Resources resources) {
        // A resource id of 0 means unset; the explicit title is used instead and may be null.
        if (titleRes != 0) {
            return resources.getText(titleRes);
        } else {
            return title;
        }
    }

    /**
     * Retrieve the current summary of the custom header. If the summary is based on a resource, return
     * that string. Otherwise, return the explicit summary set on this object.
     */
    @Nullable
    public CharSequence getSummary(@NonNull Resources resources) {
        if (summaryRes != 0) {
            return resources.getText(summaryRes);
        } else {
            return summary;
        }
    }

    /**
     * Subclasses override this to use their own layout. The root must be a HeaderView because
     * createView() casts it. It also takes part in equals() and hashCode().
     */
    @LayoutRes
    @SuppressWarnings("UnusedDeclaration")
    protected int getLayoutId() {
        return R.layout.header_view;
    }

    /**
     * Subclasses must call this so the header is bound and click handling is set up.
     */
    @CallSuper
    @NonNull
    @SuppressWarnings("UnusedDeclaration")
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToRoot is false, so the caller adds the returned view to the parent.
        final HeaderView headerView = (HeaderView) inflater.inflate(getLayoutId(), parent, false);
        headerView.bindHeader(this);
        if (clickDisabled) {
            headerView.setClickable(false);
        } else {
            headerView.setOnClickListener(this);
        }

        return headerView;
    }


    public void setClickListener(@Nullable HeaderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel() exactly, and subclasses append their fields
        // after these. tintColor, clickDisabled and clickListener are not parceled.
        dest.writeInt(titleRes);
        TextUtils.writeToParcel(title, dest, flags);
        dest.writeInt(summaryRes);
        TextUtils.writeToParcel(summary, dest, flags);
        dest.writeInt(iconRes);
        dest.writeString(key);
        dest.writeBundle(extras);
        // A 1/0 flag tells the reader whether an Intent follows.
        if (intent != null) {
            dest.writeInt(1);
            intent.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        dest.writeBundle(intentExtras);
    }

    public void readFromParcel(Parcel in) {
        titleRes = in.readInt();
        title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        summaryRes = in.readInt();
        summary = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        iconRes = in.readInt();
        key = in.readString();
        extras = in.readBundle();
        // When the flag is 0, intent keeps its current value, which is null on a new instance.
        if (in.readInt() != 0) {
            intent = Intent.CREATOR.createFromParcel(in);
        }
        intentExtras = in.readBundle();
    }

    CustomHeader(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a click is ignored.
        if (clickListener != null) {
            clickListener.onHeaderClick(this);
        }
    }

    /**
     * Always builds a plain CustomHeader; each subclass declares its own CREATOR to restore its
     * own type.
     */
    public static final Creator<CustomHeader> CREATOR = new Creator<CustomHeader>() {
        public CustomHeader readHeader(Parcel in) {
            return new CustomHeader(in);
        }

        public CustomHeader[] newHeaderArray(int size) {
            return new CustomHeader[size];
        }

        @Override
        public CustomHeader createFromParcel(Parcel source) {
            return readHeader(source);
        }

        @Override
        public CustomHeader[] newArray(int size) {
            return newHeaderArray(size);
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof CustomHeader) {
            final CustomHeader other = (CustomHeader)obj;
            // extras, intentExtras, tintColor and clickDisabled are not compared. The class is
            // compared only through getLayoutId().
            return titleRes == other.titleRes
                    && summaryRes == other.summaryRes
                    && iconRes == other.iconRes
                    && TextUtils.equals(title, other.title)
                    && TextUtils.equals(summary, other.summary)
                    && TextUtils.equals(key, other.key)
                    && Objects.equal(intent, other.intent)
                    && getLayoutId() == other.getLayoutId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same fields that equals() compares; keep the two lists in step.
        return Objects.hashCode(iconRes, titleRes, title, summaryRes, summary, key, intent, getLayoutId());
    }

    public interface HeaderClickListener {
        void onHeaderClick(@NonNull CustomHeader header);
    }
}

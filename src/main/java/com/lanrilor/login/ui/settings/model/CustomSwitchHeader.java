/*
 * A settings row with an on/off switch. It inflates the switch row layout and keeps a reference to
 * that view, so clicks can toggle it. The summary can change with the checked state, and the
 * checked state and its two summary ids travel in the Parcel after the base header's fields.
 */
package com.lanrilor.login.ui.settings.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.login.ui.settings.views.SdkHeaderSwitchView;

import app.network.ResourceIds;

import annotation2.NonNull;
import annotation2.Nullable;
import annotation2.StringRes;

public class CustomSwitchHeader extends CustomHeader {
    @StringRes
    public int uncheckedResId;
    @StringRes
    public int checkedResId;
    /**
     * Null until createView2 has run; toggle depends on it.
     */
    public SdkHeaderSwitchView switchView;
    public boolean checked;

    public CustomSwitchHeader() {
        super();
    }

    public CustomSwitchHeader(Parcel in) {
        readFromParcel(in);
    }

    @NonNull
    @Override
    public View createView2(@NonNull final LayoutInflater inflater,
                            @Nullable final ViewGroup container) {
        // The switch layout's root must be an SdkHeaderSwitchView, or this cast fails.
        switchView = (SdkHeaderSwitchView) super.createView2(inflater, container);
        return switchView;
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.Layout2.HEADER_SWITCH_LAYOUT;
    }

    /**
     * Returns the text for the current state when that state has a resource id. Otherwise it falls
     * back to the base summary. For example, checked true with only uncheckedResId set returns the
     * base summary.
     */
    @Override
    public CharSequence getSummary(@NonNull Resources res) {
        if (checkedResId == 0 && uncheckedResId == 0) {
            return super.getSummary(res);
        }
        if (checked) {
            if (checkedResId != 0) {
                return res.getString(checkedResId);
            }
        } else if (uncheckedResId != 0) {
            return res.getString(uncheckedResId);
        }
        return super.getSummary(res);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        uncheckedResId = in.readInt();
        checkedResId = in.readInt();
        // Any value other than 1 reads back as unchecked.
        checked = in.readInt() == 1;
    }

    /**
     * The view is toggled before the listener runs, so the listener sees the switch already
     * flipped.
     */
    @Override
    public void onClick(View v) {
        toggle();
        super.onClick(v);
    }

    /**
     * Returns whether the switch is currently checked.
     * @return The current switch state.
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the switch state.
     * @param checked set the switch as checked or not
     */
    public void setChecked(boolean checked) {
        // Changes only the field; the switch view is not updated here.
        this.checked = checked;
    }

    /**
     * Toggles the switch state.
     */
    public void toggle() {
        // Throws NullPointerException if no view has been created yet.
        switchView.toggleChecked();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields and in the same order readFromParcel reads them.
        dest.writeInt(uncheckedResId);
        dest.writeInt(checkedResId);
        dest.writeInt(checked ? 1 : 0);
    }

    public static final Creator<CustomSwitchHeader> CREATOR = new Creator<CustomSwitchHeader>() {
        @Override
        public CustomSwitchHeader createFromParcel(Parcel source) {
            return new CustomSwitchHeader(source);
        }

        @Override
        public CustomSwitchHeader[] newArray(int size) {
            return new CustomSwitchHeader[size];
        }
    };
}

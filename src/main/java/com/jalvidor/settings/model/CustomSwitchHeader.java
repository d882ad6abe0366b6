/*
 * Extends the settings header with a checked state and optional per-state summary resources, and
 * inflates a switch layout instead of the plain header layout. createView keeps the inflated
 * HeaderSwitchView so that updateSwitch, which onClick runs before the base click handling, can
 * rebind it. The switch fields are parceled after the base fields, in the same order on write and
 * read.
 */
package com.jalvidor.settings.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.R;
import com.jalvidor.settings.views.HeaderSwitchView;

/**
 * A header type that adds a switch to the described preference.
 */
public class CustomSwitchHeader extends CustomHeader {
    /**
     * Summary resource ID of this header when the switch is unchecked.
     */
    @StringRes
    public int uncheckedTitleRes;

    /**
     * Summary resource ID of this header when the switch is checked.
     */
    @StringRes
    public int checkedTitleRes;

    /**
     * Value of the switch.
     */
    public boolean checked;

    /**
     * Set only in createView; updateSwitch dereferences it, so it needs a created view first,
     * including on an instance rebuilt from a Parcel.
     */
    private HeaderSwitchView switchView;

    @NonNull
    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // The cast relies on super.createView inflating the layout returned by the getLayoutId
        // override below.
        switchView = (HeaderSwitchView) super.createView(inflater, parent);
        return switchView;
    }

    @Override
    public CharSequence getSummary(@NonNull Resources resources) {
        // A state resource is used only for the matching state; for example, with checked true and
        // only uncheckedTitleRes set, the inner test fails and the base summaryRes or summary is
        // returned.
        if (uncheckedTitleRes != 0 || checkedTitleRes != 0) {
            if (checked) {
                if (checkedTitleRes != 0) {
                    return resources.getString(checkedTitleRes);
                }
            } else {
                if (uncheckedTitleRes != 0) {
                    return resources.getString(uncheckedTitleRes);
                }
            }
        }
        return super.getSummary(resources);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(uncheckedTitleRes);
        dest.writeInt(checkedTitleRes);
        dest.writeInt(checked ? 1 : 0);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        uncheckedTitleRes = in.readInt();
        checkedTitleRes = in.readInt();
        // Any value other than 1 reads back as false, matching the 1 or 0 written in
        // writeToParcel.
        checked = (in.readInt() == 1);
    }

    public CustomSwitchHeader() {

    }

    public void updateSwitch() {
        switchView.bindTitle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.header_switch_view;
    }

    @Override
    public void onClick(View view) {
        // Rebinding happens before the base onClick forwards the click to the listener.
        updateSwitch();
        super.onClick(view);
    }

    public static final Creator<CustomSwitchHeader> CREATOR = new Creator<CustomSwitchHeader>() {
        public CustomSwitchHeader readSwitchHeader(Parcel in) {
            return new CustomSwitchHeader(in);
        }

        public CustomSwitchHeader[] newSwitchHeaderArray(int size) {
            return new CustomSwitchHeader[size];
        }

        @Override
        public CustomSwitchHeader createFromParcel(Parcel source) {
            return readSwitchHeader(source);
        }

        @Override
        public CustomSwitchHeader[] newArray(int size) {
            return newSwitchHeaderArray(size);
        }
    };

    CustomSwitchHeader(Parcel in) {
        super();
        // This calls the override above, which reads the base fields first and then the three
        // switch fields.
        readFromParcel(in);
    }
}

/*
 * Fills the five view fields of a SaveLocationViewHolder from its row layout and clears them on
 * unbind. Four fields are looked up with a type check, and the divider is taken as a plain View.
 * The holder must be bound before its fields are read. unbind may run only once, since a second
 * call finds the holder null and throws.
 */
package com.lanrilor.contentuiframework.save;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.core.content.R;

public class SaveLocationListAdapter$SaveLocationViewHolder_ViewBinding implements Unbinder {
    private SaveLocationListAdapter.SaveLocationViewHolder holder;

    @UiThread
    public SaveLocationListAdapter$SaveLocationViewHolder_ViewBinding(SaveLocationListAdapter.SaveLocationViewHolder saveLocationViewHolder, View view) {
        this.holder = saveLocationViewHolder;
        saveLocationViewHolder.baseLayout = Utils.findRequiredViewAsType(view, R.id.base_layout, "field 'baseLayout'", RelativeLayout.class);
        saveLocationViewHolder.saveLocationName = Utils.findRequiredViewAsType(view, R.id.save_location_name, "field 'saveLocationName'", TextView.class);
        saveLocationViewHolder.saveLocationButton = Utils.findRequiredViewAsType(view, R.id.save_location_radio_button, "field 'saveLocationButton'", RadioButton.class);
        saveLocationViewHolder.saveLocationIcon = Utils.findRequiredViewAsType(view, R.id.save_location_icon, "field 'saveLocationIcon'", ImageView.class);
        // findRequiredView does no cast, so a view of any type with this id is accepted for the
        // divider.
        saveLocationViewHolder.listDivider = Utils.findRequiredView(view, R.id.list_item_divider, "field 'listDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SaveLocationListAdapter.SaveLocationViewHolder saveLocationViewHolder = this.holder;
        if (saveLocationViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The holder reference is dropped before its fields, which is what makes a later unbind
        // fail the null check above.
        this.holder = null;
        saveLocationViewHolder.baseLayout = null;
        saveLocationViewHolder.saveLocationName = null;
        saveLocationViewHolder.saveLocationButton = null;
        saveLocationViewHolder.saveLocationIcon = null;
        saveLocationViewHolder.listDivider = null;
    }
}

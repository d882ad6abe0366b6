/*
 * Binds the event_toggles layout to typed fields. inflate builds the view tree and passes its root
 * to bind, which looks up the two switches and their two rows by id and fails on the first one
 * that is absent. The binding only holds the views: it sets no listener and reads no state, so
 * callers wire up the switches after bind returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jalvidor.email.R;

/**
 * The binding of event_toggles, the event editor's two toggle rows (included by
 * redesigned_edit_event_table as eventToggles): each row with its switch.
 */
public final class EventTogglesBinding implements ViewBinding {
    @NonNull2
    private final LinearLayout rootView;

    @NonNull2
    public final SwitchMaterial firstToggle;

    @NonNull2
    public final ConstraintLayout firstToggleRow;

    @NonNull2
    public final SwitchMaterial secondToggle;

    @NonNull2
    public final ConstraintLayout secondToggleRow;

    /**
     * Private, so every instance comes from bind, after all four views have been found.
     */
    private EventTogglesBinding(@NonNull2 LinearLayout rootView, @NonNull2 SwitchMaterial firstToggle,
            @NonNull2 ConstraintLayout firstToggleRow, @NonNull2 SwitchMaterial secondToggle,
            @NonNull2 ConstraintLayout secondToggleRow) {
        this.rootView = rootView;
        this.firstToggle = firstToggle;
        this.firstToggleRow = firstToggleRow;
        this.secondToggle = secondToggle;
        this.secondToggleRow = secondToggleRow;
    }

    @Override
    @NonNull2
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull2
    public static EventTogglesBinding inflate(@NonNull2 LayoutInflater inflater) {
        // There is no parent and no attach, so the returned root is detached and the caller must
        // add it to a view itself.
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static EventTogglesBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so inflate returns the layout's own root,
        // which bind needs, rather than the parent. The parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.event_toggles, parent, false);
        // A true flag with a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static EventTogglesBinding bind(@NonNull2 View rootView) {
        int id;
        // Each step stores its id before the lookup, so a break leaves id naming the view that was
        // missing.
        missingId:
        {
            id = R.id.first_toggle;
            SwitchMaterial firstToggle = ViewBindings.findChildViewById(rootView, id);
            if (firstToggle == null) {
                break missingId;
            }

            id = R.id.first_toggle_row;
            ConstraintLayout firstToggleRow = ViewBindings.findChildViewById(rootView, id);
            if (firstToggleRow == null) {
                break missingId;
            }

            id = R.id.second_toggle;
            SwitchMaterial secondToggle = ViewBindings.findChildViewById(rootView, id);
            if (secondToggle == null) {
                break missingId;
            }

            id = R.id.second_toggle_row;
            ConstraintLayout secondToggleRow = ViewBindings.findChildViewById(rootView, id);
            if (secondToggleRow == null) {
                break missingId;
            }

            // The root is cast without a check, so a layout whose root is not a LinearLayout
            // throws ClassCastException.
            return new EventTogglesBinding((LinearLayout) rootView, firstToggle, firstToggleRow,
                    secondToggle, secondToggleRow);
        }
        // getResourceName gives the full name of the missing view, in the form package:type/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds item_redesigned_event_availability_header: a ConstraintLayout root with one AWTextView
 * label whose id is availability_label. The inflater never attaches the root; attaching happens by
 * addView afterwards. bind then looks up the label among the root's descendants and throws a
 * NullPointerException naming the id if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

/**
 * ViewBinding class for item_redesigned_event_availability_header.xml
 */
public final class AvailabilityHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AWTextView label;

    public AvailabilityHeaderBinding(@NonNull ConstraintLayout root, @NonNull AWTextView label) {
        this.root = root;
        this.label = label;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static AvailabilityHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AvailabilityHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_redesigned_event_availability_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AvailabilityHeaderBinding bind(@NonNull View rootView) {
        int id;
        // id is set before the lookup so the code after the block can still report it when the
        // lookup returns null.
        missingId: {
            id = R.id.availability_label;
            AWTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label != null) {
                // The root is cast to ConstraintLayout without a check; any other root type throws
                // ClassCastException.
                return new AvailabilityHeaderBinding((ConstraintLayout) rootView, label);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

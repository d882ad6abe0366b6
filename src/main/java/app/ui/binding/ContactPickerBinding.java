/*
 * View binding for contact_picker, pairing its LinearLayout root with a required FrameLayout list
 * container. bind finds the container by id or throws; inflate builds the views and calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;

public final class ContactPickerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout listContainer;

    public ContactPickerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout listContainer) {
        this.rootView = rootView;
        this.listContainer = listContainer;
    }

    @NonNull
    public static ContactPickerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.list_container;
            // Only descendants are searched; a null result leaves the labelled block and reaches
            // the error with id still set to list_container.
            FrameLayout listContainer = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
            if (listContainer != null) {
                return new ContactPickerBinding((LinearLayout)rootView, listContainer);
            }
        }

        // The message ends with the resource name, ending in :id/list_container, so the absent
        // view can be traced to the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ContactPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps the parent's layout params; attachToParent then decides
        // whether the view is added.
        View root = inflater.inflate(R.layout.contact_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}

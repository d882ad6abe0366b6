/*
 * Binds the edit_event_bottom_bar layout: a LinearLayout root holding one Button with id
 * action_button. The inflater never attaches the root; the optional addView happens afterwards.
 * bind then finds the button among the root's descendants or throws a NullPointerException naming
 * the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;

/**
 * ViewBinding class for edit_event_bottom_bar.xml
 */
public final class EditEventBottomBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final Button button;

    public EditEventBottomBarBinding(@NonNull LinearLayout root, @NonNull Button button) {
        this.root = root;
        this.button = button;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static EditEventBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditEventBottomBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.edit_event_bottom_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditEventBottomBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The id is kept in the outer variable so the failure path after the block can report
            // which view was missing.
            id = R.id.action_button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button != null) {
                // The root is cast to LinearLayout without a check.
                return new EditEventBottomBarBinding((LinearLayout) rootView, button);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

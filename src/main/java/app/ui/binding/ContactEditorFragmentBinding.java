/*
 * Wraps the contact editor layout, whose root is kept as a plain View, together with its one
 * required LinearLayout of editors. inflate builds the layout detached and optionally adds it to
 * the parent. bind then looks up the editors view and throws a NullPointerException naming its
 * resource when that view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactEditorFragmentBinding implements ViewBinding {
    @NonNull2
    public final View rootView;

    @NonNull2
    public final LinearLayout editors;

    public ContactEditorFragmentBinding(@NonNull2 View rootView, @NonNull2 LinearLayout editors) {
        this.rootView = rootView;
        this.editors = editors;
    }

    @Override
    @NonNull2
    public View getRoot() {
        return rootView;
    }

    @NonNull2
    public static ContactEditorFragmentBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static ContactEditorFragmentBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params here; the addView below does the attaching and needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.contact_editor_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static ContactEditorFragmentBinding bind(@NonNull2 View rootView) {
        int id;
        missingId: {
            // A view with this id that is not a LinearLayout fails the cast with
            // ClassCastException; a missing one breaks out to the throw below.
            LinearLayout editors = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.editors);
            if (editors == null) {
                id = R.id.editors;
                break missingId;
            }

            return new ContactEditorFragmentBinding(rootView, editors);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

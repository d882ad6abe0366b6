/*
 * Binds the contact editor layout, which exposes no child views, so the binding only holds its
 * root; inflate inflates the layout detached, adds it to the parent when asked, and passes the
 * root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ContactEditorBinding implements ViewBinding {
    @NonNull2
    public final View rootView;

    public ContactEditorBinding(@NonNull2 View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull2
    public View getRoot() {
        return rootView;
    }

    @NonNull2
    public static ContactEditorBinding bind(@NonNull2 View rootView) {
        // With no child ids to look up, a null root is the only failure bind can report.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ContactEditorBinding(rootView);
    }

    @NonNull2
    public static ContactEditorBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static ContactEditorBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_editor_activity, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

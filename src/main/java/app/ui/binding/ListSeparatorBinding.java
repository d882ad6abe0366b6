/*
 * Binds a layout whose root is a single AWTextView, exposing that one view both as the root and as
 * the title.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ListSeparatorBinding implements ViewBinding {
    @NonNull
    public final AWTextView rootView;
    @NonNull
    public final AWTextView title;

    public ListSeparatorBinding(@NonNull AWTextView rootView, @NonNull AWTextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public AWTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListSeparatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only. Attachment, when requested, is done by
        // addView, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.list_separator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListSeparatorBinding bind(@NonNull View rootView) {
        // Null is rejected explicitly even though the parameter is annotated NonNull.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Both fields refer to the same view; a root that is not an AWTextView fails here with
        // ClassCastException.
        return new ListSeparatorBinding((AWTextView)rootView, (AWTextView)rootView);
    }
}

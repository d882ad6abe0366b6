/*
 * Wraps a one-view layout whose root is a CheckedTextView, exposed both as rootView and as text1.
 * bind checks for null and casts the root; with no children to look up, there is no missing-id
 * path.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.common.ui.CheckedTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;

import androidx.viewbinding.ViewBinding;

public final class CustomListPreferenceRowBinding implements ViewBinding {
    @NonNull2
    public final CheckedTextView rootView;

    @NonNull2
    public final CheckedTextView text1;

    public CustomListPreferenceRowBinding(@NonNull2 CheckedTextView rootView,
            @NonNull2 CheckedTextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull2
    public CheckedTextView getRoot() {
        return rootView;
    }

    @NonNull2
    public static CustomListPreferenceRowBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static CustomListPreferenceRowBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_list_preference_row_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static CustomListPreferenceRowBinding bind(@NonNull2 View rootView) {
        // An explicit check is needed because no child lookup could fail first; a null root throws
        // NullPointerException with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root itself is text1, so both fields hold the same object; a root of another type
        // fails with ClassCastException.
        CheckedTextView text1 = (CheckedTextView) rootView;

        return new CustomListPreferenceRowBinding((CheckedTextView) rootView, text1);
    }
}

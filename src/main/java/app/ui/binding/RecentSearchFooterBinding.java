/*
 * Wraps the root of the item_recent_search_footer layout as a plain View with no child references,
 * so bind only has to check for null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;

public final class RecentSearchFooterBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public RecentSearchFooterBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RecentSearchFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecentSearchFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true the view is added with addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_recent_search_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecentSearchFooterBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No cast or child lookup is done, so any non-null view is accepted as the root.
        return new RecentSearchFooterBinding(rootView);
    }
}

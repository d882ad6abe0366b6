/*
 * Binds a layout that consists only of a root LinearLayout, so the binding holds nothing but that
 * root. The inflate overloads create the layout and pass it to bind, which can also wrap a
 * LinearLayout that already exists.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable2;
import app.network.ResourceIds;
import androidx.viewbinding.ViewBinding;
import app.util2.Preconditions2;

public final class RootLinearBinding implements ViewBinding {
    @NonNull2
    public final LinearLayout root;

    public RootLinearBinding(@NonNull2 LinearLayout rootView) {
        this.root = rootView;
    }

    @Override
    @NonNull2
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull2
    public static RootLinearBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static RootLinearBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; attaching is done separately, so parent
        // must be non-null whenever attachToParent is true.
        View root = inflater.inflate(ResourceIds.Layout2.root_linear, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static RootLinearBinding bind(@NonNull2 View rootView) {
        // No child lookups are needed, so the only checks are that rootView is non-null and that
        // it is a LinearLayout, which the cast enforces with a ClassCastException.
        if (rootView != null) {
            return new RootLinearBinding((LinearLayout) rootView);
        }
        Preconditions2.fail("rootView");
        return null;
    }
}

/*
 * Wraps a layout whose root is itself a CoordinatorLayout, exposing that root twice, as rootView
 * and as coordinatorLayout, plus one required title TextView found by id. inflate builds the view
 * tree and hands it to bind, which throws if the title is absent.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import annotation2.NonNull;
import annotation2.Nullable;

import com.lanrilor.pelmetra.core.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CoordinatorBinding implements ViewBinding {

    @NonNull
    public final CoordinatorLayout rootView;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final TextView titleView;

    public CoordinatorBinding(@NonNull CoordinatorLayout rootView,
                              @NonNull CoordinatorLayout coordinatorLayout,
                              @NonNull TextView titleView) {
        this.rootView = rootView;
        this.coordinatorLayout = coordinatorLayout;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoordinatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoordinatorBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Inflates against the parent so layout parameters come from it, but never attaches here;
        // attaching is done next by hand, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.O, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoordinatorBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this labelled block with break is the only way to reach the throw below; a found
        // title returns from inside it.
        missingId:
        {
            // The cast fails with ClassCastException if the root is not a CoordinatorLayout.
            CoordinatorLayout coordinatorLayoutView = (CoordinatorLayout) rootView;
            id = R.id.c2;
            TextView titleViewView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleViewView == null) {
                break missingId;
            }
            return new CoordinatorBinding((CoordinatorLayout) rootView, coordinatorLayoutView,
                    titleViewView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

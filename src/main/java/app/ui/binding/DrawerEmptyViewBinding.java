/*
 * Binds drawer_empty_view, a RelativeLayout root that is also exposed as emptyView and holds one
 * progress bar. bind takes the root, finds the progress bar and throws naming its id if it is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * <p>The binding class for the layout <code>layout/drawer_empty_view</code>.</p>
 */
public final class DrawerEmptyViewBinding implements ViewBinding {
    @NonNull2
    public final RelativeLayout emptyView;

    @NonNull2
    public final ProgressBar progress;

    @NonNull2
    public final RelativeLayout root;

    public DrawerEmptyViewBinding(@NonNull2 RelativeLayout root, @NonNull2 RelativeLayout emptyView,
            @NonNull2 ProgressBar progress) {
        this.root = root;
        this.emptyView = emptyView;
        this.progress = progress;
    }

    @Override
    @NonNull2
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull2
    public static DrawerEmptyViewBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static DrawerEmptyViewBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.drawer_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static DrawerEmptyViewBinding bind(@NonNull2 View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        missingId: {
            // emptyView is the root itself, cast before any lookup, so a root of another type
            // throws ClassCastException rather than the missing-view error.
            RelativeLayout emptyView = (RelativeLayout) rootView;

            // The only lookup; a null result always yields a message naming progress.
            id = R.id.progress;
            ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress);
            if (progress == null) {
                break missingId;
            }

            // root and emptyView receive the same reference.
            return new DrawerEmptyViewBinding((RelativeLayout) rootView, emptyView, progress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

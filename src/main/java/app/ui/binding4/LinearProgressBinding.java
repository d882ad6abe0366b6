/*
 * Binds the linear progress layout to typed references for its root LinearLayout, a ProgressBar
 * and a TextView for progress text. The inflate overloads create the layout and then call bind,
 * which can also be used on a view that already has this layout. bind finds both children by
 * resource ID, progress bar first, and on the first missing one passes that ID's resource name to
 * Preconditions2.fail.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import annotation2.NonNull2;
import annotation2.Nullable2;
import app.network.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.util2.Preconditions2;

public final class LinearProgressBinding implements ViewBinding {
    @NonNull2
    public final LinearLayout root;

    @NonNull2
    public final ProgressBar progressBar;

    @NonNull2
    public final TextView progressText;

    public LinearProgressBinding(@NonNull2 LinearLayout rootView,
            @NonNull2 ProgressBar progressBar, @NonNull2 TextView progressText) {
        this.root = rootView;
        this.progressBar = progressBar;
        this.progressText = progressText;
    }

    @Override
    @NonNull2
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull2
    public static LinearProgressBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static LinearProgressBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false gives the root its layout parameters without attaching it;
        // attaching is done below, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(ResourceIds.Layout2.linear_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static LinearProgressBinding bind(@NonNull2 View rootView) {
        // id is set before each lookup, so a failure names the view that was not found; for
        // example, a missing progress text reports progress_text because the progress bar was
        // already found.
        int id;
        missingId: {
            id = ResourceIds.Id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = ResourceIds.Id.progress_text;
                TextView progressText = ViewBindings.findChildViewById(rootView, id);
                if (progressText != null) {
                    // The root view is cast directly, so the layout's top-level view must be a
                    // LinearLayout or a ClassCastException is thrown.
                    return new LinearProgressBinding((LinearLayout) rootView, progressBar,
                            progressText);
                }
                break missingId;
            }
            break missingId;
        }
        Preconditions2.fail("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}

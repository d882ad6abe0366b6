/*
 * Binds a layout with a root FrameLayout, a ProgressBar and a TextView to typed references for
 * those three views. The inflate overloads create the layout and then call bind, which can also be
 * used on a view that already has this layout. bind looks up the progress bar and then the text by
 * resource ID, and on the first missing one passes that ID's resource name to Preconditions2.fail.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import annotation2.NonNull2;
import annotation2.Nullable2;
import app.network.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.util2.Preconditions2;

public final class ProgressTextBinding implements ViewBinding {
    @NonNull2
    public final FrameLayout root;

    @NonNull2
    public final ProgressBar progressBar;

    @NonNull2
    public final TextView text;

    public ProgressTextBinding(@NonNull2 FrameLayout rootView, @NonNull2 ProgressBar awsdkProgress,
            @NonNull2 TextView awsdkText) {
        this.root = rootView;
        this.progressBar = awsdkProgress;
        this.text = awsdkText;
    }

    @Override
    @NonNull2
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull2
    public static ProgressTextBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static ProgressTextBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; attaching is done afterwards, so parent
        // must be non-null whenever attachToParent is true.
        View root = inflater.inflate(ResourceIds.Layout2.progress_text_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static ProgressTextBinding bind(@NonNull2 View rootView) {
        // id follows the lookup in progress, so a failure names the view that was not found; for
        // example, a missing progress bar reports progress and the text is never looked up.
        int id;
        missingId: {
            id = ResourceIds.Id.progress;
            ProgressBar awsdkProgress = ViewBindings.findChildViewById(rootView, id);
            if (awsdkProgress != null) {
                id = ResourceIds.Id.text;
                TextView awsdkText = ViewBindings.findChildViewById(rootView, id);
                if (awsdkText != null) {
                    // The root view is cast directly, so the layout's top-level view must be a
                    // FrameLayout or a ClassCastException is thrown.
                    return new ProgressTextBinding((FrameLayout) rootView, awsdkProgress, awsdkText);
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

/*
 * Typed references for the dialog_loading layout: a LinearLayout root with a TextView message and
 * a ProgressBar. The imported R class supplies only the message id, while the layout and the
 * progress id are taken from the fully qualified R class. inflate inflates detached, adds the root
 * to the parent when asked and calls bind, which checks message and then progress and throws a
 * NullPointerException naming the first one missing.
 */
package app.ui.binding;

import com.ws1.wha.R;

public final class DialogLoadingBinding implements androidx.viewbinding.ViewBinding {
    @annotation2.NonNull2
    public final android.widget.LinearLayout rootView;

    @annotation2.NonNull2
    public final android.widget.TextView message;

    @annotation2.NonNull2
    public final android.widget.ProgressBar progress;

    public DialogLoadingBinding(@annotation2.NonNull2 android.widget.LinearLayout rootView,
                                @annotation2.NonNull2 android.widget.TextView message,
                                @annotation2.NonNull2 android.widget.ProgressBar progress) {
        this.rootView = rootView;
        this.message = message;
        this.progress = progress;
    }

    @Override
    @annotation2.NonNull2
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @annotation2.NonNull2
    public static DialogLoadingBinding inflate(
            @annotation2.NonNull2 android.view.LayoutInflater inflater) {
        // Inflates with no parent and leaves the result detached.
        return inflate(inflater, null, false);
    }

    @annotation2.NonNull2
    public static DialogLoadingBinding inflate(
            @annotation2.NonNull2 android.view.LayoutInflater inflater, @annotation2.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        // The layout comes from the fully qualified R class; parent must be non-null when
        // attachToParent is true, since addView is called on it.
        android.view.View root = inflater.inflate(com.jalvidor.email.R.layout.dialog_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @annotation2.NonNull2
    public static DialogLoadingBinding bind(@annotation2.NonNull2 android.view.View rootView) {
        // Leaving the block early reports the last looked-up id as missing.
        int id;
        missingId: {
            // The message id comes from com.ws1.wha.R and the progress id from com.jalvidor.email.R.
            // Both must exist in the inflated layout.
            id = R.id.message;
            android.widget.TextView message = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = com.jalvidor.email.R.id.progress;
            android.widget.ProgressBar progress = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; another root type throws
            // ClassCastException.
            return new DialogLoadingBinding((android.widget.LinearLayout) rootView, message, progress);
        }
        // Names the failed lookup, for example progress when the message view was found but no
        // ProgressBar was.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Typed access to email_viewer_activity, a LinearLayout root that must hold a FrameLayout with id
 * email_root. The inflate overloads inflate without attaching, add the root to a parent only when
 * asked and pass the root to bind, whose one lookup either succeeds or ends in a
 * NullPointerException naming email_root.
 */
package app.ui.binding;

import com.jalvidor.email.R;

public final class EmailViewerActivityBinding implements androidx.viewbinding.ViewBinding {
    @annotation2.NonNull2
    public final android.widget.LinearLayout rootView;

    /**
     * Container found by email_root inside the root; it is a child view, not the root LinearLayout
     * itself.
     */
    @annotation2.NonNull2
    public final android.widget.FrameLayout emailRoot;

    public EmailViewerActivityBinding(@annotation2.NonNull2 android.widget.LinearLayout rootView,
                                      @annotation2.NonNull2 android.widget.FrameLayout emailRoot) {
        this.rootView = rootView;
        this.emailRoot = emailRoot;
    }

    @Override
    @annotation2.NonNull2
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @annotation2.NonNull2
    public static EmailViewerActivityBinding inflate(
            @annotation2.NonNull2 android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @annotation2.NonNull2
    public static EmailViewerActivityBinding inflate(
            @annotation2.NonNull2 android.view.LayoutInflater inflater, @annotation2.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so bind receives the layout root; parent must be non-null when
        // attachToParent is true.
        android.view.View root = inflater.inflate(R.layout.email_viewer_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @annotation2.NonNull2
    public static EmailViewerActivityBinding bind(@annotation2.NonNull2 android.view.View rootView) {
        // Leaving the block early reports the last looked-up id as missing.
        int id;
        missingId: {
            id = R.id.email_root;
            android.widget.FrameLayout emailRoot = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (emailRoot == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout.
            return new EmailViewerActivityBinding((android.widget.LinearLayout) rootView, emailRoot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Typed view holder for auth_cert_picker_fragment: a FrameLayout root, a RecyclerView with id
 * auth_cert_recycler_view and two nested bindings for included layouts. The inflate overloads
 * inflate detached, optionally add the root to the parent, then call bind. bind looks up
 * auth_cert_recycler_view, button_bar and cert_loading_progress_layout in that order; the last two
 * are found as plain Views and wrapped with CertAccessActivityButtonBarBinding.bind and
 * CertLoadingProgressBinding.bind. The first missing id ends bind with a NullPointerException
 * naming it.
 */
package app.ui.binding;

import com.jalvidor.email.R;

public final class AuthCertPickerFragmentBinding implements androidx.viewbinding.ViewBinding {
    @annotation2.NonNull2
    public final android.widget.FrameLayout rootView;

    @annotation2.NonNull2
    public final androidx.recyclerview.widget.RecyclerView authCertRecyclerView;

    /**
     * Held as a nested binding rather than a raw view, so callers reach the button bar's children
     * through its own fields.
     */
    @annotation2.NonNull2
    public final CertAccessActivityButtonBarBinding buttonBar;

    /**
     * Nested binding built from the view with id cert_loading_progress_layout.
     */
    @annotation2.NonNull2
    public final CertLoadingProgressBinding certLoadingProgressLayout;

    public AuthCertPickerFragmentBinding(
            @annotation2.NonNull2 android.widget.FrameLayout rootView,
            @annotation2.NonNull2 androidx.recyclerview.widget.RecyclerView authCertRecyclerView,
            @annotation2.NonNull2 CertAccessActivityButtonBarBinding buttonBar,
            @annotation2.NonNull2 CertLoadingProgressBinding certLoadingProgressLayout) {
        this.rootView = rootView;
        this.authCertRecyclerView = authCertRecyclerView;
        this.buttonBar = buttonBar;
        this.certLoadingProgressLayout = certLoadingProgressLayout;
    }

    @Override
    @annotation2.NonNull2
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @annotation2.NonNull2
    public static AuthCertPickerFragmentBinding inflate(@annotation2.NonNull2 android.view.LayoutInflater inflater) {
        // Inflates with no parent and does not attach the result.
        return inflate(inflater, null, false);
    }

    @annotation2.NonNull2
    public static AuthCertPickerFragmentBinding inflate(@annotation2.NonNull2 android.view.LayoutInflater inflater,
            @annotation2.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind gets the layout root; parent must be non-null when
        // attachToParent is true, since addView is called on it.
        android.view.View root = inflater.inflate(R.layout.auth_cert_picker_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @annotation2.NonNull2
    public static AuthCertPickerFragmentBinding bind(@annotation2.NonNull2 android.view.View rootView) {
        // Leaving the block early reports the last looked-up id as missing.
        int id;
        missingId: {
            id = R.id.auth_cert_recycler_view;
            androidx.recyclerview.widget.RecyclerView authCertRecyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (authCertRecyclerView == null) {
                break missingId;
            }

            id = R.id.button_bar;
            android.view.View buttonBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (buttonBar == null) {
                break missingId;
            }
            // Any failure inside the nested bind throws from there, not through the missingId path
            // below.
            CertAccessActivityButtonBarBinding buttonBarBinding = CertAccessActivityButtonBarBinding.bind(buttonBar);

            id = R.id.cert_loading_progress_layout;
            android.view.View certLoadingProgressLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (certLoadingProgressLayout == null) {
                break missingId;
            }
            CertLoadingProgressBinding certLoadingProgressLayoutBinding = CertLoadingProgressBinding.bind(certLoadingProgressLayout);

            // The cast assumes the layout root is a FrameLayout; another root type throws
            // ClassCastException.
            return new AuthCertPickerFragmentBinding((android.widget.FrameLayout) rootView, authCertRecyclerView, buttonBarBinding,
                    certLoadingProgressLayoutBinding);
        }
        // If the RecyclerView is present but button_bar is not, id is still button_bar here and
        // the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

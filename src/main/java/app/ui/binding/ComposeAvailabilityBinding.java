/*
 * Binds the compose_availability layout, which is inflated straight into a caller-supplied parent
 * instead of as a standalone root. The parent itself becomes the binding's root, and bind requires
 * it to contain a TrackingWebView with id availability_content and a Button with id remove_button,
 * checked in that order. A missing child ends bind with a NullPointerException naming its id.
 */
package app.ui.binding;

import com.jalvidor.email.R;

public final class ComposeAvailabilityBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Typed as a plain View because the root is whatever parent was passed to inflate, not a view
     * from the layout.
     */
    @annotation2.NonNull2
    public final android.view.View rootView;

    @annotation2.NonNull2
    public final com.jalvidor.common.ui.TrackingWebView availabilityContent;

    @annotation2.NonNull2
    public final android.widget.Button removeButton;

    public ComposeAvailabilityBinding(@annotation2.NonNull2 android.view.View rootView,
                                      @annotation2.NonNull2 com.jalvidor.common.ui.TrackingWebView availabilityContent,
                                      @annotation2.NonNull2 android.widget.Button removeButton) {
        this.rootView = rootView;
        this.availabilityContent = availabilityContent;
        this.removeButton = removeButton;
    }

    @Override
    @annotation2.NonNull2
    public android.view.View getRoot() {
        return rootView;
    }

    @annotation2.NonNull2
    public static ComposeAvailabilityBinding inflate(
            @annotation2.NonNull2 android.view.LayoutInflater inflater,
            @annotation2.NonNull2 android.view.ViewGroup parent) {
        // A null parent is rejected up front with the message parent, since the layout's views are
        // reached only through that parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout to parent, so its children end up under
        // parent and bind is then given parent itself.
        inflater.inflate(R.layout.compose_availability, parent);
        return bind(parent);
    }

    @annotation2.NonNull2
    public static ComposeAvailabilityBinding bind(@annotation2.NonNull2 android.view.View rootView) {
        // Leaving the block early reports the last looked-up id as missing.
        int id;
        missingId: {
            id = R.id.availability_content;
            com.jalvidor.common.ui.TrackingWebView availabilityContent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (availabilityContent == null) {
                break missingId;
            }

            id = R.id.remove_button;
            android.widget.Button removeButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (removeButton == null) {
                break missingId;
            }

            // No cast is needed because rootView is kept as a plain View.
            return new ComposeAvailabilityBinding(rootView, availabilityContent, removeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

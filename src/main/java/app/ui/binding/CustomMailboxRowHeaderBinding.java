/*
 * Typed references for the add_custom_mailbox_row_header layout: a RelativeLayout root with an
 * AWTextView header and a plain View with id top_shadow. The imported R class supplies only the
 * header id, and the layout and top_shadow id are written with the fully qualified R class.
 * inflate and bind follow the same flow as the other bindings: inflate detached, optionally
 * attach, look up children in order and throw a NullPointerException naming the first missing one.
 */
package app.ui.binding;

import com.ws1.wha.R;

public final class CustomMailboxRowHeaderBinding implements androidx.viewbinding.ViewBinding {
    @annotation2.NonNull2
    public final android.widget.RelativeLayout rootView;

    @annotation2.NonNull2
    public final com.lanrilor.ui.widget.AWTextView header;

    /**
     * Typed as a plain View, so any view type with id top_shadow satisfies bind.
     */
    @annotation2.NonNull2
    public final android.view.View topShadow;

    public CustomMailboxRowHeaderBinding(@annotation2.NonNull2 android.widget.RelativeLayout rootView,
                                         @annotation2.NonNull2 com.lanrilor.ui.widget.AWTextView header,
                                         @annotation2.NonNull2 android.view.View topShadow) {
        this.rootView = rootView;
        this.header = header;
        this.topShadow = topShadow;
    }

    @Override
    @annotation2.NonNull2
    public android.widget.RelativeLayout getRoot() {
        return rootView;
    }

    @annotation2.NonNull2
    public static CustomMailboxRowHeaderBinding inflate(@annotation2.NonNull2 android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @annotation2.NonNull2
    public static CustomMailboxRowHeaderBinding inflate(@annotation2.NonNull2 android.view.LayoutInflater inflater,
                                                        @annotation2.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // The layout comes from the fully qualified R class, not the imported one; parent must be
        // non-null when attachToParent is true.
        android.view.View root = inflater.inflate(com.jalvidor.email.R.layout.add_custom_mailbox_row_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @annotation2.NonNull2
    public static CustomMailboxRowHeaderBinding bind(@annotation2.NonNull2 android.view.View rootView) {
        // Leaving the block early reports the last looked-up id as missing.
        int id;
        missingId: {
            // The header id comes from com.ws1.wha.R and the others from com.jalvidor.email.R. Each
            // must name a view inside the inflated layout.
            id = R.id.header;
            com.lanrilor.ui.widget.AWTextView header = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = com.jalvidor.email.R.id.top_shadow;
            android.view.View topShadow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (topShadow == null) {
                break missingId;
            }

            // The cast assumes the layout root is a RelativeLayout.
            return new CustomMailboxRowHeaderBinding((android.widget.RelativeLayout) rootView, header, topShadow);
        }
        // Reports whichever of header or top_shadow failed, for example header when both are
        // absent, since header is tried first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

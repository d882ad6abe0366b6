/*
 * Binds the IP notice layout to typed references for its root FrameLayout and one notice TextView.
 * The inflate overloads create the layout and pass it to bind, which can also be used on a view
 * that already has this layout. bind builds the binding when the text view is found and otherwise
 * passes its resource name to Preconditions2.fail.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import annotation2.NonNull2;
import annotation2.Nullable2;
import app.network.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.util2.Preconditions2;

public final class IpNoticeBinding implements ViewBinding {
    @NonNull2
    public final FrameLayout root;

    @NonNull2
    public final TextView noticeText;

    public IpNoticeBinding(@NonNull2 FrameLayout rootView, @NonNull2 TextView txtIpNotice) {
        this.root = rootView;
        this.noticeText = txtIpNotice;
    }

    @Override
    @NonNull2
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull2
    public static IpNoticeBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static IpNoticeBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable2 ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout parameters here; attaching is done separately, so parent
        // must be non-null whenever attachToParent is true.
        View root = inflater.inflate(ResourceIds.Layout2.ip_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static IpNoticeBinding bind(@NonNull2 View rootView) {
        int id;
        // With a single lookup the block needs no break: when the text view is missing, control
        // simply falls out of the block to the fail call, with id still naming txt_ip_notice.
        missingId: {
            id = ResourceIds.Id.txt_ip_notice;
            TextView txtIpNotice = ViewBindings.findChildViewById(rootView, id);
            if (txtIpNotice != null) {
                // The layout's top-level view must be a FrameLayout, or this cast throws
                // ClassCastException.
                return new IpNoticeBinding((FrameLayout) rootView, txtIpNotice);
            }
        }
        Preconditions2.fail("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}

/*
 * Binds the about layout to typed references: its root LinearLayout, a logo ImageView and a
 * WebView for open-source text. Callers either use an inflate overload, which creates the layout
 * and passes the new view to bind, or call bind on a view that already has this layout. bind looks
 * up each required child by resource ID and builds the binding only when every one is found;
 * otherwise it passes the first missing ID's name to Preconditions2.fail.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable2;
import app.network.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.util2.Preconditions2;

public final class AboutBinding implements ViewBinding {
    @NonNull2
    public final LinearLayout root;

    @NonNull2
    public final ImageView logoImage;

    @NonNull2
    public final WebView openSourceWebView;

    public AboutBinding(@NonNull2 LinearLayout rootView,
            @NonNull2 ImageView awsdkImageViewLanrilorLogo,
            @NonNull2 WebView awsdkWebViewOpenSourceText) {
        this.root = rootView;
        this.logoImage = awsdkImageViewLanrilorLogo;
        this.openSourceWebView = awsdkWebViewOpenSourceText;
    }

    @Override
    @NonNull2
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull2
    public static AboutBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static AboutBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable2 ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed with false so the inflater uses it only for layout parameters, and
        // attaching happens separately below; parent must therefore be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(ResourceIds.Layout2.about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static AboutBinding bind(@NonNull2 View rootView) {
        // id keeps the ID of the latest lookup, so a failure names the first missing view; for
        // example, when the logo is found but the web view is not, the message names the web
        // view's ID.
        int id;
        missingId: {
            id = ResourceIds.Id.image_view_logo;
            ImageView awsdkImageViewLanrilorLogo = ViewBindings.findChildViewById(rootView, id);
            if (awsdkImageViewLanrilorLogo != null) {
                id = ResourceIds.Id.web_view_open_source_text;
                WebView awsdkWebViewOpenSourceText = ViewBindings.findChildViewById(rootView, id);
                if (awsdkWebViewOpenSourceText != null) {
                    // rootView must itself be a LinearLayout, or this cast throws
                    // ClassCastException.
                    return new AboutBinding((LinearLayout) rootView, awsdkImageViewLanrilorLogo,
                            awsdkWebViewOpenSourceText);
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

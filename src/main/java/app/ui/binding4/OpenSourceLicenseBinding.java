/*
 * Binds the open-source license layout to typed references for its root FrameLayout and one
 * WebView. The inflate overloads create the layout and hand it to bind, which can also be used on
 * a view that already has this layout. bind builds the binding when the WebView is found and
 * otherwise passes that ID's resource name to Preconditions2.fail.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import annotation2.NonNull2;
import annotation2.Nullable2;
import app.network.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.util2.Preconditions2;

public final class OpenSourceLicenseBinding implements ViewBinding {
    @NonNull2
    public final FrameLayout root;

    @NonNull2
    public final WebView webView;

    public OpenSourceLicenseBinding(@NonNull2 FrameLayout rootView,
            @NonNull2 WebView openSourceLicenseWebview) {
        this.root = rootView;
        this.webView = openSourceLicenseWebview;
    }

    @Override
    @NonNull2
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull2
    public static OpenSourceLicenseBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static OpenSourceLicenseBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters; attaching is done separately, so a null
        // parent with attachToParent true fails at addView.
        View root = inflater.inflate(ResourceIds.Layout2.open_source_license, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static OpenSourceLicenseBinding bind(@NonNull2 View rootView) {
        int id;
        // There is one lookup and no break: when the WebView is missing, control falls out of the
        // block to the fail call, with id naming it.
        missingId: {
            id = ResourceIds.Id.open_source_license_webview;
            WebView openSourceLicenseWebview = ViewBindings.findChildViewById(rootView, id);
            if (openSourceLicenseWebview != null) {
                // The root view is cast directly, so the layout's top-level view must be a
                // FrameLayout or a ClassCastException is thrown.
                return new OpenSourceLicenseBinding((FrameLayout) rootView, openSourceLicenseWebview);
            }
        }
        Preconditions2.fail("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}

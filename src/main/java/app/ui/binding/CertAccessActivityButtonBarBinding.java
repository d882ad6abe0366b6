/*
 * View binding for cert_access_activity_button_bar, whose RelativeLayout root doubles as the bar
 * itself and holds a required next Button. bind casts the root, looks up the button by R.id.next
 * and builds the binding; inflate feeds freshly inflated views into bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;

public final class CertAccessActivityButtonBarBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    /**
     * Same object as rootView, since bind passes the cast root for both.
     */
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final Button nextButton;

    public CertAccessActivityButtonBarBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout buttonBar, @NonNull Button next) {
        this.rootView = rootView;
        this.root = buttonBar;
        this.nextButton = next;
    }

    @NonNull
    public static CertAccessActivityButtonBarBinding bind(@NonNull View rootView) {
        // The cast runs before the lookup, so a root of the wrong type throws ClassCastException
        // even when the button is present.
        RelativeLayout root = (RelativeLayout)rootView;
        int i = R.id.next;
        Button nextButton = (Button)ViewBindings.findChildViewById(rootView, i);
        // A missing button becomes a NullPointerException naming the resource, with a name ending
        // in :id/next.
        if (nextButton == null) {
            String missingId = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            return new CertAccessActivityButtonBarBinding((RelativeLayout)rootView, root, nextButton);
        }
    }

    @NonNull
    public static CertAccessActivityButtonBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CertAccessActivityButtonBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params only; attachment happens through addView so bind
        // always receives the inflated root.
        View root = inflater.inflate(R.layout.cert_access_activity_button_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}

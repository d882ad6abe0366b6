/*
 * Holds typed references to the views of the account_setup_oauth2_activity layout: a FrameLayout
 * root and the ProgressBar inside it. Both inflate overloads inflate that layout without letting
 * the inflater attach it. They then add the root to the parent by hand if asked and pass it to
 * bind. bind looks the progress bar up by the platform id android.R.id.progress and throws if it
 * is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;

/**
 * ViewBinding class for account_setup_oauth2_activity.xml
 */
public final class AccountSetupOauth2Binding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ProgressBar progress;

    public AccountSetupOauth2Binding(@NonNull FrameLayout root, @NonNull ProgressBar progress) {
        this.root = root;
        this.progress = progress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static AccountSetupOauth2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountSetupOauth2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build the root's layout params
        // from parent; attaching is done by hand afterwards, so attachToParent true with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.account_setup_oauth2_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountSetupOauth2Binding bind(@NonNull View rootView) {
        int id;
        // id is assigned before the lookup, so when the lookup returns null and control leaves the
        // block, id still holds the missing view's id for the error message.
        missingId: {
            id = android.R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress != null) {
                // The root is cast to FrameLayout without a check, so a root of any other type
                // throws ClassCastException.
                return new AccountSetupOauth2Binding((FrameLayout) rootView, progress);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * View binding for the awaiting_auto_config layout, giving its LinearLayout root and one required
 * LinearLayout child. inflate creates the views and bind resolves the child by id, failing fast
 * when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;

public final class AwaitingAutoConfigBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout awaitingAutoConfigLayout;

    public AwaitingAutoConfigBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout awaitingAutoConfigLayout) {
        this.rootView = rootView;
        this.awaitingAutoConfigLayout = awaitingAutoConfigLayout;
    }

    @NonNull
    public static AwaitingAutoConfigBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets a failed lookup fall through to the shared error below, with id
        // still naming the view that was not found.
        missingId: {
            id = R.id.awaiting_auto_config_layout;
            // The search covers the views below rootView, so the root itself can't satisfy the id;
            // a root that is not a LinearLayout throws ClassCastException on the cast below.
            LinearLayout awaitingAutoConfigLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (awaitingAutoConfigLayout != null) {
                return new AwaitingAutoConfigBinding((LinearLayout)rootView, awaitingAutoConfigLayout);
            }
        }

        // getResourceName turns the numeric id into package:type/entry text, ending in
        // :id/awaiting_auto_config_layout, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AwaitingAutoConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AwaitingAutoConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.awaiting_auto_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}

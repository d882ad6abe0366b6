/*
 * Wraps the action bar layout whose root is a MailActionBarView and gives typed access to that
 * root. Both inflate overloads inflate the layout detached and then pass the view to bind, which
 * only checks for null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.MailActionBarView;

public final class ActionBarBoxerBinding implements ViewBinding {
    @NonNull
    public final MailActionBarView rootView;

    public ActionBarBoxerBinding(@NonNull MailActionBarView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MailActionBarView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionBarBoxerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionBarBoxerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed to inflate but not attached to, so the parent can supply the layout
        // params. If attachToParent is true, parent must be non-null because addView is then
        // called on it.
        View root = inflater.inflate(R.layout.actionbarboxer_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionBarBoxerBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails here with a ClassCastException. The layout has no child
        // views to look up.
        return new ActionBarBoxerBinding((MailActionBarView) rootView);
    }
}

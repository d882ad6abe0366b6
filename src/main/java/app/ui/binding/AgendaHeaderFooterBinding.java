/*
 * Wraps the agenda_header_footer layout, whose root is itself a single AWTextView, in a view
 * binding with no child lookups. inflate creates the view and hands it to bind, which only checks
 * for null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class AgendaHeaderFooterBinding implements ViewBinding {
    @NonNull
    public final AWTextView rootView;

    public AgendaHeaderFooterBinding(@NonNull AWTextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static AgendaHeaderFooterBinding bind(@NonNull View rootView) {
        // Explicit check because the annotation alone does not stop a null argument at run time;
        // the message names the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root view is not an AWTextView.
        return new AgendaHeaderFooterBinding((AWTextView)rootView);
    }

    @NonNull
    public static AgendaHeaderFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AgendaHeaderFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent still supplies layout params, then attaches by
        // hand when asked.
        View root = inflater.inflate(R.layout.agenda_header_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @Override
    @NonNull
    public AWTextView getRoot() {
        return this.rootView;
    }
}

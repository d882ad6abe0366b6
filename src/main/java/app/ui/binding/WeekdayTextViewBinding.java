/*
 * Binds the weekday_textview layout, whose root is itself a single AWTextView, so the binding
 * holds just that view. Both inflate overloads inflate the layout and pass the root to bind, which
 * wraps it after a null check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class WeekdayTextViewBinding implements ViewBinding {
    @NonNull2
    public final AWTextView rootView;

    public WeekdayTextViewBinding(@NonNull2 AWTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull2
    public AWTextView getRoot() {
        return rootView;
    }

    @NonNull2
    public static WeekdayTextViewBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static WeekdayTextViewBinding inflate(@NonNull2 LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent supplies layout parameters here, and attaching is done below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.weekday_textview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static WeekdayTextViewBinding bind(@NonNull2 View rootView) {
        // With no child lookups to fail, this is the only check, and it names the argument instead
        // of a view id.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast requires the root to be an AWTextView; another view type throws
        // ClassCastException.
        return new WeekdayTextViewBinding((AWTextView) rootView);
    }
}

/*
 * Binds a layout whose root is a single TextView, giving that same view as both root and title.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;

public final class PreferenceCategoryBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;
    @NonNull
    public final TextView title;

    public PreferenceCategoryBinding(@NonNull TextView rootView, @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static PreferenceCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreferenceCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters; with attachToParent true, addView
        // attaches the view and needs parent to be non-null.
        View root = inflater.inflate(R.layout.preference_category_boxer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreferenceCategoryBinding bind(@NonNull View rootView) {
        // A null root is rejected explicitly before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // rootView and title alias one view; a root of any other type fails with
        // ClassCastException.
        return new PreferenceCategoryBinding((TextView)rootView, (TextView)rootView);
    }
}

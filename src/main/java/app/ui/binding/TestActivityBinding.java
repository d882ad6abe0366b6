/*
 * Binds the boxer_test_activity layout, which exposes only its LinearLayout root and no child
 * views. bind checks for null and casts; the inflate overloads inflate the layout unattached and
 * call bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;

public final class TestActivityBinding implements ViewBinding {
    @n0_2
    public final LinearLayout rootView;

    public TestActivityBinding(@n0_2 LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @n0_2
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @n0_2
    public static TestActivityBinding inflate(@n0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @n0_2
    public static TestActivityBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup parent,
                                              boolean attachToParent) {
        // Inflating detached returns this layout's root instead of the parent; addView attaches it
        // afterwards and needs a parent if attachToParent is true.
        View root = inflater.inflate(R.layout.boxer_test_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @n0_2
    public static TestActivityBinding bind(@n0_2 View rootView) {
        // With no child lookups, this null check is the only validation before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a LinearLayout throws ClassCastException here.
        return new TestActivityBinding((LinearLayout) rootView);
    }
}

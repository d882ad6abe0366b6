/*
 * Has the same shape as the container binding but uses a different layout id. The root FrameLayout
 * is stored twice, as root and as fragment. Callers either inflate, optionally attaching to a
 * parent, or bind a view that already exists.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.network.ResourceIds;
import app.util2.Preconditions2;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;

public final class FragmentHostBinding implements ViewBinding {
    @n0_2
    public final FrameLayout root;

    @n0_2
    public final FrameLayout fragment;

    public FragmentHostBinding(@n0_2 FrameLayout rootView, @n0_2 FrameLayout awsdkFragment) {
        this.root = rootView;
        this.fragment = awsdkFragment;
    }

    @Override
    @n0_2
    public FrameLayout getRoot() {
        return root;
    }

    @n0_2
    public static FragmentHostBinding inflate(@n0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @n0_2
    public static FragmentHostBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIds.Layout2.w0, parent, false);
        // The view is added only after inflation, so attachToParent set to true with a null parent
        // dereferences null. Callers passing true must supply a parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @n0_2
    public static FragmentHostBinding bind(@n0_2 View rootView) {
        if (rootView == null) {
            Preconditions2.fail("rootView");
            return null;
        }

        // The cast throws ClassCastException when the root is not a FrameLayout.
        return new FragmentHostBinding((FrameLayout) rootView, (FrameLayout) rootView);
    }
}

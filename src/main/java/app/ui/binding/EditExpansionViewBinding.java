/*
 * Binds the edit_expansion_view layout, whose FrameLayout root holds one ImageView with id
 * expansion_view. The inflate overloads inflate the layout unattached and pass the root to bind,
 * which finds the image view or throws a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditExpansionViewBinding implements ViewBinding {
    @n0_2
    public final FrameLayout rootView;

    @n0_2
    public final ImageView expansionView;

    public EditExpansionViewBinding(@n0_2 FrameLayout rootView, @n0_2 ImageView expansionView) {
        this.rootView = rootView;
        this.expansionView = expansionView;
    }

    @Override
    @n0_2
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @n0_2
    public static EditExpansionViewBinding inflate(@n0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @n0_2
    public static EditExpansionViewBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup parent,
                                                   boolean attachToParent) {
        // attach is fixed to false so the inflater returns the FrameLayout itself; addView does
        // the attaching and needs a parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.edit_expansion_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @n0_2
    public static EditExpansionViewBinding bind(@n0_2 View rootView) {
        // The lookup walks the root's descendants for the id; the cast assumes the found view is
        // an ImageView.
        ImageView expansionView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.expansion_view);
        if (expansionView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.expansion_view);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // A root that is not a FrameLayout fails this cast with a ClassCastException.
        return new EditExpansionViewBinding((FrameLayout) rootView, expansionView);
    }
}

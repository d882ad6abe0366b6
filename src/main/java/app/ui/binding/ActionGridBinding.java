/*
 * Wraps the action_grid layout so callers get its LinearLayout root and its GridView as typed
 * fields instead of looking them up by id. Both inflate overloads end in bind, which finds the
 * grid inside the root, so every instance holds both views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionGridBinding implements ViewBinding {
    @n0_2
    public final LinearLayout rootView;

    @n0_2
    public final GridView actionGrid;

    public ActionGridBinding(@n0_2 LinearLayout rootView, @n0_2 GridView actionGrid) {
        this.rootView = rootView;
        this.actionGrid = actionGrid;
    }

    @Override
    @n0_2
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @n0_2
    public static ActionGridBinding inflate(@n0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @n0_2
    public static ActionGridBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup parent,
                                            boolean attachToParent) {
        // Inflating with attach fixed to false makes the inflater return the layout's own root
        // rather than the parent, while parent still supplies layout params; attaching is then
        // done by hand and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.action_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @n0_2
    public static ActionGridBinding bind(@n0_2 View rootView) {
        // The search covers the root's descendants; a missing grid ends in the exception below,
        // never in a binding with a null field.
        GridView actionGrid = (GridView) ViewBindings.findChildViewById(rootView, R.id.action_grid);
        if (actionGrid == null) {
            String missingId = rootView.getResources().getResourceName(R.id.action_grid);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        return new ActionGridBinding((LinearLayout) rootView, actionGrid);
    }
}

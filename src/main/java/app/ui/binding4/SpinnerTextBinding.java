/*
 * Binds a spinner item layout to typed references for its root RelativeLayout and one TextView.
 * The inflate overloads create the layout and hand it to bind, which can also be used on a view
 * that already has this layout. bind builds the binding when the text view is found and otherwise
 * passes that ID's resource name to Preconditions2.fail.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import annotation2.NonNull2;
import annotation2.Nullable2;
import app.network.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.util2.Preconditions2;

public final class SpinnerTextBinding implements ViewBinding {
    @NonNull2
    public final RelativeLayout root;

    @NonNull2
    public final TextView spinnerText;

    public SpinnerTextBinding(@NonNull2 RelativeLayout rootView,
            @NonNull2 TextView awsdkSpinnerText) {
        this.root = rootView;
        this.spinnerText = awsdkSpinnerText;
    }

    @Override
    @NonNull2
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull2
    public static SpinnerTextBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static SpinnerTextBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false gives the root its layout parameters without attaching it;
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(ResourceIds.Layout2.spinner_text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static SpinnerTextBinding bind(@NonNull2 View rootView) {
        int id;
        // There is one lookup and no break: when the text view is missing, control falls out of
        // the block to the fail call, with id still naming spinner_text.
        missingId: {
            id = ResourceIds.Id.spinner_text;
            TextView awsdkSpinnerText = ViewBindings.findChildViewById(rootView, id);
            if (awsdkSpinnerText != null) {
                // The root view is cast directly, so the layout's top-level view must be a
                // RelativeLayout or a ClassCastException is thrown.
                return new SpinnerTextBinding((RelativeLayout) rootView, awsdkSpinnerText);
            }
        }
        Preconditions2.fail("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}

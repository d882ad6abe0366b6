/*
 * Wraps the footer_item layout, a LinearLayout root with one included sub-layout bound through
 * RecyclerPairBinding. inflate creates the view and delegates to bind, which looks up the single
 * child by id and either builds the nested binding or throws with that id's name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FooterItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerPairBinding footerContainer;

    public FooterItemBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerPairBinding footerContainer) {
        this.rootView = rootView;
        this.footerContainer = footerContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FooterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FooterItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself, so root is the inflated layout;
        // attachToParent true then adds it to parent, which must not be null.
        View root = inflater.inflate(com.lanrilor.contentuiframework.R.layout.footer_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FooterItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the missing child view.
        int id;
        missingId: {
            id = com.lanrilor.contentuiframework.R.id.footer_item_container;
            View footerContainer = ViewBindings.findChildViewById(rootView, id);
            if (footerContainer == null) {
                break missingId;
            }
            // Only the nested binding is kept; the raw child view is not stored in a field of this
            // class.
            RecyclerPairBinding binding_footerContainer = RecyclerPairBinding.bind(footerContainer);

            return new FooterItemBinding((LinearLayout) rootView, binding_footerContainer);
        }
        // With a single lookup, id here is always footer_item_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

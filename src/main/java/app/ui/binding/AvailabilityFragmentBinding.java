/*
 * Binds the availablity_fragment layout, a FrameLayout root holding a RecyclerView and a toolbar
 * shadow frame. The inflate overloads create the tree and hand it to bind, which finds both
 * children, checks each for absence and builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * <p>The binding class for the layout <code>layout/availablity_fragment</code>.</p>
 */
public final class AvailabilityFragmentBinding implements ViewBinding {
    @NonNull2
    public final RecyclerView avlRecyclerView;

    @NonNull2
    public final FrameLayout toolbarBottomShadow;

    @NonNull2
    public final FrameLayout root;

    public AvailabilityFragmentBinding(@NonNull2 FrameLayout root, @NonNull2 RecyclerView avlRecyclerView,
            @NonNull2 FrameLayout toolbarBottomShadow) {
        this.root = root;
        this.avlRecyclerView = avlRecyclerView;
        this.toolbarBottomShadow = toolbarBottomShadow;
    }

    @Override
    @NonNull2
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull2
    public static AvailabilityFragmentBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static AvailabilityFragmentBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here; attaching is done on the next lines so
        // the method can return the layout's own root.
        View root = inflater.inflate(R.layout.availablity_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static AvailabilityFragmentBinding bind(@NonNull2 View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Lookups run in order avl_recycler_view then toolbar_bottom_shadow; id is set before each
        // search so the throw below can name whichever one came back null.
        missingId: {
            id = R.id.avl_recycler_view;
            RecyclerView avlRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.avl_recycler_view);
            if (avlRecyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar_bottom_shadow;
            FrameLayout toolbarBottomShadow = (FrameLayout) ViewBindings.findChildViewById(rootView,
                    R.id.toolbar_bottom_shadow);
            if (toolbarBottomShadow == null) {
                break missingId;
            }

            return new AvailabilityFragmentBinding((FrameLayout) rootView, avlRecyclerView, toolbarBottomShadow);
        }
        // getResourceName turns the integer id into its full resource name for the message; an id
        // unknown to these resources would throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

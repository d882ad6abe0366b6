/*
 * Binds a layout made of a LinearLayout root holding a FrameLayout with id toolbar_bottom_shadow
 * and a RecyclerView. inflate builds it from R.layout.vip_contacts_list_fragment and passes the
 * root to bind. bind requires both children and throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.email.R;

public final class VipContactsListBinding implements androidx.viewbinding.ViewBinding {
    @v.n0_2
    public final LinearLayout rootView;
    @v.n0_2
    public final FrameLayout toolbarBottomShadow;
    @v.n0_2
    public final RecyclerView vipRecyclerView;

    public VipContactsListBinding(@v.n0_2 LinearLayout rootView, @v.n0_2 FrameLayout toolbarBottomShadow,
            @v.n0_2 RecyclerView vipRecyclerView) {
        this.rootView = rootView;
        this.toolbarBottomShadow = toolbarBottomShadow;
        this.vipRecyclerView = vipRecyclerView;
    }

    @v.n0_2
    public static VipContactsListBinding bind(@v.n0_2 View rootView) {
        // id is updated before each lookup. If the FrameLayout is found but vip_recycler_view is
        // not, the message ends in id/vip_recycler_view.
        int id = R.id.toolbar_bottom_shadow;
        FrameLayout toolbarBottomShadow = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.toolbar_bottom_shadow);
        if (toolbarBottomShadow != null) {
            id = R.id.vip_recycler_view;
            RecyclerView vipRecyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.vip_recycler_view);
            if (vipRecyclerView != null) {
                // The root is cast inline and stored only as rootView. A root that is not a
                // LinearLayout throws ClassCastException here.
                return new VipContactsListBinding((LinearLayout) rootView, toolbarBottomShadow, vipRecyclerView);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @v.n0_2
    public static VipContactsListBinding inflate(@v.n0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @v.n0_2
    public static VipContactsListBinding inflate(@v.n0_2 LayoutInflater inflater, @v.p0_2 ViewGroup parent,
            boolean attachToParent) {
        // attachToParent true requires a non-null parent. The parent also supplies layout params
        // during inflation, while inflate returns the layout's own root.
        View root = inflater.inflate(R.layout.vip_contacts_list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @v.n0_2
    public LinearLayout getRoot() {
        return rootView;
    }
}

package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvidor.common.ui.BulkEditOptionsBar;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A binding class for the {@code one_pane_activity} layout.
 */
public final class OnePaneActivityBinding implements ViewBinding {

    /**
     * Root of the layout and the same object as drawerContainerOnePane.
     */
    @NonNull2
    public final DrawerLayout rootView;

    /**
     * The {@code advanced_search_filter_bar_layout} ID of this layout.
     */
    @NonNull2
    public final SearchFilterBarBinding advancedSearchFilterBarLayout;

    /**
     * The {@code bulk_edit_navbar} ID of this layout.
     */
    @NonNull2
    public final BulkEditOptionsBar bulkEditNavbar;

    /**
     * The {@code content_pane_one} ID of this layout.
     */
    @NonNull2
    public final FrameLayout contentPaneOne;

    /**
     * The top level {@link DrawerLayout} of this layout.
     */
    @NonNull2
    public final DrawerLayout drawerContainerOnePane;

    /**
     * The {@code navbar_shadow_container} ID of this layout.
     */
    @NonNull2
    public final FrameLayout navbarShadowContainer;

    /**
     * The {@code watermark} ID of this layout.
     */
    @NonNull2
    public final ViewStub watermark;

    /**
     * rootView and drawerContainerOnePane receive the same instance from bind. The constructor
     * checks nothing.
     */
    public OnePaneActivityBinding(@NonNull2 DrawerLayout rootView,
                                  @NonNull2 SearchFilterBarBinding advancedSearchFilterBarLayout,
                                  @NonNull2 BulkEditOptionsBar bulkEditNavbar,
                                  @NonNull2 FrameLayout contentPaneOne,
                                  @NonNull2 DrawerLayout drawerContainerOnePane,
                                  @NonNull2 FrameLayout navbarShadowContainer,
                                  @NonNull2 ViewStub watermark) {
        this.rootView = rootView;
        this.advancedSearchFilterBarLayout = advancedSearchFilterBarLayout;
        this.bulkEditNavbar = bulkEditNavbar;
        this.contentPaneOne = contentPaneOne;
        this.drawerContainerOnePane = drawerContainerOnePane;
        this.navbarShadowContainer = navbarShadowContainer;
        this.watermark = watermark;
    }

    @Override
    @NonNull2
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the layout without a parent.
     * @param layoutInflater the layout inflater.
     * @return the binding for the inflated view.
     */
    @NonNull2
    public static OnePaneActivityBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflate the layout into view {@code parent}.
     * @param layoutInflater the layout inflater.
     * @param parent the parent ViewGroup in which the view should be inserted.
     * @param attachToParent whether to attach to parent.
     * @return the binding for the inflated view.
     */
    @NonNull2
    public static OnePaneActivityBinding inflate(@NonNull2 LayoutInflater layoutInflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. attachToParent true requires a non-null parent,
        // since addView is called on it.
        View root = layoutInflater.inflate(R.layout.one_pane_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static OnePaneActivityBinding bind(@NonNull2 View rootView) {
        // id holds the ID looked up last, so the error after the block names the first view that
        // was not found.
        int id;
        missingId:
        {
            id = R.id.advanced_search_filter_bar_layout;
            View advancedSearchFilterBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (advancedSearchFilterBarLayout == null) {
                break missingId;
            }
            // The included filter bar is wrapped by its own binding before the lookups go on.
            SearchFilterBarBinding advancedSearchFilterBarLayout2 = SearchFilterBarBinding.bind(advancedSearchFilterBarLayout);

            id = R.id.bulk_edit_navbar;
            BulkEditOptionsBar bulkEditNavbar = ViewBindings.findChildViewById(rootView, id);
            if (bulkEditNavbar == null) {
                break missingId;
            }

            id = R.id.content_pane_one;
            FrameLayout contentPaneOne = ViewBindings.findChildViewById(rootView, id);
            if (contentPaneOne == null) {
                break missingId;
            }

            // This is the root itself, not a lookup. A root of another type fails with
            // ClassCastException, not the missing-view error.
            DrawerLayout drawerContainerOnePane = (DrawerLayout) rootView;

            id = R.id.navbar_shadow_container;
            FrameLayout navbarShadowContainer = ViewBindings.findChildViewById(rootView, id);
            if (navbarShadowContainer == null) {
                break missingId;
            }

            // The field keeps the stub itself. A ViewStub removes itself from the hierarchy when
            // inflated, so the field never points at the inflated view.
            id = R.id.watermark;
            ViewStub watermark = ViewBindings.findChildViewById(rootView, id);
            if (watermark == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as drawerContainerOnePane.
            return new OnePaneActivityBinding((DrawerLayout) rootView, advancedSearchFilterBarLayout2,
                    bulkEditNavbar, contentPaneOne, drawerContainerOnePane, navbarShadowContainer,
                    watermark);
        }
        // Reached only through a break. The message carries the resource name of the first missing
        // ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

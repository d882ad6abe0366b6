package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the search layout: nine direct child views plus an included toolbar layout bound through
 * ToolbarBinding.
 */
public final class SearchBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout activitySearch;

    @NonNull
    public final TextView bloomApps;

    @NonNull
    public final CoordinatorLayout containerView;

    @NonNull
    public final ProgressBar progressDialogLayout;

    @NonNull
    public final LinearLayout quickSearch;

    @NonNull
    public final RecyclerView rvSearch;

    @NonNull
    public final EditText searchEdittext;

    /**
     * The field is named search_title while the constructor parameter is searchTitle. Code reading
     * the field must use the underscore form.
     */
    @NonNull
    public final TextView search_title;

    @NonNull
    public final LinearLayout tempLayout;

    @NonNull
    public final ToolbarBinding tvTimeTemp;

    /**
     * Parameter order differs from field order: searchEdittext and searchTitle come before
     * progressDialogLayout and containerView. With three LinearLayout and two TextView parameters,
     * a swapped argument still compiles.
     */
    public SearchBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout activitySearch, @NonNull TextView bloomApps,
            @NonNull EditText searchEdittext, @NonNull TextView searchTitle,
            @NonNull ProgressBar progressDialogLayout, @NonNull CoordinatorLayout containerView,
            @NonNull LinearLayout quickSearch, @NonNull RecyclerView rvSearch,
            @NonNull LinearLayout tempLayout, @NonNull ToolbarBinding tvTimeTemp) {
        this.rootView = rootView;
        this.activitySearch = activitySearch;
        this.bloomApps = bloomApps;
        this.containerView = containerView;
        this.progressDialogLayout = progressDialogLayout;
        this.quickSearch = quickSearch;
        this.rvSearch = rvSearch;
        this.searchEdittext = searchEdittext;
        this.search_title = searchTitle;
        this.tempLayout = tempLayout;
        this.tvTimeTemp = tvTimeTemp;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, or addView throws
     * NullPointerException.
     */
    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.lanrilor.contentuiframework.R.layout.search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Ten lookups run in a fixed order. The first absent id is reported and the ones after it
        // are not checked.
        missingId: {
            id = com.lanrilor.contentuiframework.R.id.activity_search;
            LinearLayout activitySearch = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (activitySearch == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.bloom_apps;
            TextView bloomApps = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bloomApps == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.search_edittext;
            EditText searchEdittext = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (searchEdittext == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.search_title;
            TextView searchTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (searchTitle == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.progress_dialog_layout;
            ProgressBar progressDialogLayout = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressDialogLayout == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.container_view;
            CoordinatorLayout containerView = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerView == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.quick_search;
            LinearLayout quickSearch = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (quickSearch == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.rv_search;
            RecyclerView rvSearch = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvSearch == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.temp_layout;
            LinearLayout tempLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (tempLayout == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.tv_time_temp;
            // tv_time_temp is an included layout. Only its root is checked here; its inner views
            // are left to ToolbarBinding.bind.
            View binding_tvTimeTemp = ViewBindings.findChildViewById(rootView, id);
            if (binding_tvTimeTemp == null) {
                break missingId;
            }
            ToolbarBinding tvTimeTemp = ToolbarBinding.bind(binding_tvTimeTemp);

            // Arguments follow the constructor's order above, not the field order.
            return new SearchBinding((RelativeLayout) rootView, activitySearch, bloomApps,
                    searchEdittext, searchTitle, progressDialogLayout, containerView, quickSearch,
                    rvSearch, tempLayout, tvTimeTemp);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

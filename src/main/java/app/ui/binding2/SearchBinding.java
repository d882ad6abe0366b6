/*
 * Gives typed access to the save_file_fragment layout under a CoordinatorLayout root, grouping
 * three app-bar views into the nested AppBar holder. inflate builds the view and calls bind, which
 * finds ten views by id in a fixed order, stopping with a NullPointerException that names the
 * first id not found. Only after all lookups succeed is the AppBar created and passed, with the
 * other seven views, to the constructor. Several fields carry names unlike their ids (searchField
 * holds save_file_name, toolbar holds choose_location), so the lookups in bind show which view
 * each field refers to.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds save_file_fragment, the save-file screen of SaveFileFragment (its only user): the app bar
 * (emptyState: cancel icon, save action), the file-name field, the choose-location row, the list of
 * save locations with its title and bottom bar, and the progress indicator.
 */
public final class SearchBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout rootLayout;

    /**
     * Holds the app-bar group, not a single view; its three views are reached through its fields.
     */
    @NonNull
    public final AppBar emptyState;

    @NonNull
    public final LinearLayout panel;

    @NonNull
    public final EditText searchField;

    @NonNull
    public final TextView toolbar;

    @NonNull
    public final TextView title;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final ProgressBar progress;

    /** The screen's app bar: the cancel (navigation) icon and the save action. */
    public static final class AppBar {
        @NonNull
        public final LinearLayout appBar;

        @NonNull
        public final AppCompatImageView navigationIcon;

        @NonNull
        public final TextView actionText;

        /**
         * Does no checks; bind builds it only after all three of its views were found.
         */
        public AppBar(@NonNull LinearLayout appBar, @NonNull AppCompatImageView navigationIcon,
                @NonNull TextView actionText) {
            this.appBar = appBar;
            this.navigationIcon = navigationIcon;
            this.actionText = actionText;
        }
    }

    public SearchBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBar emptyState,
            @NonNull LinearLayout panel, @NonNull EditText searchField, @NonNull TextView toolbar,
            @NonNull TextView title, @NonNull RecyclerView list, @NonNull LinearLayout bottomBar,
            @NonNull ProgressBar progress) {
        this.rootView = rootView;
        // rootLayout is filled from the same argument as rootView, so the two fields always refer
        // to one object.
        this.rootLayout = rootView;
        this.emptyState = emptyState;
        this.panel = panel;
        this.searchField = searchField;
        this.toolbar = toolbar;
        this.title = title;
        this.list = list;
        this.bottomBar = bottomBar;
        this.progress = progress;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching in the inflater keeps root as the CoordinatorLayout itself, which bind
        // casts; attachToParent true then relies on a non-null parent.
        View root = inflater.inflate(com.lanrilor.contentuiframework.R.layout.save_file_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = com.lanrilor.contentuiframework.R.id.save_file_app_bar;
            // The generic lookup takes its type from the variable, so a view of another type under
            // this id fails with ClassCastException at this assignment instead of taking the
            // missing-id path.
            LinearLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.cancel_save;
            // The app-bar views are looked up from rootView like the rest, not from inside appBar,
            // so they need only be descendants of the root.
            AppCompatImageView navigationIcon = ViewBindings.findChildViewById(rootView, id);
            if (navigationIcon == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.save_action;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.save_file_panel;
            LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.save_file_name;
            EditText searchField = ViewBindings.findChildViewById(rootView, id);
            if (searchField == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.choose_location;
            TextView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.save_file_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.save_file_list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.save_file_bottom_bar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.save_file_progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // The CoordinatorLayout cast happens only here, after all ten lookups; the AppBar is
            // built inline from the first three views found.
            return new SearchBinding((CoordinatorLayout) rootView,
                    new AppBar(appBar, navigationIcon, actionText), panel, searchField, toolbar,
                    title, list, bottomBar, progress);
        }
        // For example, if save_file_list is absent, id equals save_file_list at the break, the
        // message names it, and the bottom bar and progress lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

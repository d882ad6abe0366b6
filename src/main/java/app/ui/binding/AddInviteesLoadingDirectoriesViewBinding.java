/*
 * Holds typed references to the progress bar and status text of the
 * add_invitees_loading_directories_view_redesign layout, whose root is a LinearLayout. Inflating
 * and binding an existing view both end in bind, which requires both children and otherwise fails
 * with the missing id's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * <p>The binding class for the layout <code>layout/add_invitees_loading_directories_view_redesign</code>.</p>
 */
public final class AddInviteesLoadingDirectoriesViewBinding implements ViewBinding {
    @NonNull2
    public final LinearLayout root;

    @NonNull2
    public final ProgressBar searchProgress;

    @NonNull2
    public final AWTextView searchStateText;

    public AddInviteesLoadingDirectoriesViewBinding(@NonNull2 LinearLayout root, @NonNull2 ProgressBar searchProgress,
            @NonNull2 AWTextView searchStateText) {
        this.root = root;
        this.searchProgress = searchProgress;
        this.searchStateText = searchStateText;
    }

    @Override
    @NonNull2
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull2
    public static AddInviteesLoadingDirectoriesViewBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static AddInviteesLoadingDirectoriesViewBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent, boolean attachToParent) {
        // Passes attachToRoot as false and adds the view by hand afterwards, so bind always
        // receives the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.add_invitees_loading_directories_view_redesign, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static AddInviteesLoadingDirectoriesViewBinding bind(@NonNull2 View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // search_progress is checked before search_state_text; if both are missing the error names
        // only search_progress, since the first failure ends the block.
        missingId: {
            id = R.id.search_progress;
            ProgressBar searchProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.search_progress);
            if (searchProgress == null) {
                break missingId;
            }

            id = R.id.search_state_text;
            AWTextView searchStateText = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.search_state_text);
            if (searchStateText == null) {
                break missingId;
            }

            // The root cast happens after both lookups, so a root that is not a LinearLayout, with
            // both children present, fails with ClassCastException, not the missing-view error.
            return new AddInviteesLoadingDirectoriesViewBinding((LinearLayout) rootView, searchProgress,
                    searchStateText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

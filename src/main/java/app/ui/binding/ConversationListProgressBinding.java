/*
 * Binds the conversation list progress layout, which holds a ButteryProgressBar and a ProgressBar,
 * into an existing parent rather than creating its own root. inflate places the layout's views
 * directly inside the parent, then bind searches that parent for both ids and keeps the parent
 * itself as rootView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.ButteryProgressBar;

import annotation2.NonNull2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConversationListProgressBinding implements ViewBinding {
    @NonNull2
    public final View rootView;

    @NonNull2
    public final ButteryProgressBar progress;

    @NonNull2
    public final ProgressBar syncTrigger;

    public ConversationListProgressBinding(@NonNull2 View rootView, @NonNull2 ButteryProgressBar progress,
            @NonNull2 ProgressBar syncTrigger) {
        this.rootView = rootView;
        this.progress = progress;
        this.syncTrigger = syncTrigger;
    }

    @Override
    @NonNull2
    public View getRoot() {
        return rootView;
    }

    @NonNull2
    public static ConversationListProgressBinding bind(@NonNull2 View rootView) {
        int id;
        // The id is recorded before each lookup so the exception names whichever view was missing;
        // progress is checked before sync_trigger.
        missingId: {
            id = R.id.progress;
            ButteryProgressBar progress = (ButteryProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress);
            if (progress == null) {
                break missingId;
            }

            id = R.id.sync_trigger;
            ProgressBar syncTrigger = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.sync_trigger);
            if (syncTrigger == null) {
                break missingId;
            }

            return new ConversationListProgressBinding((View) rootView, progress, syncTrigger);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull2
    public static ConversationListProgressBinding inflate(@NonNull2 LayoutInflater inflater,
            @NonNull2 ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent, so the following bind
        // must search parent, not a separate root; a null parent is rejected just above.
        inflater.inflate(R.layout.conversation_list_progress, parent);
        return bind(parent);
    }
}

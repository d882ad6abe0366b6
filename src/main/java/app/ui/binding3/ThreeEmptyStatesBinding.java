/*
 * Plain view binding for the three_empty_states layout, holding its root LinearLayout and three
 * EmptyState views. inflate always inflates without attaching, then adds the root to the parent
 * itself when asked. Both paths end in bind, which looks up the three states in order by id and
 * throws on the first one that is absent.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.pelmetra.core.R;
import com.lanrilor.pelmetra.ui.patterns.EmptyState;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThreeEmptyStatesBinding implements ViewBinding {

    @NonNull2
    public final LinearLayout rootView;

    @NonNull2
    public final EmptyState firstState;

    @NonNull2
    public final EmptyState secondState;

    @NonNull2
    public final EmptyState thirdState;

    public ThreeEmptyStatesBinding(@NonNull2 LinearLayout rootView, @NonNull2 EmptyState firstState,
            @NonNull2 EmptyState secondState, @NonNull2 EmptyState thirdState) {
        this.rootView = rootView;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }

    @Override
    @NonNull2
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull2
    public static ThreeEmptyStatesBinding inflate(@NonNull2 LayoutInflater inflater) {
        // No parent is given, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static ThreeEmptyStatesBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that bind always gets the layout's own root. parent
        // must be non-null when attachToParent is true, or the addView call throws.
        View root = inflater.inflate(R.layout.three_empty_states, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static ThreeEmptyStatesBinding bind(@NonNull2 View rootView) {
        // On the first missing view, leaves the block with its id in id.
        int id;
        missingId: {
            // Order matters only for the error: the first missing id in this sequence is the one
            // reported.
            id = R.id.first_state;
            EmptyState firstState = ViewBindings.findChildViewById(rootView, id);
            if (firstState == null) {
                break missingId;
            }

            id = R.id.second_state;
            EmptyState secondState = ViewBindings.findChildViewById(rootView, id);
            if (secondState == null) {
                break missingId;
            }

            id = R.id.third_state;
            EmptyState thirdState = ViewBindings.findChildViewById(rootView, id);
            if (thirdState == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a root of any other type throws
            // ClassCastException.
            return new ThreeEmptyStatesBinding((LinearLayout) rootView, firstState, secondState,
                    thirdState);
        }
        // getResourceName turns the id stored in id into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

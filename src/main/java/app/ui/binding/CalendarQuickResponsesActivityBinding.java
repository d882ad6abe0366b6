/*
 * Typed access to calendar_quick_responses_activity, whose LinearLayout root must contain a
 * FrameLayout with id fragment_pane. Both inflate overloads inflate detached and end in bind, and
 * bind's single lookup either returns an instance with both fields set or throws a
 * NullPointerException naming fragment_pane.
 */
package app.ui.binding;

import com.jalvidor.email.R;

public final class CalendarQuickResponsesActivityBinding implements androidx.viewbinding.ViewBinding {
    @annotation2.NonNull2
    public final android.widget.LinearLayout rootView;

    /**
     * Child container found by fragment_pane inside the root; bind only builds an instance once
     * this lookup succeeds.
     */
    @annotation2.NonNull2
    public final android.widget.FrameLayout fragmentPane;

    public CalendarQuickResponsesActivityBinding(@annotation2.NonNull2 android.widget.LinearLayout rootView,
                                                 @annotation2.NonNull2 android.widget.FrameLayout fragmentPane) {
        this.rootView = rootView;
        this.fragmentPane = fragmentPane;
    }

    @Override
    @annotation2.NonNull2
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @annotation2.NonNull2
    public static CalendarQuickResponsesActivityBinding inflate(
            @annotation2.NonNull2 android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @annotation2.NonNull2
    public static CalendarQuickResponsesActivityBinding inflate(
            @annotation2.NonNull2 android.view.LayoutInflater inflater, @annotation2.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the layout root reaches bind; parent must be non-null when
        // attachToParent is true.
        android.view.View root = inflater.inflate(R.layout.calendar_quick_responses_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @annotation2.NonNull2
    public static CalendarQuickResponsesActivityBinding bind(@annotation2.NonNull2 android.view.View rootView) {
        // Leaving the block early reports the last looked-up id as missing.
        int id;
        missingId: {
            id = R.id.fragment_pane;
            android.widget.FrameLayout fragmentPane = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fragmentPane == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout.
            return new CalendarQuickResponsesActivityBinding((android.widget.LinearLayout) rootView, fragmentPane);
        }
        // With only one lookup, id can only be fragment_pane when this line runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

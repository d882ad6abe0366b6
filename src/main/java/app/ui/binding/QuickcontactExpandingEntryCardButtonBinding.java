package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A binding class for the {@code quickcontact_expanding_entry_card_button} layout.
 */
public final class QuickcontactExpandingEntryCardButtonBinding implements ViewBinding {

    /**
     * Root of the layout. bind casts the root view to LinearLayout, so the layout's top view must
     * be one.
     */
    @NonNull2
    public final LinearLayout rootView;

    /**
     * The {@code arrow} ID of this layout.
     */
    @NonNull2
    public final ImageView arrow;

    /**
     * The {@code badge_container} ID of this layout.
     */
    @NonNull2
    public final LinearLayout badgeContainer;

    /**
     * The {@code text} ID of this layout.
     */
    @NonNull2
    public final AWTextView text;

    /**
     * Views are resolved in bind before this runs. The constructor stores them without checks.
     */
    public QuickcontactExpandingEntryCardButtonBinding(@NonNull2 LinearLayout rootView,
                                                       @NonNull2 ImageView arrow,
                                                       @NonNull2 LinearLayout badgeContainer,
                                                       @NonNull2 AWTextView text) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.badgeContainer = badgeContainer;
        this.text = text;
    }

    @Override
    @NonNull2
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the layout without a parent.
     * @param layoutInflater the layout inflater.
     * @return the binding for the inflated view.
     */
    @NonNull2
    public static QuickcontactExpandingEntryCardButtonBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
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
    public static QuickcontactExpandingEntryCardButtonBinding inflate(@NonNull2 LayoutInflater layoutInflater,
                                                                      @Nullable ViewGroup parent,
                                                                      boolean attachToParent) {
        // The parent only supplies layout params. Attaching happens below, so attachToParent true
        // needs a non-null parent.
        View root = layoutInflater.inflate(R.layout.quickcontact_expanding_entry_card_button, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static QuickcontactExpandingEntryCardButtonBinding bind(@NonNull2 View rootView) {
        // id holds the ID looked up last. After a break it names the first missing view.
        int id;
        missingId:
        {
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.badge_container;
            LinearLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
            if (badgeContainer == null) {
                break missingId;
            }

            // This ID comes from a different R class than the other two. The layout's text view
            // must carry that class's ID, or the lookup fails.
            id = com.ws1.wha.R.id.text;
            AWTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails here with ClassCastException rather than the
            // missing-view error.
            return new QuickcontactExpandingEntryCardButtonBinding((LinearLayout) rootView, arrow,
                    badgeContainer, text);
        }
        // Reached only through a break, reporting the missing view by its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the online-meeting tutorial card, whose root is an OnlineMeetingTeaserCardView holding a
 * got-it button, a title and a description. inflate inflates the layout detached and can then
 * attach it; bind then looks up the children and reports the first missing id. The
 * swipeableContent field is the root view itself, so rootView and swipeableContent refer to the
 * same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.tutorial.onlinemeetings.OnlineMeetingTeaserCardView;

public final class OnlineMeetingTutorialBinding implements ViewBinding {

    @NonNull
    public final OnlineMeetingTeaserCardView rootView;

    @NonNull
    public final Button gotItButton;

    @NonNull
    public final OnlineMeetingTeaserCardView swipeableContent;

    @NonNull
    public final AWTextView description;

    @NonNull
    public final AWTextView title;

    public OnlineMeetingTutorialBinding(@NonNull OnlineMeetingTeaserCardView root,
                                         @NonNull Button gotItButton, @NonNull OnlineMeetingTeaserCardView swipeableContent,
                                         @NonNull AWTextView description, @NonNull AWTextView title) {
        this.rootView = root;
        this.gotItButton = gotItButton;
        this.swipeableContent = swipeableContent;
        this.description = description;
        this.title = title;
    }

    @Override
    @NonNull
    public OnlineMeetingTeaserCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static OnlineMeetingTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnlineMeetingTutorialBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null because addView is then called on it.
        View root = inflater.inflate(R.layout.online_meeting_tutorial_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnlineMeetingTutorialBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // The button is looked up first, so a layout that lacks several views reports
            // button_got_it before either text view.
            id = R.id.button_got_it;
            Button gotItButton = ViewBindings.findChildViewById(rootView, id);
            if (gotItButton == null) {
                break missingId;
            }

            // No lookup is needed here because the swipeable content is the root. A root of
            // another type throws a ClassCastException before the text views are checked.
            OnlineMeetingTeaserCardView swipeableContent = (OnlineMeetingTeaserCardView) rootView;

            id = R.id.tvDescription;
            AWTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AWTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new OnlineMeetingTutorialBinding((OnlineMeetingTeaserCardView) rootView, gotItButton,
                    swipeableContent, description, title);
        }
        // This is reached only through a break. id holds the last id tried, for example tvTitle
        // when only the title is absent, and getResourceName turns it into the full resource name
        // used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds conversation_photo_teaser_view, whose root is a ConversationPhotoTeaserView holding a
 * checkmark image, a dismiss button, a swipeable content container and a text view. The inflate
 * overloads inflate the layout and pass its root to bind, which finds the four children in that
 * order and builds the binding, or throws with the name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.ConversationPhotoTeaserView;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * <p>The binding class for the layout <code>layout/conversation_photo_teaser_view</code>.</p>
 */
public final class ConversationPhotoTeaserViewBinding implements ViewBinding {
    @NonNull2
    public final ImageView checkmark;

    @NonNull2
    public final ImageButton dismissButton;

    @NonNull2
    public final LinearLayout swipeableContent;

    @NonNull2
    public final AWTextView text;

    /**
     * The custom view at the top of the tree; bind casts rootView to this type only after all four
     * children are found.
     */
    @NonNull2
    public final ConversationPhotoTeaserView root;

    public ConversationPhotoTeaserViewBinding(@NonNull2 ConversationPhotoTeaserView root,
            @NonNull2 ImageView checkmark, @NonNull2 ImageButton dismissButton,
            @NonNull2 LinearLayout swipeableContent, @NonNull2 AWTextView text) {
        this.root = root;
        this.checkmark = checkmark;
        this.dismissButton = dismissButton;
        this.swipeableContent = swipeableContent;
        this.text = text;
    }

    @Override
    @NonNull2
    public ConversationPhotoTeaserView getRoot() {
        return root;
    }

    @NonNull2
    public static ConversationPhotoTeaserViewBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static ConversationPhotoTeaserViewBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation, so bind receives the teaser root; attaching, if
        // requested, happens through addView.
        View root = inflater.inflate(R.layout.conversation_photo_teaser_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static ConversationPhotoTeaserViewBinding bind(@NonNull2 View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.checkmark;
            ImageView checkmark = (ImageView) ViewBindings.findChildViewById(rootView, R.id.checkmark);
            if (checkmark == null) {
                break missingId;
            }

            id = R.id.dismiss_button;
            ImageButton dismissButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.dismiss_button);
            if (dismissButton == null) {
                break missingId;
            }

            id = R.id.swipeable_content;
            LinearLayout swipeableContent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.swipeable_content);
            if (swipeableContent == null) {
                break missingId;
            }

            // The text id comes from a different package's R class than the other three, so the
            // view is searched by that package's id rather than one from this app's R;
            // getResourceName below still resolves it for the message.
            id = com.ws1.wha.R.id.text;
            AWTextView text = (AWTextView) ViewBindings.findChildViewById(rootView, com.ws1.wha.R.id.text);
            if (text == null) {
                break missingId;
            }

            return new ConversationPhotoTeaserViewBinding((ConversationPhotoTeaserView) rootView, checkmark,
                    dismissButton, swipeableContent, text);
        }
        // If dismiss_button is missing, id was last set to R.id.dismiss_button, so that name is
        // reported even though checkmark was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

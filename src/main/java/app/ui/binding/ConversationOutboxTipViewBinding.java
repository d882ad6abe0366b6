/*
 * Typed references for conversation_outbox_tip_view, whose root is a ConversationsInOutboxTipView.
 * bind requires dismiss_button, outbox and swipeable_content, looks them up in that order and
 * stops at the first absent one with a NullPointerException naming it. Both inflate overloads
 * inflate detached, optionally add the root to the parent themselves and then call bind, so the
 * binding wraps the inflated root and not the parent.
 */
package app.ui.binding;

import com.jalvidor.email.R;

public final class ConversationOutboxTipViewBinding implements androidx.viewbinding.ViewBinding {
    /**
     * getRoot returns this custom view type, so callers can use its own methods without a cast.
     */
    @annotation2.NonNull2
    public final com.jalvidor.unified.ui.ConversationsInOutboxTipView rootView;

    @annotation2.NonNull2
    public final android.widget.ImageButton dismissButton;

    @annotation2.NonNull2
    public final com.lanrilor.ui.widget.AWTextView outbox;

    @annotation2.NonNull2
    public final android.widget.LinearLayout swipeableContent;

    public ConversationOutboxTipViewBinding(
            @annotation2.NonNull2 com.jalvidor.unified.ui.ConversationsInOutboxTipView rootView,
            @annotation2.NonNull2 android.widget.ImageButton dismissButton,
            @annotation2.NonNull2 com.lanrilor.ui.widget.AWTextView outbox,
            @annotation2.NonNull2 android.widget.LinearLayout swipeableContent) {
        this.rootView = rootView;
        this.dismissButton = dismissButton;
        this.outbox = outbox;
        this.swipeableContent = swipeableContent;
    }

    @Override
    @annotation2.NonNull2
    public com.jalvidor.unified.ui.ConversationsInOutboxTipView getRoot() {
        return rootView;
    }

    @annotation2.NonNull2
    public static ConversationOutboxTipViewBinding inflate(
            @annotation2.NonNull2 android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @annotation2.NonNull2
    public static ConversationOutboxTipViewBinding inflate(
            @annotation2.NonNull2 android.view.LayoutInflater inflater, @annotation2.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the layout root reaches bind; parent must be non-null when
        // attachToParent is true.
        android.view.View root = inflater.inflate(R.layout.conversation_outbox_tip_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @annotation2.NonNull2
    public static ConversationOutboxTipViewBinding bind(@annotation2.NonNull2 android.view.View rootView) {
        // Leaving the block early reports the last looked-up id as missing.
        int id;
        missingId: {
            // The lookup order decides which id is reported when several are missing: with none
            // present, dismiss_button is named.
            id = R.id.dismiss_button;
            android.widget.ImageButton dismissButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dismissButton == null) {
                break missingId;
            }

            id = R.id.outbox;
            com.lanrilor.ui.widget.AWTextView outbox = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (outbox == null) {
                break missingId;
            }

            id = R.id.swipeable_content;
            android.widget.LinearLayout swipeableContent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (swipeableContent == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConversationsInOutboxTipView; a layout with
            // another root type fails here with ClassCastException.
            return new ConversationOutboxTipViewBinding((com.jalvidor.unified.ui.ConversationsInOutboxTipView) rootView,
                    dismissButton, outbox, swipeableContent);
        }
        // Names the last id tried, for example swipeable_content when the first two lookups
        // succeeded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

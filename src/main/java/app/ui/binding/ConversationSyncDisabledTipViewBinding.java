/*
 * Binds the conversation sync disabled tip, whose root is a ConversationSyncDisabledTipView rather
 * than a plain layout, together with its dismiss button, a swipeable content area, a text area and
 * two text lines. inflate builds the tree from the layout and passes it to bind, which fetches the
 * five children by ID in order. Any child not found ends bind with a NullPointerException naming
 * that ID, so bind never returns a binding with a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.ConversationSyncDisabledTipView;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConversationSyncDisabledTipViewBinding implements ViewBinding {
  /**
   * Typed as the custom tip view, so getRoot gives callers that view's own methods without a cast.
   */
  @NonNull2
  public final ConversationSyncDisabledTipView root;

  @NonNull2
  public final ImageButton dismissButton;

  @NonNull2
  public final LinearLayout swipeableContent;

  @NonNull2
  public final LinearLayout textArea;

  @NonNull2
  public final AWTextView textLine1;

  @NonNull2
  public final AWTextView textLine2;

  public ConversationSyncDisabledTipViewBinding(@NonNull2 ConversationSyncDisabledTipView root,
      @NonNull2 ImageButton dismissButton, @NonNull2 LinearLayout swipeableContent,
      @NonNull2 LinearLayout textArea, @NonNull2 AWTextView textLine1,
      @NonNull2 AWTextView textLine2) {
    this.root = root;
    this.dismissButton = dismissButton;
    this.swipeableContent = swipeableContent;
    this.textArea = textArea;
    this.textLine1 = textLine1;
    this.textLine2 = textLine2;
  }

  @Override
  @NonNull2
  public ConversationSyncDisabledTipView getRoot() {
    return root;
  }

  @NonNull2
  public static ConversationSyncDisabledTipViewBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attach false lets the inflater derive layout params from it; the explicit
   * addView then attaches, and that needs a non-null parent.
   */
  @NonNull2
  public static ConversationSyncDisabledTipViewBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conversation_sync_disabled_tip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ConversationSyncDisabledTipViewBinding bind(@NonNull2 View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the throw below.
    int id;
    missingId: {
      id = R.id.dismiss_button;
      ImageButton dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.swipeable_content;
      LinearLayout swipeableContent = ViewBindings.findChildViewById(rootView, id);
      if (swipeableContent == null) {
        break missingId;
      }

      id = R.id.text_area;
      LinearLayout textArea = ViewBindings.findChildViewById(rootView, id);
      if (textArea == null) {
        break missingId;
      }

      // text_line1 is checked before text_line2, so when both are absent the message names
      // text_line1.
      id = R.id.text_line1;
      AWTextView textLine1 = ViewBindings.findChildViewById(rootView, id);
      if (textLine1 == null) {
        break missingId;
      }

      id = R.id.text_line2;
      AWTextView textLine2 = ViewBindings.findChildViewById(rootView, id);
      if (textLine2 == null) {
        break missingId;
      }

      // The cast ties the layout's top element to ConversationSyncDisabledTipView; any other root
      // class throws a ClassCastException here, after all five lookups have passed.
      return new ConversationSyncDisabledTipViewBinding((ConversationSyncDisabledTipView) rootView, dismissButton, swipeableContent, textArea, textLine1, textLine2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

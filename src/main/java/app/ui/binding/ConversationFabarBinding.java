/*
 * Binds a floating action bar layout whose root is a custom ConversationViewFABar holding five
 * image buttons: archive, delete, move, readUnread and reply. inflate builds the tree and passes
 * it to bind, which looks up the buttons in that order and throws naming the first one not found.
 * The root is exposed twice, as root and as floatingActionsBar, both the same view object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.ConversationViewFABar;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ConversationFabarBinding implements ViewBinding {
  @NonNull2
  public final ConversationViewFABar root;

  @NonNull2
  public final ImageButton archive;

  @NonNull2
  public final ImageButton delete;

  /**
   * Always the same object as root, set from the cast rootView in bind.
   */
  @NonNull2
  public final ConversationViewFABar floatingActionsBar;

  @NonNull2
  public final ImageButton move;

  @NonNull2
  public final ImageButton readUnread;

  @NonNull2
  public final ImageButton reply;

  /**
   * Takes root and floatingActionsBar separately, though bind passes the same view for both.
   */
  public ConversationFabarBinding(@NonNull2 ConversationViewFABar root,
      @NonNull2 ImageButton archive, @NonNull2 ImageButton delete,
      @NonNull2 ConversationViewFABar floatingActionsBar, @NonNull2 ImageButton move,
      @NonNull2 ImageButton readUnread, @NonNull2 ImageButton reply) {
    this.root = root;
    this.archive = archive;
    this.delete = delete;
    this.floatingActionsBar = floatingActionsBar;
    this.move = move;
    this.readUnread = readUnread;
    this.reply = reply;
  }

  @Override
  @NonNull2
  public ConversationViewFABar getRoot() {
    return root;
  }

  @NonNull2
  public static ConversationFabarBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ConversationFabarBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable2 ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated view, not the parent, comes back and can be cast to the bar
    // type.
    View root = inflater.inflate(R.layout.conversation_view_fabar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ConversationFabarBinding bind(@NonNull2 View rootView) {
    // Each missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.archive;
      ImageButton archive = ViewBindings.findChildViewById(rootView, id);
      if (archive == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // No lookup: the bar is the root itself, so it cannot be missing and id is left unchanged; a
      // root of another type throws ClassCastException here, before the move lookup.
      ConversationViewFABar floatingActionsBar = (ConversationViewFABar) rootView;

      id = R.id.move;
      ImageButton move = ViewBindings.findChildViewById(rootView, id);
      if (move == null) {
        break missingId;
      }

      // The id name is readUnread in camel case, and the layout must use exactly that name.
      id = R.id.readUnread;
      ImageButton readUnread = ViewBindings.findChildViewById(rootView, id);
      if (readUnread == null) {
        break missingId;
      }

      id = R.id.reply;
      ImageButton reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      // rootView is cast a second time; it is the same object as floatingActionsBar.
      return new ConversationFabarBinding((ConversationViewFABar) rootView, archive, delete, floatingActionsBar, move, readUnread, reply);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

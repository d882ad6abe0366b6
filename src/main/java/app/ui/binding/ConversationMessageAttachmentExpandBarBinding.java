/*
 * Holder for the attachment expand bar, a ConstraintLayout with two text views. The root is
 * exposed twice, as root and as expandableRoot, and both are set by casting the view passed to
 * bind. The two text views are then found by id, and an absent one throws. The inflate methods
 * create the bar from its layout and delegate to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for conversation_message_attachment_expand_bar.xml.
 */
public final class ConversationMessageAttachmentExpandBarBinding implements ViewBinding {
  @NonNull2
  public final ConstraintLayout root;

  /**
   * Same object as root, since bind assigns both from rootView; a change made through either field
   * shows in the other.
   */
  @NonNull2
  public final ConstraintLayout expandableRoot;

  @NonNull2
  public final AWTextView messageAttachmentExpandable;

  @NonNull2
  public final AWTextView showAllAttachments;

  public ConversationMessageAttachmentExpandBarBinding(@NonNull2 ConstraintLayout rootParam,
      @NonNull2 ConstraintLayout expandableRootParam,
      @NonNull2 AWTextView messageAttachmentExpandableParam,
      @NonNull2 AWTextView showAllAttachmentsParam) {
    root = rootParam;
    expandableRoot = expandableRootParam;
    messageAttachmentExpandable = messageAttachmentExpandableParam;
    showAllAttachments = showAllAttachmentsParam;
  }

  @Override
  @NonNull2 public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull2
  public static ConversationMessageAttachmentExpandBarBinding bind(@NonNull2 View rootView) {
    // Here the root is cast before any child is checked, so a root of the wrong type throws
    // ClassCastException before an absent child can be reported.
    ConstraintLayout rootParam = (ConstraintLayout) rootView;
    ConstraintLayout expandableRootParam;
    AWTextView message_attachment_expandableParam;
    AWTextView show_all_attachmentsParam;

    // This is a second cast of the same view. No id lookup is done for expandableRoot, so the
    // layout needs no child with that id.
    expandableRootParam = (ConstraintLayout) rootView;

    // message_attachment_expandable is checked before show_all_attachments; if both are absent,
    // the message names only the first.
    int i = R.id.message_attachment_expandable;
    message_attachment_expandableParam = (AWTextView) ViewBindings.findChildViewById(rootView, i);
    if (message_attachment_expandableParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.show_all_attachments;
    show_all_attachmentsParam = (AWTextView) ViewBindings.findChildViewById(rootView, i);
    if (show_all_attachmentsParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    // Passing rootParam and expandableRootParam, which hold the same view, is what makes the two
    // root fields identical.
    return new ConversationMessageAttachmentExpandBarBinding(rootParam, expandableRootParam, message_attachment_expandableParam, show_all_attachmentsParam);
  }

  @NonNull2
  public static ConversationMessageAttachmentExpandBarBinding inflate(
      @NonNull2 LayoutInflater inflaterParam) {
    return inflateWithParent(inflaterParam, null, false);
  }

  @NonNull2
  public static ConversationMessageAttachmentExpandBarBinding inflateWithParent(
      @NonNull2 LayoutInflater inflaterParam, @Nullable2 ViewGroup parentParam,
      boolean attachToParentParam) {
    View rootParam2 = inflaterParam.inflate(R.layout.conversation_message_attachment_expand_bar,
        parentParam, false);
    if (attachToParentParam) {
        parentParam.addView(rootParam2);
    }
    return bind(rootParam2);
  }
}

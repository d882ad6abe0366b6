/*
 * Binds the compose screen's attachment expand bar, holding a ConstraintLayout root and two text
 * views, messageAttachmentExpandable and showAllAttachments. Callers either inflate the layout,
 * which then calls bind, or pass an existing view straight to bind. In both paths bind checks the
 * two children in order and throws if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComposeMessageAttachmentExpandBarBinding implements ViewBinding {
  @NonNull2
  public final ConstraintLayout root;

  @NonNull2
  public final AWTextView messageAttachmentExpandable;

  @NonNull2
  public final AWTextView showAllAttachments;

  public ComposeMessageAttachmentExpandBarBinding(@NonNull2 ConstraintLayout root,
      @NonNull2 AWTextView messageAttachmentExpandable, @NonNull2 AWTextView showAllAttachments) {
    this.root = root;
    this.messageAttachmentExpandable = messageAttachmentExpandable;
    this.showAllAttachments = showAllAttachments;
  }

  @Override
  @NonNull2
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull2
  public static ComposeMessageAttachmentExpandBarBinding inflate(@NonNull2 LayoutInflater inflater) {
    // With a null parent the inflater creates no layout params for the root, and attaching is left
    // to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ComposeMessageAttachmentExpandBarBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.compose_message_attachment_expand_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ComposeMessageAttachmentExpandBarBinding bind(@NonNull2 View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the throw below.
    int id;
    missingId: {
      id = R.id.message_attachment_expandable;
      AWTextView messageAttachmentExpandable = ViewBindings.findChildViewById(rootView, id);
      if (messageAttachmentExpandable == null) {
        break missingId;
      }

      id = R.id.show_all_attachments;
      AWTextView showAllAttachments = ViewBindings.findChildViewById(rootView, id);
      if (showAllAttachments == null) {
        break missingId;
      }

      return new ComposeMessageAttachmentExpandBarBinding((ConstraintLayout) rootView, messageAttachmentExpandable, showAllAttachments);
    }
    // The message uses the resource name of the ID that failed, in the package:type/entry form
    // that getResourceName returns; for example, when only the second view is absent it ends in
    // id/show_all_attachments.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an attachment editing screen: a LinearLayout root with a RecyclerView list, a back image
 * and a FrameLayout toolbar. inflate builds the layout and passes it to bind, which finds the
 * three children by id in that order and throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class EditAttachmentsBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout root;

  @NonNull2
  public final RecyclerView attachmentsList;

  /**
   * Typed as ImageView, so an ImageButton under back_button also binds here, since ImageButton
   * extends ImageView.
   */
  @NonNull2
  public final ImageView backButton;

  @NonNull2
  public final FrameLayout editAttachmentsListToolbar;

  public EditAttachmentsBinding(@NonNull2 LinearLayout root,
      @NonNull2 RecyclerView attachmentsList, @NonNull2 ImageView backButton,
      @NonNull2 FrameLayout editAttachmentsListToolbar) {
    this.root = root;
    this.attachmentsList = attachmentsList;
    this.backButton = backButton;
    this.editAttachmentsListToolbar = editAttachmentsListToolbar;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull2
  public static EditAttachmentsBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static EditAttachmentsBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable2 ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.edit_attachments_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static EditAttachmentsBinding bind(@NonNull2 View rootView) {
    // Each missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.attachments_list;
      // The view under attachments_list must be an androidx RecyclerView; the lookup result is
      // cast to it on assignment.
      RecyclerView attachmentsList = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsList == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The toolbar is looked up by id rather than taken as the root, so it must be a descendant
      // of the root view.
      id = R.id.edit_attachments_list_toolbar;
      FrameLayout editAttachmentsListToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editAttachmentsListToolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new EditAttachmentsBinding((LinearLayout) rootView, attachmentsList, backButton,
          editAttachmentsListToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

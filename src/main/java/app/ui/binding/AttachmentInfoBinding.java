/*
 * Binds the attachment-info layout, whose root is an AttachmentInfoView, to typed fields: a
 * LinearLayout child, the root again under a second name, and a nested binding built from a found
 * child view. inflate either builds the layout unattached or adds it to a parent, then hands the
 * root to bind. bind does every lookup and fails on the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvidor.calendar.event.AttachmentInfoView;
import com.jalvidor.email.R;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AttachmentInfoBinding implements ViewBinding {
  @n0_2
  public final AttachmentInfoView rootView;

  @n0_2
  public final LinearLayout attachmentBarList;

  @n0_2
  public final AttachmentInfoView attachmentsList;

  @n0_2
  public final ConversationMessageAttachmentExpandBarBinding extraAttachmentsViewer;

  public AttachmentInfoBinding(@n0_2 AttachmentInfoView rootView,
      @n0_2 LinearLayout attachmentBarList, @n0_2 AttachmentInfoView attachmentsList,
      @n0_2 ConversationMessageAttachmentExpandBarBinding extraAttachmentsViewer) {
    this.rootView = rootView;
    this.attachmentBarList = attachmentBarList;
    this.attachmentsList = attachmentsList;
    this.extraAttachmentsViewer = extraAttachmentsViewer;
  }

  @Override
  @n0_2
  public AttachmentInfoView getRoot() {
    return rootView;
  }

  @n0_2
  public static AttachmentInfoBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static AttachmentInfoBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.attachment_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static AttachmentInfoBinding bind(@n0_2 View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.attachment_bar_list;
      // Lookups run in a fixed order, so when several views are missing the error names the first
      // one in this order.
      LinearLayout attachmentBarList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (attachmentBarList == null) {
        break missingId;
      }

      // This one is not looked up: attachmentsList is the root cast once more, so it and rootView
      // are the same object.
      AttachmentInfoView attachmentsList = (AttachmentInfoView) rootView;

      id = R.id.extra_attachments_viewer;
      View extraAttachmentsViewer = ViewBindings.findChildViewById(rootView, id);
      if (extraAttachmentsViewer == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's bind rather than stored as a plain View,
      // so callers reach its children through extraAttachmentsViewer.
      ConversationMessageAttachmentExpandBarBinding extraAttachmentsViewerBinding = ConversationMessageAttachmentExpandBarBinding.bind(extraAttachmentsViewer);

      return new AttachmentInfoBinding((AttachmentInfoView) rootView, attachmentBarList, attachmentsList, extraAttachmentsViewerBinding);
    }
    // Reached only through a break. id still holds the failed lookup, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

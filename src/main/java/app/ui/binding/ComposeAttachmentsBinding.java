/*
 * Binds the compose_attachments layout, whose views are inflated straight into a caller-supplied
 * parent that then serves as the binding's root. bind finds the attachment bar list and the
 * extra-attachments view, and wraps the latter in its own
 * ComposeMessageAttachmentExpandBarBinding, so that nested binding's checks apply here as well.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComposeAttachmentsBinding implements ViewBinding {
  @NonNull2
  public final View root;

  @NonNull2
  public final LinearLayout attachmentBarList;

  @NonNull2
  public final ComposeMessageAttachmentExpandBarBinding extraAttachmentsViewer;

  public ComposeAttachmentsBinding(@NonNull2 View rootView,
      @NonNull2 LinearLayout attachmentBarList,
      @NonNull2 ComposeMessageAttachmentExpandBarBinding extraAttachmentsViewer) {
    this.root = rootView;
    this.attachmentBarList = attachmentBarList;
    this.extraAttachmentsViewer = extraAttachmentsViewer;
  }

  @Override
  @NonNull2
  public View getRoot() {
    return root;
  }

  @NonNull2
  public static ComposeAttachmentsBinding inflate(@NonNull2 LayoutInflater inflater,
      @NonNull2 ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated children to parent, so bind is given parent
    // rather than a new root. This is why root is typed as a plain View and why parent may not be
    // null.
    inflater.inflate(R.layout.compose_attachments, parent);
    return bind(parent);
  }

  @NonNull2
  public static ComposeAttachmentsBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      id = R.id.attachment_bar_list;
      LinearLayout attachmentBarList = ViewBindings.findChildViewById(rootView, id);
      if (attachmentBarList == null) {
        break missingId;
      }

      id = R.id.extra_attachments_viewer;
      View extraAttachmentsViewer = ViewBindings.findChildViewById(rootView, id);
      if (extraAttachmentsViewer == null) {
        break missingId;
      }
      // If the nested bind throws, its exception propagates out unchanged instead of going through
      // the missing-id message below.
      ComposeMessageAttachmentExpandBarBinding binding_extraAttachmentsViewer = ComposeMessageAttachmentExpandBarBinding.bind(extraAttachmentsViewer);

      return new ComposeAttachmentsBinding(rootView, attachmentBarList,
          binding_extraAttachmentsViewer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

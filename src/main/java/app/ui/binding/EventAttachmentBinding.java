/*
 * Binds the event_attachment layout, whose root is an AttachmentEditView, to typed references for
 * an icon, two text views and a remove button. inflate creates the tree and calls bind, which
 * resolves the children by id in field order. The first id that cannot be found ends binding with
 * a NullPointerException that carries its resource name, so a returned binding always has every
 * field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.calendar.event.AttachmentEditView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EventAttachmentBinding implements ViewBinding {
  @NonNull2
  public final AttachmentEditView rootView;

  @NonNull2
  public final ImageView attachmentIcon;

  @NonNull2
  public final AWTextView attachmentName;

  @NonNull2
  public final AWTextView attachmentSize;

  @NonNull2
  public final ImageButton removeAttachment;

  public EventAttachmentBinding(@NonNull2 AttachmentEditView rootView,
      @NonNull2 ImageView attachmentIcon, @NonNull2 AWTextView attachmentName,
      @NonNull2 AWTextView attachmentSize, @NonNull2 ImageButton removeAttachment) {
    this.rootView = rootView;
    this.attachmentIcon = attachmentIcon;
    this.attachmentName = attachmentName;
    this.attachmentSize = attachmentSize;
    this.removeAttachment = removeAttachment;
  }

  @Override
  @NonNull2
  public AttachmentEditView getRoot() {
    return rootView;
  }

  @NonNull2
  public static EventAttachmentBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static EventAttachmentBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the returned view is the attachment root that
    // bind casts.
    View root = inflater.inflate(R.layout.event_attachment, parent, false);
    // parent is used without a null check, so attachToParent true with a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static EventAttachmentBinding bind(@NonNull2 View rootView) {
    // The current lookup's id is held here, so a break leaves the id of the missing view in place.
    int id;
    missingId: {
      id = R.id.attachment_icon;
      ImageView attachmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIcon == null) {
        break missingId;
      }

      id = R.id.attachment_name;
      AWTextView attachmentName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentName == null) {
        break missingId;
      }

      id = R.id.attachment_size;
      AWTextView attachmentSize = ViewBindings.findChildViewById(rootView, id);
      if (attachmentSize == null) {
        break missingId;
      }

      id = R.id.remove_attachment;
      ImageButton removeAttachment = ViewBindings.findChildViewById(rootView, id);
      if (removeAttachment == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a tree whose top view is not an
      // AttachmentEditView.
      return new EventAttachmentBinding((AttachmentEditView) rootView, attachmentIcon,
          attachmentName, attachmentSize, removeAttachment);
    }
    // Example: if attachment_icon and attachment_name resolve but attachment_size does not, id
    // holds attachment_size's id, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

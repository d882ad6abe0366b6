/*
 * Binds a single attachment entry of the event_attachment_list_item layout. The entry shows an
 * icon, a name, a size and a remove button, and its root is an AttachmentEditView. Inflation and
 * binding follow the same path: inflate produces the root and bind resolves each child by id,
 * throwing on the first one absent. Because the root is the custom view itself, getRoot returns it
 * typed as AttachmentEditView rather than a generic layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import annotation2.NonNull;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.calendar.event.AttachmentEditView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EventAttachmentItemBinding implements ViewBinding {
  @NonNull
  public final AttachmentEditView rootView;

  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final AWTextView attachmentName;

  @NonNull
  public final AWTextView attachmentSize;

  @NonNull
  public final ImageButton removeAttachment;

  public EventAttachmentItemBinding(@NonNull AttachmentEditView rootView,
      @NonNull ImageView attachmentIcon, @NonNull AWTextView attachmentName,
      @NonNull AWTextView attachmentSize, @NonNull ImageButton removeAttachment) {
    this.rootView = rootView;
    this.attachmentIcon = attachmentIcon;
    this.attachmentName = attachmentName;
    this.attachmentSize = attachmentSize;
    this.removeAttachment = removeAttachment;
  }

  @Override
  @NonNull
  public AttachmentEditView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventAttachmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventAttachmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens through addView so the result
    // is the entry root, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.event_attachment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventAttachmentItemBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves the first missing id in id. The
    // order is icon, name, size, remove button.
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

      // The root must actually be an AttachmentEditView, or the cast throws ClassCastException.
      return new EventAttachmentItemBinding((AttachmentEditView) rootView, attachmentIcon, attachmentName, attachmentSize, removeAttachment);
    }
    // The exception message carries the resource name of the missing id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

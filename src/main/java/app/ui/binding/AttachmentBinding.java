/*
 * Gives typed access to the attachment layout, whose root is itself an AttachmentComposeView
 * holding an icon, name and size text and a remove button. bind looks the four children up by id
 * in a fixed order, throws at the first absent one, then casts the root. The inflate pair creates
 * the tree from R.layout.attachment and ends in bind, so each entry point returns a holder whose
 * five fields are non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.compose.AttachmentComposeView;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for attachment.xml.
 */
public final class AttachmentBinding implements ViewBinding {
  /**
   * Typed as the custom view rather than a plain ViewGroup, so getRoot narrows the ViewBinding
   * return type and callers get AttachmentComposeView methods without a cast.
   */
  @NonNull2
  public final AttachmentComposeView root;

  @NonNull2
  public final ImageView attachmentIcon;

  @NonNull2
  public final AWTextView attachmentName;

  @NonNull2
  public final AWTextView attachmentSize;

  /**
   * Bound like the other children; the holder sets no listener on it, so click handling is left to
   * whoever uses the field.
   */
  @NonNull2
  public final ImageButton removeAttachment;

  public AttachmentBinding(@NonNull2 AttachmentComposeView rootParam,
      @NonNull2 ImageView attachmentIconParam, @NonNull2 AWTextView attachmentNameParam,
      @NonNull2 AWTextView attachmentSizeParam, @NonNull2 ImageButton removeAttachmentParam) {
    root = rootParam;
    attachmentIcon = attachmentIconParam;
    attachmentName = attachmentNameParam;
    attachmentSize = attachmentSizeParam;
    removeAttachment = removeAttachmentParam;
  }

  @Override
  @NonNull2 public AttachmentComposeView getRoot() {
    return root;
  }

  @NonNull2
  public static AttachmentBinding bind(@NonNull2 View rootView) {
    // Locals are declared up front and filled one per lookup, so each can be null-checked before
    // the constructor sees it.
    ImageView attachment_iconParam;
    AWTextView attachment_nameParam;
    AWTextView attachment_sizeParam;
    ImageButton remove_attachmentParam;

    int i = R.id.attachment_icon;
    attachment_iconParam = (ImageView) ViewBindings.findChildViewById(rootView, i);
    if (attachment_iconParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.attachment_name;
    attachment_nameParam = (AWTextView) ViewBindings.findChildViewById(rootView, i);
    if (attachment_nameParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.attachment_size;
    attachment_sizeParam = (AWTextView) ViewBindings.findChildViewById(rootView, i);
    if (attachment_sizeParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.remove_attachment;
    remove_attachmentParam = (ImageButton) ViewBindings.findChildViewById(rootView, i);
    if (remove_attachmentParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    // The cast comes last: a view whose class is not AttachmentComposeView fails with
    // ClassCastException, but only after all four ids resolved.
    AttachmentComposeView rootParam = (AttachmentComposeView) rootView;
    return new AttachmentBinding(rootParam, attachment_iconParam, attachment_nameParam, attachment_sizeParam, remove_attachmentParam);
  }

  @NonNull2
  public static AttachmentBinding inflate(@NonNull2 LayoutInflater inflaterParam) {
    return inflateWithParent(inflaterParam, null, false);
  }

  @NonNull2
  public static AttachmentBinding inflateWithParent(@NonNull2 LayoutInflater inflaterParam,
      @Nullable2 ViewGroup parentParam, boolean attachToParentParam) {
    View rootParam2 = inflaterParam.inflate(R.layout.attachment,
        parentParam, false);
    if (attachToParentParam) {
        parentParam.addView(rootParam2);
    }
    return bind(rootParam2);
  }
}

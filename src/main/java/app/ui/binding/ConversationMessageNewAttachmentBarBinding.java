/*
 * Binds a layout whose root is itself a MessageAttachmentBar, so the binding holds no child
 * references and bind only null-checks and casts that root. Both inflate overloads create the bar
 * from its layout and pass it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.jalvidor.email.R;
import com.jalvidor.unified.browse.MessageAttachmentBar;
import androidx.viewbinding.ViewBinding;

public final class ConversationMessageNewAttachmentBarBinding implements ViewBinding {
  @NonNull2
  public final MessageAttachmentBar rootView;

  public ConversationMessageNewAttachmentBarBinding(@NonNull2 MessageAttachmentBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull2
  public MessageAttachmentBar getRoot() {
    return rootView;
  }

  @NonNull2
  public static ConversationMessageNewAttachmentBarBinding inflate(
      @NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ConversationMessageNewAttachmentBarBinding inflate(
      @NonNull2 LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation rather than through the inflater's own flag;
    // attachToParent true needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.conversation_message_new_attachment_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ConversationMessageNewAttachmentBarBinding bind(@NonNull2 View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a MessageAttachmentBar.
    return new ConversationMessageNewAttachmentBarBinding((MessageAttachmentBar) rootView);
  }
}

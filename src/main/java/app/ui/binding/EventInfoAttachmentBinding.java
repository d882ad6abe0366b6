/*
 * Binds the event_info_attachment layout, whose root is an AttachmentInformationView with no named
 * children, so the binding holds only that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.calendar.event.AttachmentInformationView;
import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;

public final class EventInfoAttachmentBinding implements ViewBinding {
  @NonNull
  public final AttachmentInformationView rootView;

  public EventInfoAttachmentBinding(@NonNull AttachmentInformationView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AttachmentInformationView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventInfoAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventInfoAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added to parent only on request; a null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(R.layout.event_info_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventInfoAttachmentBinding bind(@NonNull View rootView) {
    // Nothing is looked up by id, so this null check and the cast below are the only validation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is some other view type.
    return new EventInfoAttachmentBinding((AttachmentInformationView) rootView);
  }
}

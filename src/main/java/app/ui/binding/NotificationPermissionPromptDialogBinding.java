/*
 * Binds the notification permission prompt dialog layout, whose only named part is an included
 * view bound through its own NotificationPermissionViewBinding. bind finds that view by id, wraps
 * it in the nested binding, and keeps the root as a plain View with no cast. The inflate overloads
 * inflate the layout and end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import annotation.NonNull;
import annotation.Nullable;

import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NotificationPermissionPromptDialogBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * A binding object rather than a view, so callers reach the included view's children through it.
   */
  @NonNull
  public final NotificationPermissionViewBinding notificationPermissionView;

  public NotificationPermissionPromptDialogBinding(@NonNull View rootView,
      @NonNull NotificationPermissionViewBinding notificationPermissionView) {
    this.rootView = rootView;
    this.notificationPermissionView = notificationPermissionView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationPermissionPromptDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationPermissionPromptDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_permission_prompt_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationPermissionPromptDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.notification_permission_view;
      View notificationPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (notificationPermissionView == null) {
        break missingId;
      }
      // Binding is delegated to the nested class. Any exception its bind throws for views missing
      // inside the included layout passes straight out of this method.
      NotificationPermissionViewBinding binding_notificationPermissionView =
          NotificationPermissionViewBinding.bind(notificationPermissionView);

      return new NotificationPermissionPromptDialogBinding(rootView,
          binding_notificationPermissionView);
    }
    // Reached only when the included view itself is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

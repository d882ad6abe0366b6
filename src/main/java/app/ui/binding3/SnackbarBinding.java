/*
 * Holds direct references to the views of the snackbar layout: a SnackbarContentLayout root, an
 * action Button and a SnackbarMessageView. inflateView inflates the layout, optionally adds it to
 * a parent, and then calls bindView. bindView looks up each child by id and builds the binding
 * only when both are present. Otherwise it throws a NullPointerException that names the first
 * missing id.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.Button;
import com.lanrilor.pelmetra.ui.components.snackbar.SnackbarMessageView;
import com.google.android.material.snackbar.SnackbarContentLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import app.ui.viewbinding.ViewBinding;
import app.ui.viewbinding.ViewBindings;

public final class SnackbarBinding implements ViewBinding {
  @NonNull2
  public final SnackbarContentLayout rootLayout;

  @NonNull2
  public final Button actionButton;

  @NonNull2
  public final SnackbarMessageView messageView;

  public SnackbarBinding(@NonNull2 SnackbarContentLayout rootLayout,
      @NonNull2 Button actionButton, @NonNull2 SnackbarMessageView messageView) {
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.messageView = messageView;
  }

  @Override
  @NonNull2
  public SnackbarContentLayout getRoot() {
    return rootLayout;
  }

  @NonNull2
  public static SnackbarBinding inflateView(@NonNull2 LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflateView(inflater, null, false);
  }

  @NonNull2
  public static SnackbarBinding inflateView(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the snackbar root. When asked, it is added
    // to parent explicitly.
    View root = inflater.inflate(ResourceIds.Layout2.snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bindView(root);
  }

  @NonNull2
  public static SnackbarBinding bindView(@NonNull2 View rootView) {
    int id;
    // Each failed lookup stores its id and breaks out of the labelled block to the throw. If
    // snackbar_action is missing, snackbar_message is not looked up.
    missingId: {
      Button actionButton = (Button) ViewBindings.find(rootView, ResourceIds.Id.snackbar_action);
      if (actionButton == null) {
        id = ResourceIds.Id.snackbar_action;
        break missingId;
      }

      SnackbarMessageView messageView = (SnackbarMessageView) ViewBindings.find(rootView, ResourceIds.Id.snackbar_message);
      if (messageView == null) {
        id = ResourceIds.Id.snackbar_message;
        break missingId;
      }

      // Reached only when both views exist. The root must be a SnackbarContentLayout for the cast
      // to hold.
      return new SnackbarBinding((SnackbarContentLayout) rootView, actionButton, messageView);
    }
    // Uses the resource name of the missing id in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

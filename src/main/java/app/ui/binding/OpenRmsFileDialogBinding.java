/*
 * Wraps the open_rms_file_dialog layout, whose root is a CoordinatorLayout, and exposes an icon,
 * two text views, a button and an included toolbar. Both inflate overloads end in bind. bind
 * resolves five ids beneath the root in a fixed order and wraps the toolbar include in a
 * ToolbarBinding. A missing child stops the lookup at that point and the error reports its
 * resource name, so a binding is never returned partially filled.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.lanrilor.pelmetra.ui.components.Button;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OpenRmsFileDialogBinding implements ViewBinding {
  @NonNull2
  public final CoordinatorLayout rootView;

  @NonNull2
  public final ImageView appIcon;

  @NonNull2
  public final AWTextView appMessage;

  @NonNull2
  public final AWTextView fileName;

  /**
   * Button here is the imported components type, not android.widget.Button, and bind casts the
   * found view to it.
   */
  @NonNull2
  public final Button openInButton;

  @NonNull2
  public final ToolbarBinding toolbarLayout;

  public OpenRmsFileDialogBinding(@NonNull2 CoordinatorLayout rootView,
      @NonNull2 ImageView appIcon, @NonNull2 AWTextView appMessage, @NonNull2 AWTextView fileName,
      @NonNull2 Button openInButton, @NonNull2 ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appMessage = appMessage;
    this.fileName = fileName;
    this.openInButton = openInButton;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull2
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static OpenRmsFileDialogBinding inflate(@NonNull2 LayoutInflater inflater) {
    return OpenRmsFileDialogBinding.inflate(inflater, null, false);
  }

  @NonNull2
  public static OpenRmsFileDialogBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so parent only supplies layout params. It is added
    // afterwards when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.open_rms_file_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return OpenRmsFileDialogBinding.bind(root);
  }

  @NonNull2
  public static OpenRmsFileDialogBinding bind(@NonNull2 View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // With several children missing, only the earliest in the order app_icon, app_message,
      // file_name, open_in_button, toolbar_layout is reported.
      id = R.id.app_icon;
      ImageView appIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_message;
      AWTextView appMessage = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (appMessage == null) {
        break missingId;
      }

      id = R.id.file_name;
      AWTextView fileName = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.open_in_button;
      Button openInButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (openInButton == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar include is found as a plain View and then wrapped. ToolbarBinding.bind may
      // itself throw if the include lacks its own required views.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      return new OpenRmsFileDialogBinding((CoordinatorLayout) rootView, appIcon, appMessage,
          fileName, openInButton, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

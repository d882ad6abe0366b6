/*
 * Binds a dialog layout whose LinearLayout root holds one required title text view. inflate builds
 * the view tree from the layout resource and passes it to bind. bind finds the title by id, or
 * throws a NullPointerException naming that id if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MultilineTitleAlertDialogBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AWTextView fetchingPermissionsDialogTitle;

  public MultilineTitleAlertDialogBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 AWTextView fetchingPermissionsDialogTitle) {
    this.rootView = rootView;
    this.fetchingPermissionsDialogTitle = fetchingPermissionsDialogTitle;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static MultilineTitleAlertDialogBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static MultilineTitleAlertDialogBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout parameters from parent without being
    // attached; when attachToParent is true it is added below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.multiline_title_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static MultilineTitleAlertDialogBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      AWTextView fetchingPermissionsDialogTitle = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.fetching_permissions_dialog_title);
      if (fetchingPermissionsDialogTitle == null) {
        id = R.id.fetching_permissions_dialog_title;
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new MultilineTitleAlertDialogBinding((LinearLayout) rootView, fetchingPermissionsDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

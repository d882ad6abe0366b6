/*
 * Binds the open-in-single-app bottom sheet: a header text and an app text under a LinearLayout
 * root. inflate builds it unattached, optionally adds it to the parent, and hands the root to
 * bind. bind finds both text views and throws a NullPointerException naming the first id it could
 * not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class OpenInSingleAppBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AWTextView openInApp;

  @NonNull
  public final AWTextView openInHeader;

  public OpenInSingleAppBinding(@NonNull LinearLayout rootView, @NonNull AWTextView openInApp,
      @NonNull AWTextView openInHeader) {
    this.rootView = rootView;
    this.openInApp = openInApp;
    this.openInHeader = openInHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenInSingleAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenInSingleAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the sheet's own root as the return value. If attachToParent is true the
    // sheet is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.open_in_single_app_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenInSingleAppBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block keeps the last id tried in id. The open_in_app lookup runs first, so that
    // id is reported if both views are missing.
    missingId: {
      id = R.id.open_in_app;
      AWTextView openInApp = ViewBindings.findChildViewById(rootView, id);
      if (openInApp == null) {
        break missingId;
      }

      id = R.id.open_in_header;
      AWTextView openInHeader = ViewBindings.findChildViewById(rootView, id);
      if (openInHeader == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new OpenInSingleAppBinding((LinearLayout) rootView, openInApp, openInHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to a directory header layout: a LinearLayout root with a display-name
 * text view and a label text view, obtained either by inflating the layout or from an existing
 * view.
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

public final class DirectoryHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AWTextView displayName;

  @NonNull
  public final AWTextView label;

  public DirectoryHeaderBinding(@NonNull final LinearLayout rootView,
      @NonNull final AWTextView displayName, @NonNull final AWTextView label) {
    this.rootView = rootView;
    this.displayName = displayName;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand. With attachToParent true
    // the parent must be non-null; with false the parent only supplies layout params.
    View root = inflater.inflate(R.layout.directory_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectoryHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits at the first view not found. At that point id still holds that
    // view's id, which is turned into its resource name for the exception message.
    missingId: {
      id = R.id.display_name;
      AWTextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = com.ws1.wha.R.id.label;
      AWTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new DirectoryHeaderBinding((LinearLayout) rootView, displayName, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

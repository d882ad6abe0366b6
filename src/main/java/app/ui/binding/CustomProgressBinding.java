/*
 * Binds the custom progress layout: a LinearLayout root holding a message text and a ProgressBar.
 * The layout resource comes from the email app's R, the message id from the imported R and the
 * progress id from the platform. All three resource sets must agree for bind to find the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import annotation2.NonNull;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.ws1.wha.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomProgressBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Not looked up by id: bind stores the root LinearLayout here, so body and rootView are the same
   * view.
   */
  @NonNull
  public final LinearLayout body;

  @NonNull
  public final AWTextView message;

  @NonNull
  public final ProgressBar progress;

  public CustomProgressBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout body,
      @NonNull AWTextView message, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.body = body;
    this.message = message;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id comes from com.jalvidor.email.R. The view ids below come from the imported R.
    View root = inflater.inflate(com.jalvidor.email.R.layout.custom_progress, parent, false);
    // The inflater was given attachToRoot false, so attaching happens here and needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomProgressBinding bind(@NonNull View rootView) {
    LinearLayout body = (LinearLayout) rootView;
    // id of the view looked up last, reported when it is missing
    int id = R.id.message;
    AWTextView message = ViewBindings.findChildViewById(rootView, R.id.message);
    if (message != null) {
      id = android.R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, android.R.id.progress);
      if (progress != null) {
        return new CustomProgressBinding((LinearLayout) rootView, body, message, progress);
      }
    }
    // id is R.id.message when the text is missing, or android.R.id.progress when only the progress
    // bar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + missingId);
  }
}

/*
 * Binds the rsa_input layout: a LinearLayout root holding three text views, an edit field and a
 * progress bar. bind searches for the five children in the order done, error_text, header_text,
 * input_text, progress_bar, and leaves at the first gap with id set to that value. The root is
 * stored twice, as rootView and as activityLayout, so both refer to the same LinearLayout.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWEditText;
import com.lanrilor.ui.widget.AWTextView;

import com.jalvidor.email.R;
import util.ViewErrors;

public final class RsaInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AWTextView doneText;

  @NonNull
  public final AWTextView errorText;

  @NonNull
  public final AWTextView headerText;

  @NonNull
  public final AWEditText inputText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Same object as rootView. It is set from the root in bind, not from a child lookup.
   */
  @NonNull
  public final LinearLayout activityLayout;

  public RsaInputBinding(@NonNull LinearLayout rootView, @NonNull AWTextView doneText,
      @NonNull AWTextView errorText, @NonNull AWTextView headerText,
      @NonNull AWEditText inputText, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout activityLayout) {
    this.rootView = rootView;
    this.doneText = doneText;
    this.errorText = errorText;
    this.headerText = headerText;
    this.inputText = inputText;
    this.progressBar = progressBar;
    this.activityLayout = activityLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RsaInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RsaInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.rsa_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RsaInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The doneText field comes from the done id. The other children are found under ids matching
      // their field names.
      id = R.id.done;
      AWTextView doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = R.id.error_text;
      AWTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.header_text;
      AWTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.input_text;
      AWEditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast happens only after all five lookups succeed, so a missing child is reported
      // before a root of the wrong type throws ClassCastException.
      LinearLayout activityLayout = (LinearLayout) rootView;

      return new RsaInputBinding((LinearLayout) rootView, doneText, errorText, headerText, inputText,
          progressBar, activityLayout);
    }
    // Example: with done and error_text present but header_text absent, id still holds header_text
    // here and that name goes into the message. If ViewErrors.fail returns, bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    ViewErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

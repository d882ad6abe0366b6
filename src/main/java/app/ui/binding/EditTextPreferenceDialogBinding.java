/*
 * Wraps the views of the edit-text preference dialog layout: a ScrollView root, an edit field and
 * a message text view. The one-argument inflate passes a null parent to the three-argument
 * inflate. That method inflates the layout, adds it to the parent if asked, and hands the result
 * to bind. bind looks up each required child by id and either builds the binding or throws, naming
 * the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;

public final class EditTextPreferenceDialogBinding implements ViewBinding {
  @NonNull
  public final ScrollView root;

  @NonNull
  public final SecureEditText editText;

  @NonNull
  public final AWTextView message;

  public EditTextPreferenceDialogBinding(@NonNull ScrollView rootView,
      @NonNull SecureEditText edit, @NonNull AWTextView message) {
    this.root = rootView;
    this.editText = edit;
    this.message = message;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static EditTextPreferenceDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextPreferenceDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false here means the parent only supplies layout parameters, and attaching is left
    // to addView below. So parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.edittext_preference_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextPreferenceDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Both ids are the platform's android.R ids rather than the app's R, so the layout must
      // declare its edit field and message under those framework ids.
      SecureEditText edit = ViewBindings.findChildViewById(rootView, id = android.R.id.edit);
      if (edit == null) {
        break missingId;
      }
      AWTextView message = ViewBindings.findChildViewById(rootView, id = android.R.id.message);
      if (message == null) {
        break missingId;
      }
      // The cast requires the layout's root view to be a ScrollView; any other root type fails
      // here with ClassCastException.
      return new EditTextPreferenceDialogBinding((ScrollView) rootView, edit, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the boxer_preference_dialog_edittext layout, a ScrollView holding an edit field and a
 * message, to typed fields. inflate loads it and passes the root to bind. bind finds both children
 * by framework ids and throws with the missing id's name if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.NonDropReceivableSecureEditTextView;

import annotation2.NonNull;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PreferenceDialogEditTextBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final NonDropReceivableSecureEditTextView edit;

  @NonNull
  public final TextView message;

  public PreferenceDialogEditTextBinding(@NonNull ScrollView rootView,
      @NonNull NonDropReceivableSecureEditTextView edit, @NonNull TextView message) {
    this.rootView = rootView;
    this.edit = edit;
    this.message = message;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceDialogEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceDialogEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added to parent only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.boxer_preference_dialog_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceDialogEditTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Uses framework android.R ids rather than app ids, so the layout must declare these
      // children with @android:id names for the lookups to succeed.
      id = android.R.id.edit;
      NonDropReceivableSecureEditTextView edit =
          (NonDropReceivableSecureEditTextView) ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = android.R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root is cast rather than looked up and must be a ScrollView, or the cast throws.
      return new PreferenceDialogEditTextBinding((ScrollView) rootView, edit, message);
    }
    // For a framework id the name resolves under the android package, for example
    // android:id/message when the message lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

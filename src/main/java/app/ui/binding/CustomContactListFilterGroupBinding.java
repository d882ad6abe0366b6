/*
 * Binds a filter group row: a LinearLayout root holding a checkbox and two text views, all found
 * under the platform ids checkbox, text1 and text2. inflate creates the view unattached, adds it
 * to the parent only on request, and then calls bind. bind checks the children in order checkbox,
 * text1, text2 and throws a NullPointerException naming the first id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class CustomContactListFilterGroupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final AWTextView text1;

  @NonNull
  public final AWTextView text2;

  public CustomContactListFilterGroupBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkbox, @NonNull AWTextView text1, @NonNull AWTextView text2) {
    this.root = rootView;
    this.checkbox = checkbox;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CustomContactListFilterGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomContactListFilterGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_contact_list_filter_group, parent, false);
    // Passing true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomContactListFilterGroupBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      // All three ids come from android.R, so the layout must give these views the platform ids
      // for them to be found. A failure is reported with the android package name.
      id = android.R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = android.R.id.text1;
      AWTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      AWTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // Reached only when all three children were found. The root must be a LinearLayout for the
      // cast to succeed.
      return new CustomContactListFilterGroupBinding((LinearLayout) rootView, checkbox, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

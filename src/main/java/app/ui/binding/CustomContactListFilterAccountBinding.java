/*
 * Holds typed references to an account row in the custom contact list filter: two AWTextView lines
 * under a LinearLayout root. The inflate overloads inflate the row and delegate to bind. bind
 * finds the two texts by the framework IDs android.R.id.text1 and text2 and throws, naming the
 * first one missing.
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

public final class CustomContactListFilterAccountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AWTextView firstText;

  @NonNull
  public final AWTextView secondText;

  public CustomContactListFilterAccountBinding(@NonNull LinearLayout rootView,
      @NonNull AWTextView firstText, @NonNull AWTextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomContactListFilterAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomContactListFilterAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is not attached during inflation, so the row root, not the parent, reaches bind. A
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_contact_list_filter_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomContactListFilterAccountBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // These are framework IDs rather than app IDs, so the layout must declare android:id/text1
      // and android:id/text2 on views that are AWTextView instances or subclasses of it.
      id = android.R.id.text1;
      AWTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = android.R.id.text2;
      AWTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new CustomContactListFilterAccountBinding((LinearLayout) rootView, firstText,
          secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

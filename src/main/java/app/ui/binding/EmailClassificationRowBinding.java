/*
 * Binds an email classification row, a LinearLayout root with a description text and a name text.
 * inflate builds the row from its layout and passes the root to bind, which looks up description
 * before name and throws with the resource name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.ws1.wha.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Simple bindings for referencing views of the Email Classification row.
 */
public final class EmailClassificationRowBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AWTextView description;

  @NonNull2
  public final AWTextView name;

  public EmailClassificationRowBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 AWTextView description, @NonNull2 AWTextView name) {
    this.rootView = rootView;
    this.description = description;
    this.name = name;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static EmailClassificationRowBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static EmailClassificationRowBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.jalvidor.email.R, fully qualified because this file imports
    // com.ws1.wha.R.
    View root = inflater.inflate(com.jalvidor.email.R.layout.email_classification_row, parent, false);
    // Attaching happens after inflation; a true flag with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static EmailClassificationRowBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      // description uses the imported com.ws1.wha.R id, while name below uses com.jalvidor.email.R;
      // either one missing throws.
      id = R.id.description;
      AWTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.name;
      AWTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only when both texts were found; the cast needs a LinearLayout root.
      return new EmailClassificationRowBinding((LinearLayout) rootView, description, name);
    }
    // getResourceName resolves the failed id through the root's resources, whichever R class it
    // came from, so the message shows its full name, such as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

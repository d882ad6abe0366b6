/*
 * Binds the search_header layout, which consists of one AWTextView, so the root and
 * `totalContactsText` are the same object. inflate creates the view and bind wraps it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation.NonNull;
import annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class SearchHeaderBinding implements ViewBinding {
  @NonNull
  public final AWTextView root;

  @NonNull
  public final AWTextView totalContactsText;

  public SearchHeaderBinding(@NonNull AWTextView rootView, @NonNull AWTextView totalContactsText) {
    this.root = rootView;
    this.totalContactsText = totalContactsText;
  }

  @Override
  @NonNull
  public AWTextView getRoot() {
    return root;
  }

  @NonNull
  public static SearchHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. The view joins parent only through addView when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.search_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHeaderBinding bind(@NonNull View rootView) {
    // This is an explicit null check because no child lookup would otherwise fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text view itself, so a root of any other type throws ClassCastException.
    AWTextView totalContactsText = (AWTextView) rootView;

    return new SearchHeaderBinding((AWTextView) rootView, totalContactsText);
  }
}

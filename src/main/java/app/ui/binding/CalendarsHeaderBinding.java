/*
 * Wraps a header layout whose RelativeLayout root holds an account name text view and a divider
 * view, giving callers typed references to both. inflate builds the view tree and hands it to
 * bind; bind resolves the two children by id and throws with the missing id's name if either is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class CalendarsHeaderBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout root;

  @NonNull2
  public final AWTextView accountName;

  @NonNull2
  public final View divider;

  public CalendarsHeaderBinding(@NonNull2 RelativeLayout root, @NonNull2 AWTextView accountName,
      @NonNull2 View divider) {
    this.root = root;
    this.accountName = accountName;
    this.divider = divider;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull2
  public static CalendarsHeaderBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static CalendarsHeaderBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable2 ViewGroup parent, boolean attachToParent) {
    // Attach is false here and addView below does the attaching, so the returned view is the
    // layout root that bind casts.
    View root = inflater.inflate(R.layout.calendars_to_display_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static CalendarsHeaderBinding bind(@NonNull2 View rootView) {
    // Each missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.account_name;
      // The lookup's result type is inferred from the variable, so a view of another class under
      // this id fails with ClassCastException here rather than being reported as missing.
      AWTextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      // This id comes from com.ws1.wha.R, not the imported com.jalvidor.email.R, so the layout must
      // use that id.
      id = com.ws1.wha.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout.
      return new CalendarsHeaderBinding((RelativeLayout) rootView, accountName, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

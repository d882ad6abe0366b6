/*
 * Wraps the account_button layout's RelativeLayout root, its two ImageViews and its AWTextView
 * title in one holder. Callers either use an inflate overload, which inflates the layout and then
 * calls bind, or pass an existing root straight to bind. bind looks up each child by id and either
 * returns the holder or throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class AccountButtonBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView expandedLogo;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final AWTextView title;

  public AccountButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView expandedLogo, @NonNull ImageView logo, @NonNull AWTextView title) {
    this.rootView = rootView;
    this.expandedLogo = expandedLogo;
    this.logo = logo;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view; any attaching happens separately below. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.account_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountButtonBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that it still holds the failing id after any
    // break. Lookups run in the order expanded_logo, logo, title, so only the first missing one is
    // reported.
    int id;
    missingId: {
      id = R.id.expanded_logo;
      ImageView expandedLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (expandedLogo == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The title id comes from com.ws1.wha.R, while the logo ids come from com.jalvidor.email.R.
      id = com.ws1.wha.R.id.title;
      AWTextView title = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AccountButtonBinding((RelativeLayout) rootView, expandedLogo, logo, title);
    }
    // Example: if logo is absent, id equals R.id.logo here, and getResourceName returns the
    // package:type/entry form ending in id/logo, which goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

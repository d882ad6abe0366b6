/*
 * Wraps the account settings row layout, exposing its root, description and title text views.
 * inflate builds the row and hands its root to bind. bind finds the two text views by id,
 * description first, and passes the first one not found to Preconditions2.fail. The root
 * LinearLayout is stored twice, as rootView and as rowLayout, so both fields point at the same
 * object.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import annotation2.NonNull2;
import annotation2.Nullable;
import app.R;
import app.util2.Preconditions2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the account settings row layout.
 */
public final class AccountSettingsRowBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final TextView awsdkAccountSettingsDesc;

  @NonNull2
  public final TextView awsdkAccountSettingsTitle;

  /**
   * Same object as rootView; bind fills it from the root cast, not from a lookup.
   */
  @NonNull2
  public final LinearLayout rowLayout;

  /**
   * Takes the root twice in effect, as rootView and rowLayout, when called from bind.
   */
  public AccountSettingsRowBinding(@NonNull2 LinearLayout rootView,
                                   @NonNull2 TextView awsdkAccountSettingsDesc,
                                   @NonNull2 TextView awsdkAccountSettingsTitle,
                                   @NonNull2 LinearLayout rowLayout) {
    this.rootView = rootView;
    this.awsdkAccountSettingsDesc = awsdkAccountSettingsDesc;
    this.awsdkAccountSettingsTitle = awsdkAccountSettingsTitle;
    this.rowLayout = rowLayout;
  }

  @NonNull2
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static AccountSettingsRowBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static AccountSettingsRowBinding inflate(@NonNull2 LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
    // The parent supplies layout params only. The flag below attaches the root afterwards, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.account_settings_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static AccountSettingsRowBinding bind(@NonNull2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If both text views are absent, id still holds account_settings_desc when the block is left,
    // so the message names the description view.
    missingId: {
      id = R.id.account_settings_desc;
      TextView awsdkAccountSettingsDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (awsdkAccountSettingsDesc == null) {
        break missingId;
      }

      id = R.id.account_settings_title;
      TextView awsdkAccountSettingsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (awsdkAccountSettingsTitle == null) {
        break missingId;
      }

      // The row's own view is not searched for because the child lookup skips the root, so the
      // root is used directly. It must be a LinearLayout, or the cast throws.
      LinearLayout rowLayout = (LinearLayout) rootView;
      return new AccountSettingsRowBinding((LinearLayout) rootView, awsdkAccountSettingsDesc,
          awsdkAccountSettingsTitle, rowLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    // Completes the method for the compiler after the failure report.
    return null;
  }
}

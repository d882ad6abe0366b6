/*
 * Wraps the account_setup_enter_passcode_fragment layout in an object that holds typed references
 * to its passcode field, three restriction text views and title. The inflate overloads build the
 * view tree and hand its root to bind. bind looks up each child by id, in the same order as the
 * fields, and either returns the filled holder or throws a NullPointerException naming the first
 * id it could not find. bind can also be called on its own for a tree that was inflated elsewhere,
 * and getRoot hands back the top LinearLayout to be shown or attached.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.RestrictionsTextView;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountSetupEnterPasscodeBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final PasswordEditText passcode;

  @NonNull2
  public final RestrictionsTextView passcodeMinLengthRestriction;

  @NonNull2
  public final RestrictionsTextView passcodePreviousUseRestriction;

  @NonNull2
  public final RestrictionsTextView passcodeSpecialFormatRestrictions;

  @NonNull2
  public final AWTextView title;

  /**
   * Stores the views exactly as given and checks none of them; only bind makes sure every view was
   * actually found before this constructor runs.
   */
  public AccountSetupEnterPasscodeBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 PasswordEditText passcode, @NonNull2 RestrictionsTextView passcodeMinLengthRestriction,
      @NonNull2 RestrictionsTextView passcodePreviousUseRestriction,
      @NonNull2 RestrictionsTextView passcodeSpecialFormatRestrictions, @NonNull2 AWTextView title) {
    this.rootView = rootView;
    this.passcode = passcode;
    this.passcodeMinLengthRestriction = passcodeMinLengthRestriction;
    this.passcodePreviousUseRestriction = passcodePreviousUseRestriction;
    this.passcodeSpecialFormatRestrictions = passcodeSpecialFormatRestrictions;
    this.title = title;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent no container supplies LayoutParams, so the root's layout_* attributes are
   * not applied until a caller adds the view somewhere itself.
   */
  @NonNull2
  public static AccountSetupEnterPasscodeBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static AccountSetupEnterPasscodeBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies LayoutParams; if it were
    // true, LayoutInflater would return the parent instead of the layout root, and bind would be
    // handed the wrong view.
    View root = inflater.inflate(R.layout.account_setup_enter_passcode_fragment, parent, false);
    // When attachToParent is true, parent must not be null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static AccountSetupEnterPasscodeBinding bind(@NonNull2 View rootView) {
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.passcode;
      // findChildViewById searches only below rootView, not rootView itself, and returns null if
      // the id is absent or rootView is not a ViewGroup.
      PasswordEditText passcode = ViewBindings.findChildViewById(rootView, id);
      if (passcode == null) {
        break missingId;
      }

      id = R.id.passcode_min_length_restriction;
      RestrictionsTextView passcodeMinLengthRestriction = ViewBindings.findChildViewById(rootView, id);
      if (passcodeMinLengthRestriction == null) {
        break missingId;
      }

      id = R.id.passcode_previous_use_restriction;
      RestrictionsTextView passcodePreviousUseRestriction = ViewBindings.findChildViewById(rootView, id);
      if (passcodePreviousUseRestriction == null) {
        break missingId;
      }

      id = R.id.passcode_special_format_restrictions;
      RestrictionsTextView passcodeSpecialFormatRestrictions = ViewBindings.findChildViewById(rootView, id);
      if (passcodeSpecialFormatRestrictions == null) {
        break missingId;
      }

      // This id comes from the com.ws1.wha R class rather than the app's own, so the layout must
      // give the title that library's id.
      id = com.ws1.wha.R.id.title;
      AWTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tree's top view is not a LinearLayout, for
      // example when bind is handed the root of a different layout.
      return new AccountSetupEnterPasscodeBinding((LinearLayout) rootView, passcode,
          passcodeMinLengthRestriction, passcodePreviousUseRestriction,
          passcodeSpecialFormatRestrictions, title);
    }
    // Example: if the passcode field resolves but passcode_min_length_restriction does not, id
    // still holds that restriction's id, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

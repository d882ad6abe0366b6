/*
 * Wraps the views of the account setup button bar layout so callers reach its back, manual setup
 * and next buttons through typed fields instead of repeated lookups. Both inflate methods end in
 * bind, which fetches each child by ID and fails fast with a NullPointerException naming the first
 * ID it cannot find. getRoot then hands back the inflated RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountSetupButtonBarBinding implements ViewBinding {
  /**
   * The RelativeLayout the layout was inflated into; buttonBar refers to this same object.
   */
  @NonNull2
  public final RelativeLayout root;

  @NonNull2
  public final Button back;

  @NonNull2
  public final RelativeLayout buttonBar;

  @NonNull2
  public final Button manualSetupBtnBar;

  @NonNull2
  public final Button next;

  public AccountSetupButtonBarBinding(@NonNull2 RelativeLayout root, @NonNull2 Button back,
      @NonNull2 RelativeLayout buttonBar, @NonNull2 Button manualSetupBtnBar,
      @NonNull2 Button next) {
    this.root = root;
    this.back = back;
    this.buttonBar = buttonBar;
    this.manualSetupBtnBar = manualSetupBtnBar;
    this.next = next;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull2
  public static AccountSetupButtonBarBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static AccountSetupButtonBarBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the right layout params for the root, but
    // attaching is done by hand below; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.account_setup_button_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static AccountSetupButtonBarBinding bind(@NonNull2 View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the throw below.
    int id;
    missingId: {
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The button bar is the root view itself.
      RelativeLayout buttonBar = (RelativeLayout) rootView;

      id = R.id.manual_setup_btn_bar;
      Button manualSetupBtnBar = ViewBindings.findChildViewById(rootView, id);
      if (manualSetupBtnBar == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      return new AccountSetupButtonBarBinding((RelativeLayout) rootView, back, buttonBar, manualSetupBtnBar, next);
    }
    // id still holds the ID of the lookup that failed, so the message names that view; for
    // example, if back is found but manual_setup_btn_bar is not, the message names
    // manual_setup_btn_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

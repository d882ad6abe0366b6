/*
 * Binds a sign-in form under a RelativeLayout root: two password fields, an OAuth group and a
 * sign-in button. inflate creates the view tree detached, adds it to the parent when
 * attachToParent is true, and passes it to bind. bind requires all four children and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignInFragmentBinding implements ViewBinding {
  @n0_2
  public final RelativeLayout root;
  /**
   * Both password fields are cast to SecureEditText in bind, so a layout that uses another view
   * type for either id fails with ClassCastException.
   */
  @n0_2
  public final SecureEditText imapPassword;
  @n0_2
  public final LinearLayout oauthGroup;
  @n0_2
  public final SecureEditText regularPassword;
  @n0_2
  public final AppCompatButton signInWithGoogle;

  public SignInFragmentBinding(@n0_2 RelativeLayout rootView,
      @n0_2 SecureEditText imapPassword, @n0_2 LinearLayout oauthGroup,
      @n0_2 SecureEditText regularPassword, @n0_2 AppCompatButton signInWithGoogle) {
    this.root = rootView;
    this.imapPassword = imapPassword;
    this.oauthGroup = oauthGroup;
    this.regularPassword = regularPassword;
    this.signInWithGoogle = signInWithGoogle;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return root;
  }

  @n0_2
  public static SignInFragmentBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static SignInFragmentBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the form's own root; a null parent with
    // attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.sign_in_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static SignInFragmentBinding bind(@n0_2 View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to the shared error code; id holds the id of
    // the last view looked up, which is the missing one.
    missingId: {
      id = R.id.imap_password;
      SecureEditText imapPassword = (SecureEditText) ViewBindings.findChildViewById(rootView, id);
      if (imapPassword == null) {
        break missingId;
      }

      id = R.id.oauth_group;
      LinearLayout oauthGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (oauthGroup == null) {
        break missingId;
      }

      id = R.id.regular_password;
      SecureEditText regularPassword = (SecureEditText) ViewBindings.findChildViewById(rootView, id);
      if (regularPassword == null) {
        break missingId;
      }

      id = R.id.sign_in_with_google;
      AppCompatButton signInWithGoogle = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (signInWithGoogle == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a missing child is reported before
      // a wrong root type would be.
      return new SignInFragmentBinding((RelativeLayout) rootView, imapPassword, oauthGroup,
          regularPassword, signInWithGoogle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

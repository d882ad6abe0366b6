/*
 * Binds a contact-folder account row: a RelativeLayout root with an email AWTextView, a Switch and
 * an ImageView. inflate creates the row without attaching, adds it to parent only if asked, and
 * forwards it to bind. bind finds the three children in order and throws NullPointerException
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactFolderAccountItemBinding implements ViewBinding {
  @n0_2
  public final RelativeLayout rootView;

  @n0_2
  public final AWTextView accountEmail;

  @n0_2
  public final Switch accountSwitch;

  @n0_2
  public final ImageView accountTypeIcon;

  public ContactFolderAccountItemBinding(@n0_2 RelativeLayout rootView,
      @n0_2 AWTextView accountEmail, @n0_2 Switch accountSwitch,
      @n0_2 ImageView accountTypeIcon) {
    this.rootView = rootView;
    this.accountEmail = accountEmail;
    this.accountSwitch = accountSwitch;
    this.accountTypeIcon = accountTypeIcon;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ContactFolderAccountItemBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ContactFolderAccountItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. attachToParent true with a null parent would throw
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.contact_folder_list_account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ContactFolderAccountItemBinding bind(@n0_2 View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.account_email;
      AWTextView accountEmail = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.account_switch;
      // A view with the right id but a different class, such as a CheckBox under account_switch,
      // throws ClassCastException instead of the missing-view error.
      Switch accountSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (accountSwitch == null) {
        break missingId;
      }

      id = R.id.account_type_icon;
      ImageView accountTypeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (accountTypeIcon == null) {
        break missingId;
      }

      // Reached only when all three children are found. The root is cast to RelativeLayout, so a
      // layout whose root has another type fails here.
      return new ContactFolderAccountItemBinding((RelativeLayout) rootView, accountEmail,
          accountSwitch, accountTypeIcon);
    }
    // id still names the lookup that failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

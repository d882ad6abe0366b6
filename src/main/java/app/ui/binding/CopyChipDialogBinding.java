/*
 * Wraps the copy_chip_dialog_layout tree in an object holding its root LinearLayout, a Button and
 * a TextView. The object is filled by bind, either after inflate or on a tree inflated elsewhere,
 * and a missing child makes bind throw instead of returning.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CopyChipDialogBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final Button positiveButton;

  @NonNull2
  public final TextView copyEmailAddress;

  /**
   * The Button arrives as button1 and is stored in positiveButton; neither view is checked for
   * null here.
   */
  public CopyChipDialogBinding(@NonNull2 LinearLayout rootView, @NonNull2 Button button1,
      @NonNull2 TextView copyEmailAddress) {
    this.rootView = rootView;
    this.positiveButton = button1;
    this.copyEmailAddress = copyEmailAddress;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static CopyChipDialogBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static CopyChipDialogBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind always receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.copy_chip_dialog_layout, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static CopyChipDialogBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      // This is the framework id android.R.id.button1, so the layout must declare that platform id
      // rather than one from the app's R.
      id = android.R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.copy_email_address;
      TextView copyEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (copyEmailAddress == null) {
        break missingId;
      }

      return new CopyChipDialogBinding((LinearLayout) rootView, button1, copyEmailAddress);
    }
    // Example: if button1 exists but copy_email_address does not, id holds the copy_email_address
    // id, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a dialer phone list row: a LinearLayout root with a number text and a label text. bind
 * finds the number first, then the label, and throws with the resource name of whichever is
 * missing first; inflate builds the row and passes the root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialerPhoneListItemBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AWTextView dialerNumber;

  @NonNull2
  public final AWTextView dialerNumberLabel;

  public DialerPhoneListItemBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 AWTextView dialerNumber, @NonNull2 AWTextView dialerNumberLabel) {
    this.rootView = rootView;
    this.dialerNumber = dialerNumber;
    this.dialerNumberLabel = dialerNumberLabel;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static DialerPhoneListItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static DialerPhoneListItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialer_phone_list_item, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static DialerPhoneListItemBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      id = R.id.dialer_number;
      // A null here skips the label lookup, so the error names dialer_number even if the label is
      // also absent.
      AWTextView dialerNumber = ViewBindings.findChildViewById(rootView, id);
      if (dialerNumber == null) {
        break missingId;
      }

      id = R.id.dialer_number_label;
      AWTextView dialerNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (dialerNumberLabel == null) {
        break missingId;
      }

      // Each field is fixed at construction; the root cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      return new DialerPhoneListItemBinding((LinearLayout) rootView, dialerNumber, dialerNumberLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

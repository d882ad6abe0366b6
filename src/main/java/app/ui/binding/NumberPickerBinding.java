/*
 * Binds the number_picker layout by inflating it directly into a parent the caller supplies, and
 * that parent then serves as the binding's root. bind searches the root's children, in order, for
 * the decrement and increment ImageButtons and the SecureEditText input. It throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;

public final class NumberPickerBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is the caller's parent, not a view that comes from the
   * layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageButton decrement;

  @NonNull
  public final ImageButton increment;

  @NonNull
  public final SecureEditText numberpickerInput;

  public NumberPickerBinding(@NonNull View rootView, @NonNull ImageButton decrement,
      @NonNull ImageButton increment, @NonNull SecureEditText numberpickerInput) {
    this.rootView = rootView;
    this.decrement = decrement;
    this.increment = increment;
    this.numberpickerInput = numberpickerInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required here, unlike the other bindings' inflate methods, because the layout is
    // always attached to it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches the inflated views to parent, so bind must search parent
    // itself; there is no separate layout root to use.
    inflater.inflate(R.layout.number_picker, parent);
    return bind(parent);
  }

  @NonNull
  public static NumberPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.decrement;
      ImageButton decrement = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (decrement == null) {
        break missingId;
      }

      id = R.id.increment;
      ImageButton increment = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (increment == null) {
        break missingId;
      }

      id = R.id.numberpicker_input;
      SecureEditText numberpickerInput = (SecureEditText) ViewBindings.findChildViewById(rootView, id);
      if (numberpickerInput == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type can act as the root.
      return new NumberPickerBinding(rootView, decrement, increment, numberpickerInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

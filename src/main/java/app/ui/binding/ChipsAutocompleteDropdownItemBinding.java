/*
 * Binds a dropdown row with a LinearLayout root and one divider view above and one below. inflate
 * builds the row detached, adds it to the parent only when asked, and passes it to bind, which
 * requires both dividers and throws a NullPointerException naming the one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChipsAutocompleteDropdownItemBinding implements ViewBinding {
  @n0_2
  public final LinearLayout root;
  /**
   * Both dividers are held as plain View, so callers get no narrower type for them.
   */
  @n0_2
  public final View bottomDivider;
  @n0_2
  public final View topDivider;

  public ChipsAutocompleteDropdownItemBinding(@n0_2 LinearLayout rootView,
      @n0_2 View bottomDivider, @n0_2 View topDivider) {
    this.root = rootView;
    this.bottomDivider = bottomDivider;
    this.topDivider = topDivider;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return root;
  }

  @n0_2
  public static ChipsAutocompleteDropdownItemBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ChipsAutocompleteDropdownItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chips_autocomplete_recipient_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ChipsAutocompleteDropdownItemBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      // The bottom divider is looked up before the top one, so when both are missing the message
      // names the bottom divider's id.
      id = R.id.chip_autocomplete_bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.chip_autocomplete_top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The cast requires the row root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new ChipsAutocompleteDropdownItemBinding((LinearLayout) rootView, bottomDivider,
          topDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

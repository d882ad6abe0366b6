/*
 * Binds R.layout.k, an item with a check box, two texts and a radio button. inflate inflates the
 * tree, attaches it only when asked, and hands the root to bind. bind resolves the four children
 * in that order and throws a NullPointerException naming the first id it cannot find. The root is
 * kept as a plain View, so unlike the LinearLayout-rooted bindings, bind casts nothing for the
 * root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.lanrilor.contentuiframework.R;
import com.lanrilor.ui.widget.AWTextView;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RadioItemBinding implements ViewBinding {
  @n0_2
  public final View rootView;

  @n0_2
  public final CheckBox checkBox;

  @n0_2
  public final AWTextView primaryText;

  @n0_2
  public final RadioButton radioButton;

  @n0_2
  public final AWTextView secondaryText;

  /**
   * primaryText and secondaryText share a type, so swapping them positionally compiles but binds
   * the wrong views.
   */
  public RadioItemBinding(@n0_2 View rootView, @n0_2 CheckBox checkBox,
      @n0_2 AWTextView primaryText, @n0_2 AWTextView secondaryText,
      @n0_2 RadioButton radioButton) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.primaryText = primaryText;
    this.radioButton = radioButton;
    this.secondaryText = secondaryText;
  }

  @Override
  @n0_2
  public View getRoot() {
    return rootView;
  }

  @n0_2
  public static RadioItemBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static RadioItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true fails at addView below.
    View root = inflater.inflate(R.layout.k, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static RadioItemBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.T0;
      // The cast throws ClassCastException if the view with this id is not a CheckBox; that
      // failure bypasses the missing-id message.
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.i1;
      AWTextView primaryText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.j1;
      AWTextView secondaryText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.k2;
      RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      return new RadioItemBinding(rootView, checkBox, primaryText, secondaryText, radioButton);
    }
    // With every view but the radio button present, id is R.id.k2 here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

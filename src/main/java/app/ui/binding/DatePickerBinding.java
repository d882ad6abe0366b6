/*
 * View binding for the date_picker layout: a LinearLayout root holding day, month and year
 * NumberPickers, an inner LinearLayout and a year CheckBox. inflate builds the tree and hands the
 * root to bind. bind resolves the five children by id in a fixed order and returns the binding, or
 * throws a NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.jalvidor.email.R;
import annotation.NonNull;
import annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This class binds the layout R.layout.date_picker.
 */
public final class DatePickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final NumberPicker dayPicker;

  @NonNull
  public final NumberPicker monthPicker;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final NumberPicker yearPicker;

  @NonNull
  public final CheckBox yearToggle;

  /**
   * Parameter names follow the layout ids, and the fields add a Picker or Layout suffix.
   * parentLayout is the inner LinearLayout, not the ViewGroup passed to inflate.
   */
  public DatePickerBinding(@NonNull LinearLayout root, @NonNull NumberPicker day,
      @NonNull NumberPicker month, @NonNull LinearLayout parent,
      @NonNull NumberPicker year, @NonNull CheckBox yearToggle) {
    this.root = root;
    this.dayPicker = day;
    this.monthPicker = month;
    this.parentLayout = parent;
    this.yearPicker = year;
    this.yearToggle = yearToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the parent's layout params; attachToParent true needs a non-null
    // parent because addView is then called on it.
    View root = inflater.inflate(R.layout.date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerBinding bind(@NonNull View rootView) {
    int id;
    // A missing required view breaks out with its id for the error message.
    missingId: {
      id = R.id.day;
      NumberPicker day = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }
      id = R.id.month;
      NumberPicker month = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }
      // This id comes from the com.ws1.wha R class rather than the one imported for the other ids,
      // so the layout must use that package's parent id.
      id = com.ws1.wha.R.id.parent;
      LinearLayout parent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }
      id = R.id.year;
      NumberPicker year = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }
      id = R.id.yearToggle;
      CheckBox yearToggle = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (yearToggle == null) {
        break missingId;
      }

      return new DatePickerBinding((LinearLayout) rootView, day, month, parent, year, yearToggle);
    }
    // id is the lookup that failed, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

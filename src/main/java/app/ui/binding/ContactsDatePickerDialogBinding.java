/*
 * Holds the views of the contacts_date_picker_dialog layout, whose root view is itself a
 * DatePicker. inflate builds the view tree and passes it to bind, which checks the view for null,
 * casts it, and stores the same object as both root and datePicker.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;

import com.jalvidor.contacts.datepicker.DatePicker;
import com.jalvidor.email.R;

public final class ContactsDatePickerDialogBinding implements ViewBinding {
  @n0_2
  public final DatePicker root;

  @n0_2
  public final DatePicker datePicker;

  public ContactsDatePickerDialogBinding(@n0_2 DatePicker rootView,
      @n0_2 DatePicker datePicker) {
    this.root = rootView;
    this.datePicker = datePicker;
  }

  @Override
  @n0_2
  public DatePicker getRoot() {
    return this.root;
  }

  @n0_2
  public static ContactsDatePickerDialogBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ContactsDatePickerDialogBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root instead of the parent, while
    // a non-null parent still supplies the layout params; attaching is then done by hand, so
    // passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.contacts_date_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ContactsDatePickerDialogBinding bind(@n0_2 View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens, so root and datePicker refer to the same object; a root that is not
    // a DatePicker fails here with ClassCastException.
    DatePicker datePicker = (DatePicker) rootView;

    return new ContactsDatePickerDialogBinding((DatePicker) rootView, datePicker);
  }
}

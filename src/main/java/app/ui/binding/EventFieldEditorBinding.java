/*
 * Wraps an event-field editor whose EventFieldEditorView root contains three included sub-layouts:
 * a date picker, a delete button container and a spinner. bind finds each by id and wraps it with
 * that sub-layout's own binding class. The result therefore exposes nested bindings rather than
 * raw views. A missing id ends in an exception that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.contacts.editor.EventFieldEditorView;
import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EventFieldEditorBinding implements ViewBinding {
  @n0_2
  public final EventFieldEditorView root;

  @n0_2
  public final EditDatePickerBinding dateView;

  @n0_2
  public final EditDeleteButtonBinding deleteButtonContainer;

  @n0_2
  public final EditSpinnerBinding spinner;

  public EventFieldEditorBinding(@n0_2 EventFieldEditorView root,
      @n0_2 EditDatePickerBinding dateView,
      @n0_2 EditDeleteButtonBinding deleteButtonContainer, @n0_2 EditSpinnerBinding spinner) {
    this.root = root;
    this.dateView = dateView;
    this.deleteButtonContainer = deleteButtonContainer;
    this.spinner = spinner;
  }

  @Override
  @n0_2
  public EventFieldEditorView getRoot() {
    return root;
  }

  @n0_2
  public static EventFieldEditorBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static EventFieldEditorBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.event_field_editor_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static EventFieldEditorBinding bind(@n0_2 View rootView) {
    int id;
    // Because id is set before each lookup, a break leaves it pointing at the first absent view,
    // which the message then reports.
    missingId: {
      id = R.id.date_view;
      View dateView = ViewBindings.findChildViewById(rootView, R.id.date_view);
      if (dateView == null) {
        break missingId;
      }
      // The nested bind runs immediately, before the next lookup. Any exception it throws passes
      // straight through instead of producing the missing-id message, and later views are never
      // looked up.
      EditDatePickerBinding binding_dateView = EditDatePickerBinding.bind(dateView);

      id = R.id.delete_button_container;
      View deleteButtonContainer = ViewBindings.findChildViewById(rootView, R.id.delete_button_container);
      if (deleteButtonContainer == null) {
        break missingId;
      }
      EditDeleteButtonBinding binding_deleteButtonContainer = EditDeleteButtonBinding.bind(deleteButtonContainer);

      id = R.id.spinner;
      View spinner = ViewBindings.findChildViewById(rootView, R.id.spinner);
      if (spinner == null) {
        break missingId;
      }
      EditSpinnerBinding binding_spinner = EditSpinnerBinding.bind(spinner);

      // The root cast assumes the layout's top element is an EventFieldEditorView. Any other type
      // throws ClassCastException.
      return new EventFieldEditorBinding((EventFieldEditorView) rootView, binding_dateView, binding_deleteButtonContainer, binding_spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

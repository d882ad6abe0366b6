/*
 * Wraps a layout holding two input fields whose views are inflated straight into a caller-supplied
 * container. inflate requires that container, adds the layout's views to it, and then binds
 * against the container itself, so getRoot returns the caller's view group rather than a new root.
 * bind finds the first and then the second field by id and reports the first one absent.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import annotation2.NonNull2;
import app.R;
import com.lanrilor.simplifiedenrollment.views.AWInputField;
import app.util2.Preconditions2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the two input fields layout.
 */
public final class InputFieldsBinding implements ViewBinding {
  /**
   * Typed as plain View because in the inflate path it is the caller's parent, whose concrete type
   * this class does not fix.
   */
  @NonNull2
  public final View rootView;

  @NonNull2
  public final AWInputField awsdkFirst;

  @NonNull2
  public final AWInputField awsdkSecond;

  public InputFieldsBinding(@NonNull2 View rootView,
                            @NonNull2 AWInputField awsdkFirst,
                            @NonNull2 AWInputField awsdkSecond) {
    this.rootView = rootView;
    this.awsdkFirst = awsdkFirst;
    this.awsdkSecond = awsdkSecond;
  }

  @NonNull2
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull2
  public static InputFieldsBinding inflate(@NonNull2 LayoutInflater inflater,
                                           @NonNull2 ViewGroup parent) {
    // The parent is checked at run time despite the annotation, since the inflated views have
    // nowhere else to go.
    if (parent == null) {
      Preconditions2.fail("parent");
      return null;
    }
    // The two-argument inflate attaches the inflated views to parent. Calling it twice on one
    // parent adds a second set, and the lookups then return whichever match they reach first.
    inflater.inflate(R.layout.input_fields, parent);
    return bind(parent);
  }

  @NonNull2
  public static InputFieldsBinding bind(@NonNull2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The first field is checked first, so when both are absent the message names
      // first_input_field.
      id = R.id.first_input_field;
      AWInputField awsdkFirst = (AWInputField) ViewBindings.findChildViewById(rootView, id);
      if (awsdkFirst == null) {
        break missingId;
      }

      id = R.id.second_input_field;
      AWInputField awsdkSecond = (AWInputField) ViewBindings.findChildViewById(rootView, id);
      if (awsdkSecond == null) {
        break missingId;
      }

      return new InputFieldsBinding(rootView, awsdkFirst, awsdkSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

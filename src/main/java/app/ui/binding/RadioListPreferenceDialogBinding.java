/*
 * Binds the radio list preference dialog layout. inflate builds the views and bind finds the radio
 * group under the root. Only the group is bound; its buttons are not fields of the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;

/**
 * The list preference dialog: a radio group that holds one button per entry. The root must be a
 * LinearLayout.
 */
public final class RadioListPreferenceDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RadioGroup radioButtonsGroup;

  /**
   * Public, so a binding can be made from any root and group without the lookup.
   */
  public RadioListPreferenceDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup radioButtonsGroup) {
    this.rootView = rootView;
    this.radioButtonsGroup = radioButtonsGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioListPreferenceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioListPreferenceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout's root, which bind casts,
    // rather than the parent.
    View root = inflater.inflate(R.layout.radio_list_preference_dialog, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioListPreferenceDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so that the break reports the radio group's name.
    missingId: {
      id = R.id.radio_buttons_group;
      RadioGroup radioButtonsGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioButtonsGroup == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new RadioListPreferenceDialogBinding((LinearLayout) rootView, radioButtonsGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

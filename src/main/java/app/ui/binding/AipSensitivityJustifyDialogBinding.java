/*
 * Gives typed access to the three text options of a sensitivity justification dialog layout, whose
 * root is a LinearLayout. The inflate overloads create the layout and hand it to bind. bind finds
 * each option by id and casts the root, or throws naming the first option it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AipSensitivityJustifyDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AWTextView optionDoesNotApply;

  @NonNull
  public final AWTextView optionIncorrect;

  @NonNull
  public final AWTextView optionOther;

  public AipSensitivityJustifyDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AWTextView optionDoesNotApply, @NonNull AWTextView optionIncorrect,
      @NonNull AWTextView optionOther) {
    this.root = rootView;
    this.optionDoesNotApply = optionDoesNotApply;
    this.optionIncorrect = optionIncorrect;
    this.optionOther = optionOther;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AipSensitivityJustifyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AipSensitivityJustifyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, addView does the attaching
    // afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.aip_sensitivity_justify_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AipSensitivityJustifyDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order does-not-apply, incorrect, other. The first null result leaves the
    // block with id set to that option, and that id's resource name becomes part of the exception
    // message.
    missingId: {
      id = R.id.option_does_not_apply;
      AWTextView optionDoesNotApply = ViewBindings.findChildViewById(rootView, id);
      if (optionDoesNotApply == null) {
        break missingId;
      }

      id = R.id.option_incorrect;
      AWTextView optionIncorrect = ViewBindings.findChildViewById(rootView, id);
      if (optionIncorrect == null) {
        break missingId;
      }

      id = R.id.option_other;
      AWTextView optionOther = ViewBindings.findChildViewById(rootView, id);
      if (optionOther == null) {
        break missingId;
      }

      return new AipSensitivityJustifyDialogBinding((LinearLayout) rootView, optionDoesNotApply,
          optionIncorrect, optionOther);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an input-field layout whose views are attached straight into a caller-supplied parent, so
 * the parent itself becomes the binding's root. inflate adds the layout's views to the parent and
 * then calls bind on that parent, which finds the one required child and throws with the missing
 * id's resource name if it is absent.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import com.lanrilor.simplifiedenrollment.views.AWInputField;

public final class InputFieldBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AWInputField inputField;

  public InputFieldBinding(@NonNull View rootView, @NonNull AWInputField inputField) {
    this.rootView = rootView;
    this.inputField = inputField;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check is explicit because the layout is always inflated into the parent, and a null
    // parent would leave nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind searches
    // parent rather than a returned view.
    inflater.inflate(R.layout.input_field, parent);
    return bind(parent);
  }

  @NonNull
  public static InputFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.first;
      AWInputField inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      return new InputFieldBinding(rootView, inputField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

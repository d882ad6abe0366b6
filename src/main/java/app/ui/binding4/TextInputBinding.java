/*
 * Wraps a text input layout whose FrameLayout root contains a material TextInputLayout and a
 * custom edit text. bind finds the edit text and then the TextInputLayout by id, and reports the
 * first one absent. bind also stores the root twice, as rootView and as awsdkInputLayout. inflate
 * builds the tree detached and attaches it only on request.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import app.R;
import com.lanrilor.ui.widget.AWTextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import app.util2.Preconditions2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the text input layout.
 */
public final class TextInputBinding implements ViewBinding {
  @NonNull2
  public final FrameLayout rootView;

  @NonNull2
  public final AWTextInputEditText awsdkEditText;

  /**
   * Same FrameLayout as rootView; bind takes it from the root cast instead of an id lookup.
   */
  @NonNull2
  public final FrameLayout awsdkInputLayout;

  @NonNull2
  public final TextInputLayout awsdkTextInputLayout;

  public TextInputBinding(@NonNull2 FrameLayout rootView,
                          @NonNull2 AWTextInputEditText awsdkEditText,
                          @NonNull2 FrameLayout awsdkInputLayout,
                          @NonNull2 TextInputLayout awsdkTextInputLayout) {
    this.rootView = rootView;
    this.awsdkEditText = awsdkEditText;
    this.awsdkInputLayout = awsdkInputLayout;
    this.awsdkTextInputLayout = awsdkTextInputLayout;
  }

  @NonNull2
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static TextInputBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static TextInputBinding inflate(@NonNull2 LayoutInflater inflater,
                                         @Nullable ViewGroup parent,
                                         boolean attachToParent) {
    // The parent gives layout params only. When attachToParent is true, the addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static TextInputBinding bind(@NonNull2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The edit text is looked up before its TextInputLayout, so when both are absent the message
      // names edit_text.
      id = R.id.edit_text;
      AWTextInputEditText awsdkEditText = (AWTextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (awsdkEditText == null) {
        break missingId;
      }

      // Taken from the root because the child search never matches the root itself. id still holds
      // edit_text, so a root that is not a FrameLayout throws ClassCastException instead of
      // producing a missing-id message.
      FrameLayout awsdkInputLayout = (FrameLayout) rootView;

      id = R.id.text_input_layout;
      // The cast requires the material TextInputLayout class or a subclass under
      // text_input_layout.
      TextInputLayout awsdkTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (awsdkTextInputLayout == null) {
        break missingId;
      }

      return new TextInputBinding((FrameLayout) rootView, awsdkEditText, awsdkInputLayout, awsdkTextInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    // Completes the method for the compiler after the failure report.
    return null;
  }
}

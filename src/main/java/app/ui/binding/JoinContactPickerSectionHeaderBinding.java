/*
 * Binds a section header layout made of a LinearLayout root and one AWTextView, with the usual
 * inflate overloads and a bind that throws a NullPointerException naming the id when the text view
 * is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.ws1.wha.R;

import annotation.NonNull2;

/**
 * Binding for join_contact_picker_section_header. The layout comes from com.jalvidor.email.R, but the
 * text id is read from com.ws1.wha.R.
 */
public final class JoinContactPickerSectionHeaderBinding implements androidx.viewbinding.ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AWTextView text;

  public JoinContactPickerSectionHeaderBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 AWTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static JoinContactPickerSectionHeaderBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static JoinContactPickerSectionHeaderBinding inflate(@NonNull2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the header root; when attachToParent is true
    // the root is added to parent by hand, and parent must then not be null.
    View root = inflater.inflate(com.jalvidor.email.R.layout.join_contact_picker_section_header,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static JoinContactPickerSectionHeaderBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      id = R.id.text;
      // Only views below the root are searched, so a view with this id on the root itself would
      // not be found.
      AWTextView text = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a LinearLayout fails here
      // with ClassCastException.
      return new JoinContactPickerSectionHeaderBinding((LinearLayout) rootView, text);
    }
    // The name is resolved through the root's resources; an id those resources don't know makes
    // getResourceName throw Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

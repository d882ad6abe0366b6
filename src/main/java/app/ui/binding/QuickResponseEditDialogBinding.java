/*
 * Wraps the quick-response edit dialog layout, a RelativeLayout holding a single secure text
 * field. Both inflate overloads end in bind, which looks up quick_response_text and either builds
 * the holder or throws, naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A {@link ViewBinding} representation of {@code quick_response_edit_dialog.xml}.
 */
public final class QuickResponseEditDialogBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout rootView;

  @NonNull2
  public final SecureEditText quickResponseText;

  public QuickResponseEditDialogBinding(@NonNull2 RelativeLayout rootView,
      @NonNull2 SecureEditText quickResponseText) {
    this.rootView = rootView;
    this.quickResponseText = quickResponseText;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static QuickResponseEditDialogBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static QuickResponseEditDialogBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params for that parent without adding it.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.quick_response_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static QuickResponseEditDialogBinding bind(@NonNull2 View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // With a single lookup, a break can only mean quick_response_text is missing. A view of
    // another class under that id raises ClassCastException instead.
    missingId: {
      id = R.id.quick_response_text;
      SecureEditText quickResponseText = (SecureEditText) ViewBindings.findChildViewById(rootView, id);
      if (quickResponseText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout.
      return new QuickResponseEditDialogBinding((RelativeLayout) rootView, quickResponseText);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

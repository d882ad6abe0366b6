/*
 * Binds shortcut_name_activity, a LinearLayout root with one SecureEditText found by folder_text.
 * inflate always inflates detached and attaches by hand when asked. bind throws a
 * NullPointerException naming folder_text when that child is absent, and a ClassCastException when
 * the root or the child has another type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;

import annotation.NonNull2;

public final class ShortcutNameActivityBinding implements androidx.viewbinding.ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final SecureEditText folderText;

  public ShortcutNameActivityBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 SecureEditText folderText) {
    this.rootView = rootView;
    this.folderText = folderText;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static ShortcutNameActivityBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ShortcutNameActivityBinding inflate(@NonNull2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root; with attachToParent true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.shortcut_name_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ShortcutNameActivityBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      id = R.id.folder_text;
      SecureEditText folderText = (SecureEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (folderText == null) {
        break missingId;
      }

      return new ShortcutNameActivityBinding((LinearLayout) rootView, folderText);
    }
    // id still holds folder_text here, since it is the only id this method looks up, so the
    // message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the quick_reply layout, whose root is a QuickReplyView holding a cancel button, a list and
 * a title. bind resolves the three children in that order and stores each id before its lookup, so
 * the first absent one is named in the NullPointerException thrown at the end. The ids come from
 * three places: the app's R, the platform's android.R, and a second R class for the title.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.browse.QuickReplyView;

import annotation.NonNull2;

public final class QuickReplyBinding implements androidx.viewbinding.ViewBinding {
  @NonNull2
  public final QuickReplyView rootView;

  @NonNull2
  public final Button cancelButton;

  @NonNull2
  public final ListView list;

  @NonNull2
  public final AWTextView title;

  public QuickReplyBinding(@NonNull2 QuickReplyView rootView, @NonNull2 Button cancelButton,
      @NonNull2 ListView list, @NonNull2 AWTextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.list = list;
    this.title = title;
  }

  @Override
  @NonNull2
  public QuickReplyView getRoot() {
    return rootView;
  }

  @NonNull2
  public static QuickReplyBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static QuickReplyBinding inflate(@NonNull2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the quick reply root; with attachToParent true it is added by
    // hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.quick_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static QuickReplyBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The list uses the platform id android.R.id.list, so the layout must give the ListView that
      // framework id rather than an app id.
      id = android.R.id.list;
      ListView list = (ListView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // title comes from com.ws1.wha.R, while the other app ids come from com.jalvidor.email.R. The
      // layout must use that id.
      id = com.ws1.wha.R.id.title;
      AWTextView title = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout rooted in anything other than a
      // QuickReplyView fails here with ClassCastException, even after all three lookups succeed.
      return new QuickReplyBinding((QuickReplyView) rootView, cancelButton, list, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

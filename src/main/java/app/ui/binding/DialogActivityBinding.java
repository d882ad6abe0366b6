/*
 * Binds the dialog_activity layout: a LinearLayout root with cancel, confirm and delete buttons
 * and a text view. bind looks up the four children in that order and throws, naming the first one
 * not found. inflate creates the tree and passes it through bind, so every field of a returned
 * binding is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogActivityBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout root;

  @NonNull2
  public final Button cancel;

  @NonNull2
  public final Button confirm;

  @NonNull2
  public final Button delete;

  @NonNull2
  public final AWTextView text;

  public DialogActivityBinding(@NonNull2 LinearLayout rootView, @NonNull2 Button cancel,
      @NonNull2 Button confirm, @NonNull2 Button delete, @NonNull2 AWTextView text) {
    this.root = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.delete = delete;
    this.text = text;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull2
  public static DialogActivityBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static DialogActivityBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the view is attached with addView
    // after inflation.
    View root = inflater.inflate(R.layout.dialog_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static DialogActivityBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // The text view's id comes from a different R class than the buttons' ids, so the layout
      // must use that resource's id for this lookup to match.
      id = com.ws1.wha.R.id.text;
      AWTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new DialogActivityBinding((LinearLayout) rootView, cancel, confirm, delete, text);
    }
    // Reached only through a break, when id holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

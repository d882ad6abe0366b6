/*
 * Binds the selection bar layout, a FrameLayout root with a close ImageButton and a count text
 * view, to typed fields. The inflate overloads inflate the layout and pass its root to bind. bind
 * finds both children in order and throws a NullPointerException naming the first id that is
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import annotation.NonNull;
import annotation.Nullable;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectionBarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton selectionClose;

  @NonNull
  public final AWTextView selectionCountText;

  public SelectionBarBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton selectionClose, @NonNull AWTextView selectionCountText) {
    this.rootView = rootView;
    this.selectionClose = selectionClose;
    this.selectionCountText = selectionCountText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the bar's own root. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.selection_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectionBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before the count text, so if both are missing the message names selection_close.
      id = R.id.selection_close;
      ImageButton selectionClose = ViewBindings.findChildViewById(rootView, id);
      if (selectionClose == null) {
        break missingId;
      }

      id = R.id.selection_count_text;
      AWTextView selectionCountText = ViewBindings.findChildViewById(rootView, id);
      if (selectionCountText == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new SelectionBarBinding((FrameLayout) rootView, selectionClose, selectionCountText);
    }
    // id still holds the id set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

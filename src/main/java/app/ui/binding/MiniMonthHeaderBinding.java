/*
 * Gives typed access to the mini_month_header layout: a LinearLayout root with one AWTextView
 * found by the id wk_label. inflate builds the tree and hands it to bind, which returns the
 * binding or throws naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class MiniMonthHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AWTextView wkLabel;

  public MiniMonthHeaderBinding(@NonNull LinearLayout rootView, @NonNull AWTextView wkLabel) {
    this.root = rootView;
    this.wkLabel = wkLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MiniMonthHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniMonthHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mini_month_header, parent, false);
    // Attaching by hand after inflating with false keeps the returned view as the layout root.
    // This step needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniMonthHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup stores its id and breaks out of this block. Only then do the lines after the
    // block run, building the error message from the id's resource name.
    missingId: {
      AWTextView wkLabel = ViewBindings.findChildViewById(rootView, R.id.wk_label);
      if (wkLabel == null) {
        id = R.id.wk_label;
        break missingId;
      }
      // The cast assumes the layout root is a LinearLayout; another root type throws
      // ClassCastException.
      return new MiniMonthHeaderBinding((LinearLayout) rootView, wkLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

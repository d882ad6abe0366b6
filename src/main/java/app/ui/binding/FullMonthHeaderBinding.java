/*
 * Binds the month header layout, whose LinearLayout root contains one text view found by the id
 * wk_label. inflate loads the layout, optionally attaches it, and hands the root to bind, which
 * throws naming wk_label if that view is absent.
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

public final class FullMonthHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AWTextView wkLabel;

  public FullMonthHeaderBinding(@NonNull LinearLayout rootView, @NonNull AWTextView wkLabel) {
    this.rootView = rootView;
    this.wkLabel = wkLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullMonthHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullMonthHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps parent only for layout params. attachToParent true
    // then requires a non-null parent for the explicit add.
    View root = inflater.inflate(R.layout.full_month_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullMonthHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.wk_label;
      AWTextView wkLabel = ViewBindings.findChildViewById(rootView, id);
      if (wkLabel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different root type throws ClassCastException once
      // the label has been found.
      return new FullMonthHeaderBinding((LinearLayout) rootView, wkLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Provides view binding for the simple-text layout: a LinearLayout root, a divider view and a
 * title TextView. inflate never attaches during inflation; it adds the root to the parent only
 * when attachToParent is true, then calls bind. bind requires both children and reports the first
 * one missing by resource name.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.pelmetra.core.ResourceIds;

import annotation2.NonNull2;
import annotation2.Nullable;

public final class SimpleTextBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final View divider;

  @NonNull2
  public final TextView titleText;

  public SimpleTextBinding(@NonNull2 LinearLayout rootView, @NonNull2 View divider,
      @NonNull2 TextView titleText) {
    this.rootView = rootView;
    this.divider = divider;
    this.titleText = titleText;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static SimpleTextBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static SimpleTextBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; a null parent with attachToParent true fails
    // when addView is called.
    View root = inflater.inflate(ResourceIds.Layout2.simpleText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static SimpleTextBinding bind(@NonNull2 View rootView) {
    // A missing child view breaks out to the shared error below.
    int id;
    // The divider is checked before the title, so when both are absent the error names the
    // divider.
    missingId: {
      id = ResourceIds.Id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.Id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in is not a LinearLayout.
      return new SimpleTextBinding((LinearLayout) rootView, divider, titleText);
    }
    // Holds whichever id was assigned last before the break, which names the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

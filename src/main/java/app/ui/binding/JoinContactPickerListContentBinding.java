/*
 * Binds the join-contact picker list layout, a LinearLayout root holding a blurb text view and a
 * PinnedHeaderListView, to typed fields. The inflate overloads inflate the layout and pass its
 * root to bind. bind looks up both children and throws a NullPointerException naming the first one
 * that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation.NonNull;
import annotation.Nullable;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.contacts.list.PinnedHeaderListView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class JoinContactPickerListContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AWTextView joinContactBlurb;

  @NonNull
  public final PinnedHeaderListView list;

  public JoinContactPickerListContentBinding(@NonNull LinearLayout rootView,
      @NonNull AWTextView joinContactBlurb, @NonNull PinnedHeaderListView list) {
    this.rootView = rootView;
    this.joinContactBlurb = joinContactBlurb;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinContactPickerListContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoinContactPickerListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so that bind gets the layout root rather than parent.
    // With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.join_contact_picker_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoinContactPickerListContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.join_contact_blurb;
      AWTextView joinContactBlurb = ViewBindings.findChildViewById(rootView, id);
      if (joinContactBlurb == null) {
        break missingId;
      }

      // The list uses the platform id android.R.id.list rather than one from the app's R class, so
      // the layout must declare it under that id.
      id = android.R.id.list;
      PinnedHeaderListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new JoinContactPickerListContentBinding((LinearLayout) rootView, joinContactBlurb,
          list);
    }
    // Reached only after a break, when id holds the id of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

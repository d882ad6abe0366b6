/*
 * Holds typed references to the views of the bulk-edit bottom sheet layout: a title and three
 * selection text views under a LinearLayout root. The inflate overloads inflate that layout,
 * optionally attach it, and pass the root to bind, which resolves every child by ID and constructs
 * the binding. Code that already has the inflated view can call bind directly. All references are
 * final, so one instance describes one view tree.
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

public final class BulkEditBottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AWTextView selectAll;

  @NonNull
  public final AWTextView selectAllFromSender;

  @NonNull
  public final AWTextView selectNone;

  @NonNull
  public final AWTextView title;

  public BulkEditBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull AWTextView selectAll,
      @NonNull AWTextView selectAllFromSender, @NonNull AWTextView selectNone,
      @NonNull AWTextView title) {
    this.rootView = rootView;
    this.selectAll = selectAll;
    this.selectAllFromSender = selectAllFromSender;
    this.selectNone = selectNone;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulkEditBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BulkEditBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the inflater returns the layout root that bind needs, and
    // attaching happens separately below. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.bulk_edit_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulkEditBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.select_all;
      AWTextView selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.select_all_from_sender;
      AWTextView selectAllFromSender = ViewBindings.findChildViewById(rootView, id);
      if (selectAllFromSender == null) {
        break missingId;
      }

      id = R.id.select_none;
      AWTextView selectNone = ViewBindings.findChildViewById(rootView, id);
      if (selectNone == null) {
        break missingId;
      }

      id = com.ws1.wha.R.id.title;
      AWTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // fails here with ClassCastException.
      return new BulkEditBottomSheetBinding((LinearLayout) rootView, selectAll,
          selectAllFromSender, selectNone, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

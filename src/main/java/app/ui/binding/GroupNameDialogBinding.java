/*
 * Gives typed access to the group_name_dialog layout, a FrameLayout root that holds one
 * SecureEditText. inflate builds the tree and passes it to bind, which finds the text field by id
 * or throws naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;

public final class GroupNameDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final SecureEditText groupLabel;

  public GroupNameDialogBinding(@NonNull FrameLayout rootView,
      @NonNull SecureEditText groupLabel) {
    this.root = rootView;
    this.groupLabel = groupLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static GroupNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root rather than the parent. The manual addView below
    // then attaches it, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.group_name_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupNameDialogBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup stores its id and breaks out of this block, and only then do the lines after
    // the block run.
    missingId: {
      SecureEditText groupLabel = ViewBindings.findChildViewById(rootView, R.id.group_label);
      if (groupLabel == null) {
        id = R.id.group_label;
        break missingId;
      }
      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException.
      return new GroupNameDialogBinding((FrameLayout) rootView, groupLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

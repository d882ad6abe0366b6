/*
 * Binds the expandable list content layout: a FrameLayout root holding an empty-text view, an
 * expandable list under the platform list id, a list container frame and a progress container.
 * inflate creates the view unattached, adds it to the parent only on request, and then calls bind.
 * bind finds the four children in the order internalEmpty, list, listContainer, progressContainer,
 * and throws a NullPointerException naming the first id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class ExpandableListContentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AWTextView internalEmpty;

  @NonNull
  public final ExpandableListView list;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final LinearLayout progressContainer;

  public ExpandableListContentBinding(@NonNull FrameLayout rootView,
      @NonNull AWTextView internalEmpty, @NonNull ExpandableListView list,
      @NonNull FrameLayout listContainer, @NonNull LinearLayout progressContainer) {
    this.root = rootView;
    this.internalEmpty = internalEmpty;
    this.list = list;
    this.listContainer = listContainer;
    this.progressContainer = progressContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ExpandableListContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandableListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.expandable_list_content, parent, false);
    // Passing true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandableListContentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.internalEmpty;
      AWTextView internalEmpty = ViewBindings.findChildViewById(rootView, id);
      if (internalEmpty == null) {
        break missingId;
      }

      // Unlike the other three ids, this one comes from android.R, so a missing list is reported
      // under the android package name.
      id = android.R.id.list;
      ExpandableListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.listContainer;
      FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // Reached only when all four children were found. The root must be a FrameLayout for the
      // cast to succeed.
      return new ExpandableListContentBinding((FrameLayout) rootView, internalEmpty, list,
          listContainer, progressContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

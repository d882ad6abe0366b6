/*
 * Binds the folder list layout: a sticky list, an expandable sticky-header list container and a
 * progress bar under a RelativeLayout root. bind finds the three children by ID and stops at the
 * first missing one with a NullPointerException naming it. inflate builds the layout before
 * delegating to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.pelmetra.ui.stickyheader.StickyHeaderExpandableListView;
import com.lanrilor.pelmetra.ui.stickyheader.StickyListView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FolderListBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout root;

  @NonNull2
  public final StickyHeaderExpandableListView listContainer;

  @NonNull2
  public final ProgressBar listProgress;

  @NonNull2
  public final StickyListView listView;

  /**
   * The parameter order puts listView before listContainer, unlike the field order, so callers
   * must pass the StickyListView as the second argument.
   */
  public FolderListBinding(@NonNull2 RelativeLayout rootView, @NonNull2 StickyListView listView,
      @NonNull2 StickyHeaderExpandableListView listContainer, @NonNull2 ProgressBar listProgress) {
    this.root = rootView;
    this.listContainer = listContainer;
    this.listProgress = listProgress;
    this.listView = listView;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull2
  public static FolderListBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      // The list is located by the platform's android.R.id.list rather than an app ID, so the
      // layout must give that view the framework list ID.
      id = android.R.id.list;
      StickyListView listView = (StickyListView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.listContainer;
      StickyHeaderExpandableListView listContainer = (StickyHeaderExpandableListView) ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.list_progress;
      ProgressBar listProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (listProgress == null) {
        break missingId;
      }

      return new FolderListBinding((RelativeLayout) rootView, listView, listContainer, listProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull2
  public static FolderListBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static FolderListBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind gets the RelativeLayout root. When attachToParent is true the
    // parent must be non-null for addView.
    final View root = inflater.inflate(R.layout.folder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

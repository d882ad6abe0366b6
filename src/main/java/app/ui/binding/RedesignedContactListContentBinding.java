/*
 * Gives typed access to the redesigned_contact_list_content layout, which holds an empty-state
 * view, an empty-text label, a pinned-header list and a progress bar under a LinearLayout root.
 * inflateView builds the tree and passes its root to bindView. bindView looks up the children by
 * id in a fixed order inside a labeled block. The first miss breaks out to a NullPointerException
 * naming that id, so a binding exists only when all four views are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.contacts.list.PinnedHeaderListView;
import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RedesignedContactListContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EmptyStateView emptyStateView;

  @NonNull
  public final AWTextView emptyText;

  /**
   * Found by the platform's android.R.id.list id rather than an app id.
   */
  @NonNull
  public final PinnedHeaderListView listView;

  @NonNull
  public final ProgressBar progressBar;

  public RedesignedContactListContentBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyStateView emptyStateView, @NonNull AWTextView emptyText,
      @NonNull PinnedHeaderListView listView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.emptyStateView = emptyStateView;
    this.emptyText = emptyText;
    this.listView = listView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RedesignedContactListContentBinding inflateView(@NonNull LayoutInflater inflater) {
    // No parent means no layout params and no attachment.
    return inflateView(inflater, null, false);
  }

  @NonNull
  public static RedesignedContactListContentBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root rather than the parent; attaching
    // by hand afterwards keeps that root for bindView.
    View root = inflater.inflate(R.layout.redesigned_contact_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bindView(root);
  }

  @NonNull
  public static RedesignedContactListContentBinding bindView(@NonNull View rootView) {
    // id tracks the lookup in progress, so after a break it identifies the view that was missing.
    int id;
    missingId: {
      // The empty-state view is matched by a layout id whose name differs from the field name,
      // empty_space_container_contacts.
      id = R.id.empty_space_container_contacts;
      EmptyStateView emptyStateView = (EmptyStateView) ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      AWTextView emptyText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // android.R.id.list is a framework id, so this lookup matches the list in the layout that
      // uses that platform id.
      id = android.R.id.list;
      PinnedHeaderListView listView = (PinnedHeaderListView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The progress bar is found under the search_progress id.
      id = R.id.search_progress;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast to LinearLayout throws a ClassCastException if the layout's root is another
      // type.
      return new RedesignedContactListContentBinding((LinearLayout) rootView, emptyStateView,
          emptyText, listView, progressBar);
    }
    // getResourceName turns the failing numeric id into its resource name for the message, e.g. a
    // missing list reports the framework list id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

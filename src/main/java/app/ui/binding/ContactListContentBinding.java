/*
 * Binds the contact list content layout: a LinearLayout root holding an empty-state view, an empty
 * text view, a pinned-header list and a search progress bar. inflate creates the tree, and bind
 * resolves all four children by ID in a fixed order, returning a binding only when every one is
 * found. The first missing child stops the lookup, and its resource name goes into a
 * NullPointerException.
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

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactListContentBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout root;

  @NonNull2
  public final EmptyStateView emptySpaceContainerContacts;

  @NonNull2
  public final AWTextView emptyView;

  @NonNull2
  public final PinnedHeaderListView list;

  @NonNull2
  public final ProgressBar searchProgress;

  public ContactListContentBinding(@NonNull2 LinearLayout root,
      @NonNull2 EmptyStateView emptySpaceContainerContacts, @NonNull2 AWTextView emptyView,
      @NonNull2 PinnedHeaderListView list, @NonNull2 ProgressBar searchProgress) {
    this.root = root;
    this.emptySpaceContainerContacts = emptySpaceContainerContacts;
    this.emptyView = emptyView;
    this.list = list;
    this.searchProgress = searchProgress;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull2
  public static ContactListContentBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ContactListContentBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ContactListContentBinding bind(@NonNull2 View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the throw below.
    int id;
    missingId: {
      id = R.id.empty_space_container_contacts;
      // findChildViewById is generic, so the cast to EmptyStateView happens at this assignment; a
      // child with this ID but another class fails with a ClassCastException, not with the
      // missing-view message.
      EmptyStateView emptySpaceContainerContacts = ViewBindings.findChildViewById(rootView, id);
      if (emptySpaceContainerContacts == null) {
        break missingId;
      }

      id = R.id.empty_view;
      AWTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The list uses the platform list ID, not an app ID, so the layout must give the list
      // android:id/list; if it is absent, the error message names android:id/list.
      id = android.R.id.list;
      PinnedHeaderListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.search_progress;
      ProgressBar searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      // All four lookups must succeed before this line, and the root must be a LinearLayout or the
      // cast fails.
      return new ContactListContentBinding((LinearLayout) rootView, emptySpaceContainerContacts, emptyView, list, searchProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

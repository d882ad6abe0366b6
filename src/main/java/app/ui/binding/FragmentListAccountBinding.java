/*
 * Binds the account list fragment layout: a FrameLayout root with an empty-state view, a file list
 * container, a RecyclerView and a search header with its container. inflate creates the view tree
 * without attaching it, adds it to the parent only on request, and delegates to bind. bind
 * resolves the five children by id in a fixed order and constructs the binding only when all are
 * found. A missing child stops the lookups at that id and raises a NullPointerException naming it.
 * So a layout change that drops or renames any of these ids fails at bind time, not later when a
 * field is used.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.email.R;

public final class FragmentListAccountBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EmptyStateView emptySpaceContainer;

  @NonNull
  public final LinearLayout fileListContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AWTextView searchHeader;

  @NonNull
  public final LinearLayout searchHeaderContainer;

  public FragmentListAccountBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyStateView emptySpaceContainer, @NonNull LinearLayout fileListContainer,
      @NonNull RecyclerView recyclerView, @NonNull AWTextView searchHeader,
      @NonNull LinearLayout searchHeaderContainer) {
    this.rootView = rootView;
    this.emptySpaceContainer = emptySpaceContainer;
    this.fileListContainer = fileListContainer;
    this.recyclerView = recyclerView;
    this.searchHeader = searchHeader;
    this.searchHeaderContainer = searchHeaderContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers that place the root themselves; the root is bound while still detached from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params; attaching happens separately so the
    // binding is built from the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_list_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListAccountBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      // Each lookup's result is cast implicitly to the declared type, so a view of the wrong class
      // fails with ClassCastException here. If both this view and the RecyclerView are missing,
      // the error names only empty_space_container, because it is checked first.
      id = R.id.empty_space_container;
      EmptyStateView emptySpaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptySpaceContainer == null) {
        break missingId;
      }

      id = R.id.file_list_container;
      LinearLayout fileListContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileListContainer == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_header;
      AWTextView searchHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchHeader == null) {
        break missingId;
      }

      id = R.id.search_header_container;
      LinearLayout searchHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchHeaderContainer == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if the layout's top-level view
      // changes type.
      return new FragmentListAccountBinding((FrameLayout) rootView, emptySpaceContainer,
          fileListContainer, recyclerView, searchHeader, searchHeaderContainer);
    }
    // getResourceName throws Resources.NotFoundException if the id itself is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

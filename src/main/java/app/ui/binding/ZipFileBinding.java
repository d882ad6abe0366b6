/*
 * Binds fragment_zip_file: a ConstraintLayout root with a toolbar ConstraintLayout, back and
 * overflow ImageButtons, a file name TextView, an EmptyStateView and a RecyclerView. inflate
 * creates the tree and passes it to bind, which fetches all six children. It returns the binding
 * only when each child is present and otherwise throws with the name of the first missing ID.
 * Lookups search the whole subtree below the root, so a child nested inside another child is also
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ZipFileBinding implements ViewBinding {
  @n0_2
  public final ConstraintLayout root;

  @n0_2
  public final ImageButton backButton;

  @n0_2
  public final EmptyStateView emptySpaceContainer;

  @n0_2
  public final TextView fileName;

  @n0_2
  public final ImageButton overflow;

  @n0_2
  public final ConstraintLayout toolBar;

  @n0_2
  public final RecyclerView zipFileRecyclerView;

  public ZipFileBinding(@n0_2 ConstraintLayout rootView, @n0_2 ImageButton backButton,
      @n0_2 EmptyStateView emptySpaceContainer, @n0_2 TextView fileName,
      @n0_2 ImageButton overflow, @n0_2 ConstraintLayout toolBar,
      @n0_2 RecyclerView zipFileRecyclerView) {
    this.root = rootView;
    this.backButton = backButton;
    this.emptySpaceContainer = emptySpaceContainer;
    this.fileName = fileName;
    this.overflow = overflow;
    this.toolBar = toolBar;
    this.zipFileRecyclerView = zipFileRecyclerView;
  }

  @Override
  @n0_2
  public ConstraintLayout getRoot() {
    return this.root;
  }

  @n0_2
  public static ZipFileBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ZipFileBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached so bind receives the layout root, then added to the parent by
    // hand only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_zip_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ZipFileBinding bind(@n0_2 View rootView) {
    int id;
    // id is set before each search, so breaking out of this labeled block leaves it naming the
    // first view that could not be found.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.empty_space_container;
      EmptyStateView emptySpaceContainer = (EmptyStateView) ViewBindings.findChildViewById(rootView, id);
      if (emptySpaceContainer == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.overflow;
      ImageButton overflow = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (overflow == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // The toolbar is a child found by lookup and is separate from the root, even though both are
      // ConstraintLayout.
      ConstraintLayout toolBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.zip_file_recycler_view;
      RecyclerView zipFileRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (zipFileRecyclerView == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a ConstraintLayout.
      return new ZipFileBinding((ConstraintLayout) rootView, backButton, emptySpaceContainer, fileName, overflow, toolBar, zipFileRecyclerView);
    }
    // The integer ID is resolved to its package:type/entry name so the exception names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the folder_selection layout to typed references for its filter and create-folder
 * controls, list and buttons, all under a LinearLayout root. The inflate overloads build the tree
 * and hand its root to bind. bind looks up eight children by id, in the same order as the fields,
 * and returns a holder only when all of them are present. Otherwise it throws a
 * NullPointerException naming the first id it could not find. Callers that inflate the tree
 * themselves can skip inflate and call bind directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FolderSelectionBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final ImageButton cancelCreateFolder;

  @NonNull2
  public final ImageButton clearFilterText;

  @NonNull2
  public final RelativeLayout createFolderContainer;

  @NonNull2
  public final SecureEditText createFolderText;

  @NonNull2
  public final SecureEditText filterText;

  @NonNull2
  public final RelativeLayout filterTextContainer;

  @NonNull2
  public final ListView list;

  @NonNull2
  public final ImageButton saveCreateFolder;

  /**
   * Stores all nine views with no null checks; the argument order must match the field order,
   * because several arguments share a type, such as the two SecureEditText and three ImageButton
   * values.
   */
  public FolderSelectionBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 ImageButton cancelCreateFolder, @NonNull2 ImageButton clearFilterText,
      @NonNull2 RelativeLayout createFolderContainer, @NonNull2 SecureEditText createFolderText,
      @NonNull2 SecureEditText filterText, @NonNull2 RelativeLayout filterTextContainer,
      @NonNull2 ListView list, @NonNull2 ImageButton saveCreateFolder) {
    this.rootView = rootView;
    this.cancelCreateFolder = cancelCreateFolder;
    this.clearFilterText = clearFilterText;
    this.createFolderContainer = createFolderContainer;
    this.createFolderText = createFolderText;
    this.filterText = filterText;
    this.filterTextContainer = filterTextContainer;
    this.list = list;
    this.saveCreateFolder = saveCreateFolder;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static FolderSelectionBinding inflate(@NonNull2 LayoutInflater inflater) {
    // A null parent means no LayoutParams are generated for the root; the caller must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static FolderSelectionBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind is given the folder_selection root; with true, the
    // parent would be returned instead.
    View root = inflater.inflate(R.layout.folder_selection, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static FolderSelectionBinding bind(@NonNull2 View rootView) {
    // Every lookup first records its id here, which is what lets the error path name the exact
    // view that was missing.
    int id;
    missingId: {
      id = R.id.cancel_create_folder;
      ImageButton cancelCreateFolder = ViewBindings.findChildViewById(rootView, id);
      if (cancelCreateFolder == null) {
        break missingId;
      }

      id = R.id.clear_filter_text;
      ImageButton clearFilterText = ViewBindings.findChildViewById(rootView, id);
      if (clearFilterText == null) {
        break missingId;
      }

      id = R.id.create_folder_container;
      RelativeLayout createFolderContainer = ViewBindings.findChildViewById(rootView, id);
      if (createFolderContainer == null) {
        break missingId;
      }

      id = R.id.create_folder_text;
      // create_folder_text and filter_text both resolve to SecureEditText, so a swap between them
      // in the layout would not show up as a ClassCastException.
      SecureEditText createFolderText = ViewBindings.findChildViewById(rootView, id);
      if (createFolderText == null) {
        break missingId;
      }

      id = R.id.filter_text;
      SecureEditText filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.filter_text_container;
      RelativeLayout filterTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterTextContainer == null) {
        break missingId;
      }

      // The list uses the framework id android.R.id.list rather than one from the app's R, so the
      // layout must declare that platform id.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.save_create_folder;
      ImageButton saveCreateFolder = ViewBindings.findChildViewById(rootView, id);
      if (saveCreateFolder == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // top view is not a LinearLayout.
      return new FolderSelectionBinding((LinearLayout) rootView, cancelCreateFolder, clearFilterText,
          createFolderContainer, createFolderText, filterText, filterTextContainer, list,
          saveCreateFolder);
    }
    // Example: if the first six children resolve but the android list is missing, id holds
    // android.R.id.list, and the message ends with that platform resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

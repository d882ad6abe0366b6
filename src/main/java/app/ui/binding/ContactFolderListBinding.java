/*
 * Binds a contact folder list panel: an expandable list and a title text inside a LinearLayout
 * root. bind resolves the two views in order, folder list then title, and throws naming the first
 * one it cannot find; inflate builds the layout and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactFolderListBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final ExpandableListView folderList;

  @NonNull2
  public final AWTextView title;

  public ContactFolderListBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 ExpandableListView folderList, @NonNull2 AWTextView title) {
    this.rootView = rootView;
    this.folderList = folderList;
    this.title = title;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static ContactFolderListBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ContactFolderListBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_folder_list, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException;
    // the inflater call above never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ContactFolderListBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      id = R.id.folder_list;
      // Only descendants of the root are searched, so the list cannot be the root view itself.
      ExpandableListView folderList = ViewBindings.findChildViewById(rootView, id);
      if (folderList == null) {
        break missingId;
      }

      // This id comes from com.ws1.wha.R, while the layout and folder list use com.jalvidor.email.R.
      id = com.ws1.wha.R.id.title;
      AWTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ContactFolderListBinding((LinearLayout) rootView, folderList, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

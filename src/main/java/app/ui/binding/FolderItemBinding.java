/*
 * Binds a folder list row whose root is a custom FolderItemView holding a checkbox, a folder icon
 * image and two text views, name and unread. inflate builds the row and passes it to bind, which
 * looks the four children up in order and throws naming the first one missing. Ids come from two R
 * classes, the imported one and a fully qualified one, and each lookup must use the class that
 * defines that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.unified.ui.FolderItemView;
import com.ws1.wha.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FolderItemBinding implements ViewBinding {
  @NonNull2
  public final FolderItemView root;

  @NonNull2
  public final CheckBox checkbox;

  @NonNull2
  public final ImageView folderIcon;

  @NonNull2
  public final AWTextView name;

  @NonNull2
  public final AWTextView unread;

  public FolderItemBinding(@NonNull2 FolderItemView root, @NonNull2 CheckBox checkbox,
      @NonNull2 ImageView folderIcon, @NonNull2 AWTextView name, @NonNull2 AWTextView unread) {
    this.root = root;
    this.checkbox = checkbox;
    this.folderIcon = folderIcon;
    this.name = name;
    this.unread = unread;
  }

  @Override
  @NonNull2
  public FolderItemView getRoot() {
    return root;
  }

  @NonNull2
  public static FolderItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Inflates detached with no parent; the caller attaches the row itself.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static FolderItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable2 ViewGroup parent, boolean attachToParent) {
    // The layout and most ids come from com.jalvidor.email.R, while the imported R is com.ws1.wha.R.
    View root = inflater.inflate(com.jalvidor.email.R.layout.folder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static FolderItemBinding bind(@NonNull2 View rootView) {
    // Each missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The checkbox id is the only one taken from the imported R; the three lookups below use the
      // fully qualified R.
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.folder_icon;
      ImageView folderIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderIcon == null) {
        break missingId;
      }

      // name is checked after folder_icon, so when both are missing the error names folder_icon.
      id = com.jalvidor.email.R.id.name;
      AWTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.unread;
      AWTextView unread = ViewBindings.findChildViewById(rootView, id);
      if (unread == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FolderItemView; any other root type fails here with
      // ClassCastException.
      return new FolderItemBinding((FolderItemView) rootView, checkbox, folderIcon, name, unread);
    }
    // id holds whichever R class's id failed last, and its name is resolved through rootView's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the folder header layout, which is a single AWTextView serving as its own root, so no
 * child lookups are needed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FolderHeaderBinding implements ViewBinding {
  /**
   * The root is the only view, and getRoot returns it already typed as AWTextView.
   */
  @NonNull2
  public final AWTextView root;

  public FolderHeaderBinding(@NonNull2 AWTextView root) {
    this.root = root;
  }

  @Override
  @NonNull2
  public AWTextView getRoot() {
    return root;
  }

  @NonNull2
  public static FolderHeaderBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static FolderHeaderBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.folder_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static FolderHeaderBinding bind(@NonNull2 View rootView) {
    // This is the only check bind makes; without it, a null would pass the cast and the binding
    // would hold a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FolderHeaderBinding((AWTextView) rootView);
  }
}

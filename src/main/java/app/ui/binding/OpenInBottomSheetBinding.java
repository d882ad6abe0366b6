/*
 * Binds the open-in bottom sheet layout: a header and two text views for the no-app case under a
 * LinearLayout root. inflate creates the tree and passes its root to bind. bind looks each child
 * up by id and throws a NullPointerException naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OpenInBottomSheetBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AWTextView noAppAvailable;

  @NonNull2
  public final AWTextView noAppLink;

  /**
   * Holds the same object as rootView, because bind assigns the root itself here instead of
   * looking up a child.
   */
  @NonNull2
  public final LinearLayout openBottomSheet;

  @NonNull2
  public final AWTextView openInHeader;

  public OpenInBottomSheetBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 AWTextView noAppAvailable, @NonNull2 AWTextView noAppLink,
      @NonNull2 LinearLayout openBottomSheet, @NonNull2 AWTextView openInHeader) {
    this.rootView = rootView;
    this.noAppAvailable = noAppAvailable;
    this.noAppLink = noAppLink;
    this.openBottomSheet = openBottomSheet;
    this.openInHeader = openInHeader;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static OpenInBottomSheetBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static OpenInBottomSheetBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; the addView below runs only when attachToParent is
    // true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.open_in_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static OpenInBottomSheetBinding bind(@NonNull2 View rootView) {
    int id;
    // Lookup order is no_app_available, no_app_link, open_in_header, so a layout missing both
    // no-app views reports only no_app_available.
    missingId: {
      AWTextView noAppAvailable = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.no_app_available);
      if (noAppAvailable == null) {
        id = R.id.no_app_available;
        break missingId;
      }
      AWTextView noAppLink = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.no_app_link);
      if (noAppLink == null) {
        id = R.id.no_app_link;
        break missingId;
      }
      // Needs no null check because the root is always present; a root that is not a LinearLayout
      // fails here with ClassCastException.
      LinearLayout openBottomSheet = (LinearLayout) rootView;
      AWTextView openInHeader = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.open_in_header);
      if (openInHeader == null) {
        id = R.id.open_in_header;
        break missingId;
      }
      return new OpenInBottomSheetBinding((LinearLayout) rootView, noAppAvailable, noAppLink, openBottomSheet, openInHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

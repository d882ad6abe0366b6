/*
 * Wraps the header layout: a custom header root holding an icon, an icon frame, and summary and
 * title text. It uses the same ids as the switch header, minus the switch. inflate builds the tree
 * detached unless asked to attach. bind checks icon, frame, summary and title in that order and
 * passes the first absent id, by name, to Preconditions2.fail.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import app.R;
import com.lanrilor.login.ui.settings.views.SdkHeaderImageView;
import com.lanrilor.login.ui.settings.views.SdkHeaderView;
import com.lanrilor.ui.widget.AWTextView;
import app.util2.Preconditions2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the header layout.
 */
public final class SdkHeaderBinding implements ViewBinding {
  @NonNull2
  public final SdkHeaderView rootView;

  /**
   * Looked up by the platform id android.R.id.icon, as are summary and title; only the frame uses
   * an app id.
   */
  @NonNull2
  public final SdkHeaderImageView icon;

  @NonNull2
  public final LinearLayout iconFrame;

  @NonNull2
  public final AWTextView summary;

  @NonNull2
  public final AWTextView title;

  public SdkHeaderBinding(@NonNull2 SdkHeaderView rootView,
                          @NonNull2 SdkHeaderImageView icon,
                          @NonNull2 LinearLayout iconFrame,
                          @NonNull2 AWTextView summary,
                          @NonNull2 AWTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconFrame = iconFrame;
    this.summary = summary;
    this.title = title;
  }

  @NonNull2
  @Override
  public SdkHeaderView getRoot() {
    return rootView;
  }

  @NonNull2
  public static SdkHeaderBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static SdkHeaderBinding inflate(@NonNull2 LayoutInflater inflater,
                                         @Nullable ViewGroup parent,
                                         boolean attachToParent) {
    // The parent only feeds layout params. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.sdk_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static SdkHeaderBinding bind(@NonNull2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With the icon present but the frame and title absent, the break happens at icon_frame, so id
    // names the frame.
    missingId: {
      id = android.R.id.icon;
      SdkHeaderImageView icon = (SdkHeaderImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_frame;
      LinearLayout iconFrame = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconFrame == null) {
        break missingId;
      }

      id = android.R.id.summary;
      AWTextView summary = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      AWTextView title = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to the custom header view rather than searched for, because the child
      // search starts below the root.
      return new SdkHeaderBinding((SdkHeaderView) rootView, icon, iconFrame, summary, title);
    }
    // Platform ids resolve to names in the android package, and app ids to the app's own package.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

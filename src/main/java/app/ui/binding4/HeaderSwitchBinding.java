/*
 * Wraps the header-with-switch layout: a custom header root holding a switch, an icon, an icon
 * frame, and summary and title text. Inflation builds the tree, and bind resolves each child by id
 * in the order switch, icon, frame, summary, title, stopping at the first absent one. Three of the
 * ids are the platform's android.R.id.icon, summary and title, mixed with ids from the app's own R
 * class, so the layout must use both namespaces to match. The resolved views go to the constructor
 * and stay fixed.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import annotation2.NonNull2;
import annotation2.Nullable;
import app.R;
import com.lanrilor.login.ui.settings.views.SdkHeaderImageView;
import com.lanrilor.login.ui.settings.views.SdkHeaderSwitchView;
import com.lanrilor.ui.widget.AWTextView;
import app.util2.Preconditions2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the header-with-switch layout.
 */
public final class HeaderSwitchBinding implements ViewBinding {
  @NonNull2
  public final SdkHeaderSwitchView rootView;

  @NonNull2
  public final SwitchCompat headerSwitch;

  /**
   * Found through the platform id android.R.id.icon, not an app id.
   */
  @NonNull2
  public final SdkHeaderImageView icon;

  @NonNull2
  public final LinearLayout iconFrame;

  @NonNull2
  public final AWTextView summary;

  @NonNull2
  public final AWTextView title;

  public HeaderSwitchBinding(@NonNull2 SdkHeaderSwitchView rootView,
                             @NonNull2 SwitchCompat headerSwitch,
                             @NonNull2 SdkHeaderImageView icon,
                             @NonNull2 LinearLayout iconFrame,
                             @NonNull2 AWTextView summary,
                             @NonNull2 AWTextView title) {
    this.rootView = rootView;
    this.headerSwitch = headerSwitch;
    this.icon = icon;
    this.iconFrame = iconFrame;
    this.summary = summary;
    this.title = title;
  }

  @NonNull2
  @Override
  public SdkHeaderSwitchView getRoot() {
    return rootView;
  }

  @NonNull2
  public static HeaderSwitchBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static HeaderSwitchBinding inflate(@NonNull2 LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
    // Inflated detached, with the parent used only for layout params. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.header_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static HeaderSwitchBinding bind(@NonNull2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id tracks the current lookup so the failure message names the view that broke the chain. For
    // example, a layout lacking both summary and title reports summary.
    missingId: {
      id = R.id.header_switch;
      SwitchCompat headerSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (headerSwitch == null) {
        break missingId;
      }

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

      // For a platform id, getResourceName below gives a name in the android package, such as
      // android:id/title, which tells it apart from the app's ids.
      id = android.R.id.title;
      AWTextView title = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to the custom header switch view type. A different root type throws
      // ClassCastException instead of reaching the missing-id report.
      return new HeaderSwitchBinding((SdkHeaderSwitchView) rootView, headerSwitch, icon, iconFrame, summary, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

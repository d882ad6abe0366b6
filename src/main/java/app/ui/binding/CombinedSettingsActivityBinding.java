/*
 * Holder for the combined settings screen, whose layout has more than one variant. Every variant
 * must have the toolbar and fragment pane, while the header divider, header pane and navbar
 * container are looked up without a check. bind throws for an absent required view but stores null
 * for an absent optional one, so callers must null-check those three fields before use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for combined_settings_activity.xml.
 */
public final class CombinedSettingsActivityBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout root;

  @NonNull2
  public final Toolbar combinedSettingsToolbar;

  @NonNull2
  public final FrameLayout fragmentPane;

  /**
   * Null when the inflated layout has no header_divider; the same holds for headerPane and
   * navbarContainer below.
   */
  @Nullable2
  public final View headerDivider;

  @Nullable2
  public final FrameLayout headerPane;

  /**
   * This is not a separate view: bind assigns the root LinearLayout here, so linearLayout and root
   * are the same object.
   */
  @NonNull2
  public final LinearLayout linearLayout;

  @Nullable2
  public final FrameLayout navbarContainer;

  public CombinedSettingsActivityBinding(@NonNull2 LinearLayout rootParam,
      @NonNull2 Toolbar combinedSettingsToolbarParam, @NonNull2 FrameLayout fragmentPaneParam,
      @Nullable2 View headerDividerParam, @Nullable2 FrameLayout headerPaneParam,
      @NonNull2 LinearLayout linearLayoutParam, @Nullable2 FrameLayout navbarContainerParam) {
    root = rootParam;
    combinedSettingsToolbar = combinedSettingsToolbarParam;
    fragmentPane = fragmentPaneParam;
    headerDivider = headerDividerParam;
    headerPane = headerPaneParam;
    linearLayout = linearLayoutParam;
    navbarContainer = navbarContainerParam;
  }

  @Override
  @NonNull2 public LinearLayout getRoot() {
    return root;
  }

  @NonNull2
  public static CombinedSettingsActivityBinding bind(@NonNull2 View rootView) {
    Toolbar combined_settings_toolbarParam;
    FrameLayout fragment_paneParam;
    View header_dividerParam;
    FrameLayout header_paneParam;
    LinearLayout linearLayoutParam;
    FrameLayout navbar_containerParam;

    int i = R.id.combined_settings_toolbar;
    combined_settings_toolbarParam = (Toolbar) ViewBindings.findChildViewById(rootView, i);
    if (combined_settings_toolbarParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.fragment_pane;
    fragment_paneParam = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
    if (fragment_paneParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    // The following views exist only in some layout variants.
    i = R.id.header_divider;
    // No null check follows, so an absent view leaves null in the field instead of throwing. The
    // cast on header_pane below likewise passes null through.
    header_dividerParam = ViewBindings.findChildViewById(rootView, i);

    i = R.id.header_pane;
    header_paneParam = (FrameLayout) ViewBindings.findChildViewById(rootView, i);

    // The cast is done before navbar_container is looked up because the root also supplies
    // linearLayoutParam. A root that is not a LinearLayout throws ClassCastException here.
    LinearLayout rootParam = (LinearLayout) rootView;
    linearLayoutParam = rootParam;

    i = R.id.navbar_container;
    navbar_containerParam = (FrameLayout) ViewBindings.findChildViewById(rootView, i);

    // The three optional values may be null here; the constructor stores them as given.
    return new CombinedSettingsActivityBinding(rootParam, combined_settings_toolbarParam, fragment_paneParam, header_dividerParam, header_paneParam, linearLayoutParam, navbar_containerParam);
  }

  @NonNull2
  public static CombinedSettingsActivityBinding inflate(
      @NonNull2 LayoutInflater inflaterParam) {
    return inflateWithParent(inflaterParam, null, false);
  }

  @NonNull2
  public static CombinedSettingsActivityBinding inflateWithParent(
      @NonNull2 LayoutInflater inflaterParam, @Nullable2 ViewGroup parentParam,
      boolean attachToParentParam) {
    View rootParam2 = inflaterParam.inflate(R.layout.combined_settings_activity,
        parentParam, false);
    if (attachToParentParam) {
        parentParam.addView(rootParam2);
    }
    return bind(rootParam2);
  }
}

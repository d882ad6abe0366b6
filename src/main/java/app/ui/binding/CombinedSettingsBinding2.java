/*
 * Binds the combined settings screen: a ScrollView root wrapping an included content layout that
 * gets its own CombinedSettingsBinding. bind first finds the included view by id, throwing with
 * its resource name when absent. It then delegates to CombinedSettingsBinding.bind for that
 * subtree and stores the nested binding beside the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import annotation2.NonNull;
import annotation2.Nullable;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CombinedSettingsBinding2 implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final CombinedSettingsBinding contentLayout;

  /**
   * Same object as rootView: bind casts the layout root to ScrollView and stores it in both
   * fields.
   */
  @NonNull
  public final ScrollView scrollView;

  public CombinedSettingsBinding2(@NonNull ScrollView rootView,
      @NonNull CombinedSettingsBinding combinedSettingsContentLayout,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.contentLayout = combinedSettingsContentLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CombinedSettingsBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CombinedSettingsBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.combined_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CombinedSettingsBinding2 bind(@NonNull View rootView) {
    View contentLayout = ViewBindings.findChildViewById(rootView, R.id.combined_settings_content_layout);
    if (contentLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.combined_settings_content_layout);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The nested binding is built only after the included root was found, so
    // CombinedSettingsBinding.bind never receives null from here.
    CombinedSettingsBinding contentLayoutBinding = CombinedSettingsBinding.bind(contentLayout);
    // No child lookup for the scroll view; the layout root itself plays that role, and a
    // non-ScrollView root throws ClassCastException.
    ScrollView scrollView = (ScrollView) rootView;
    return new CombinedSettingsBinding2((ScrollView) rootView, contentLayoutBinding, scrollView);
  }
}

/*
 * Binds the helpdesk layout, whose CoordinatorLayout root contains a title TextView, a
 * LinearLayout bottom sheet, a RecyclerView of support settings and an AWPreferenceProgressButton.
 * Inflation goes through bind, which resolves the four children in that order and hands them to
 * the constructor. The first missing child stops the lookup and is reported by resource name
 * through Preconditions2.fail.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanrilor.simplifiedenrollment.views.AWPreferenceProgressButton;
import com.jalvidor.email.R;
import app.util2.Preconditions2;

public final class HelpdeskBinding implements ViewBinding {
  @NonNull2
  public final CoordinatorLayout rootView;

  @NonNull2
  public final LinearLayout bottomSheetLayout;

  @NonNull2
  public final TextView helpdeskTitle;

  @NonNull2
  public final RecyclerView supportSettingsList;

  @NonNull2
  public final AWPreferenceProgressButton uploadLogsButton;

  /**
   * The constructor takes helpdeskTitle before rootLayoutBottomsheet, unlike the field order
   * above. Callers must follow the parameter order, as bind does.
   */
  public HelpdeskBinding(@NonNull2 CoordinatorLayout rootView, @NonNull2 TextView helpdeskTitle,
      @NonNull2 LinearLayout rootLayoutBottomsheet, @NonNull2 RecyclerView supportSettingsList,
      @NonNull2 AWPreferenceProgressButton uploadLogsBtn) {
    this.rootView = rootView;
    this.bottomSheetLayout = rootLayoutBottomsheet;
    this.helpdeskTitle = helpdeskTitle;
    this.supportSettingsList = supportSettingsList;
    this.uploadLogsButton = uploadLogsBtn;
  }

  @Override
  @NonNull2
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static HelpdeskBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static HelpdeskBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout2.helpdesk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static HelpdeskBinding bind(@NonNull2 View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // Each step overwrites id before its lookup, so after a break id names the first missing view.
    // For example, if the title and bottom sheet exist but the list does not, id is
    // R.id6.support_settings_list.
    missingId: {
      id = R.id6.helpdesk_title;
      TextView helpdeskTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (helpdeskTitle == null) {
        break missingId;
      }

      id = R.id6.root_layout_bottomsheet;
      LinearLayout rootLayoutBottomsheet = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootLayoutBottomsheet == null) {
        break missingId;
      }

      id = R.id6.support_settings_list;
      RecyclerView supportSettingsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (supportSettingsList == null) {
        break missingId;
      }

      // The button lookup comes last, so it is checked only after the title, bottom sheet and list
      // were all found.
      id = R.id6.upload_logs_btn;
      AWPreferenceProgressButton uploadLogsBtn =
          (AWPreferenceProgressButton) ViewBindings.findChildViewById(rootView, id);
      if (uploadLogsBtn == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root; any other root type throws ClassCastException
      // once all four children are found.
      return new HelpdeskBinding((CoordinatorLayout) rootView, helpdeskTitle,
          rootLayoutBottomsheet, supportSettingsList, uploadLogsBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

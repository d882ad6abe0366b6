/*
 * Wraps the account settings layout so callers reach its list, button row, two progress buttons
 * and title section through typed final fields instead of repeated lookups. Either inflate
 * overload builds the view tree and passes its root to bind. bind looks up each required child by
 * id in a fixed order, casts it, and feeds the results to the constructor. The first child that is
 * not found stops the lookup, and its resource name is passed to Preconditions2.fail. The fields
 * are set once in the constructor and never change.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import annotation2.NonNull2;
import annotation2.Nullable;
import app.R;
import com.lanrilor.simplifiedenrollment.views.AWPreferenceProgressButton;
import app.util2.Preconditions2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the account settings layout.
 */
public final class AccountSettingsBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout rootView;

  @NonNull2
  public final RecyclerView accountSettingsList;

  @NonNull2
  public final LinearLayout actionButtonsLayout;

  @NonNull2
  public final AWPreferenceProgressButton checkUpdatesBtn;

  /**
   * Holds a nested binding for the included title view, not the raw view, so its own children are
   * already resolved.
   */
  @NonNull2
  public final TitleSummaryItemBinding fragmentTitle;

  @NonNull2
  public final AWPreferenceProgressButton removeAccountBtn;

  /**
   * Stores the views as given with no checks; bind is the path that confirms each one was found.
   */
  public AccountSettingsBinding(@NonNull2 RelativeLayout rootView,
                                @NonNull2 RecyclerView accountSettingsList,
                                @NonNull2 LinearLayout actionButtonsLayout,
                                @NonNull2 AWPreferenceProgressButton checkUpdatesBtn,
                                @NonNull2 TitleSummaryItemBinding fragmentTitle,
                                @NonNull2 AWPreferenceProgressButton removeAccountBtn) {
    this.rootView = rootView;
    this.accountSettingsList = accountSettingsList;
    this.actionButtonsLayout = actionButtonsLayout;
    this.checkUpdatesBtn = checkUpdatesBtn;
    this.fragmentTitle = fragmentTitle;
    this.removeAccountBtn = removeAccountBtn;
  }

  @NonNull2
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull2
  public static AccountSettingsBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static AccountSettingsBinding inflate(@NonNull2 LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Passing
    // false keeps the inflater from attaching it and leaves that choice to the flag below, which
    // needs a non-null parent when true.
    View root = inflater.inflate(R.layout.account_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static AccountSettingsBinding bind(@NonNull2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup writes its id into id before searching, so on a break id names the view that
    // failed. For example, if both the update and remove buttons are absent, the message names
    // check_updates_btn because it is checked first.
    missingId: {
      id = R.id.account_settings_list;
      RecyclerView accountSettingsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (accountSettingsList == null) {
        break missingId;
      }

      id = R.id.action_buttons_layout;
      LinearLayout actionButtonsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsLayout == null) {
        break missingId;
      }

      id = R.id.check_updates_btn;
      AWPreferenceProgressButton checkUpdatesBtn =
          (AWPreferenceProgressButton) ViewBindings.findChildViewById(rootView, id);
      if (checkUpdatesBtn == null) {
        break missingId;
      }

      id = R.id.fragment_title;
      // Kept as a plain View because only its presence is checked here; the typed wrapper comes
      // from TitleSummaryItemBinding.bind below.
      View fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }
      TitleSummaryItemBinding fragmentTitleBinding = TitleSummaryItemBinding.bind(fragmentTitle);

      id = R.id.remove_account_btn;
      AWPreferenceProgressButton removeAccountBtn =
          (AWPreferenceProgressButton) ViewBindings.findChildViewById(rootView, id);
      if (removeAccountBtn == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only below the
      // root. A root of another type fails here with ClassCastException rather than with a
      // missing-id message.
      return new AccountSettingsBinding((RelativeLayout) rootView, accountSettingsList, actionButtonsLayout,
          checkUpdatesBtn, fragmentTitleBinding, removeAccountBtn);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    // Completes the method for the compiler after the failure report.
    return null;
  }
}

/*
 * Binds the combined settings screen: a LinearLayout root holding nine category views, eight typed
 * SdkHeaderCategoryView and one TitlelessSdkHeaderCategoryView for the health check group. inflate
 * builds the layout without attaching, optionally adds it to parent, and passes it to bind. bind
 * looks up every group by id in a fixed order and casts each to its declared type. It throws
 * NullPointerException naming the first id that is absent, and only when all nine are found does
 * it construct the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.login.ui.settings.views.SdkHeaderCategoryView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.TitlelessSdkHeaderCategoryView;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CombinedSettingsBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  /**
   * All fields are final and set once by the constructor; bind is how they get filled from an
   * inflated tree.
   */
  @n0_2
  public final SdkHeaderCategoryView accountsGroup;

  @n0_2
  public final SdkHeaderCategoryView calendarGroup;

  @n0_2
  public final SdkHeaderCategoryView contactsGroup;

  @n0_2
  public final SdkHeaderCategoryView easUpgradeGroup;

  @n0_2
  public final SdkHeaderCategoryView feedbackGroup;

  @n0_2
  public final SdkHeaderCategoryView filesGroup;

  /**
   * This is the one group of a different type: bind casts the health_check_group view to
   * TitlelessSdkHeaderCategoryView, so a view there that is not of that type throws
   * ClassCastException.
   */
  @n0_2
  public final TitlelessSdkHeaderCategoryView healthCheckGroup;

  @n0_2
  public final SdkHeaderCategoryView mailGroup;

  @n0_2
  public final SdkHeaderCategoryView miscellaneousGroup;

  public CombinedSettingsBinding(@n0_2 LinearLayout rootView,
      @n0_2 SdkHeaderCategoryView accountsGroup, @n0_2 SdkHeaderCategoryView calendarGroup,
      @n0_2 SdkHeaderCategoryView contactsGroup,
      @n0_2 SdkHeaderCategoryView easUpgradeGroup,
      @n0_2 SdkHeaderCategoryView feedbackGroup, @n0_2 SdkHeaderCategoryView filesGroup,
      @n0_2 TitlelessSdkHeaderCategoryView healthCheckGroup,
      @n0_2 SdkHeaderCategoryView mailGroup,
      @n0_2 SdkHeaderCategoryView miscellaneousGroup) {
    this.rootView = rootView;
    this.accountsGroup = accountsGroup;
    this.calendarGroup = calendarGroup;
    this.contactsGroup = contactsGroup;
    this.easUpgradeGroup = easUpgradeGroup;
    this.feedbackGroup = feedbackGroup;
    this.filesGroup = filesGroup;
    this.healthCheckGroup = healthCheckGroup;
    this.mailGroup = mailGroup;
    this.miscellaneousGroup = miscellaneousGroup;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static CombinedSettingsBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static CombinedSettingsBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with false takes layout params from parent and leaves attaching
    // to the explicit addView below. attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.combined_settings_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static CombinedSettingsBinding bind(@n0_2 View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Order matters for the error report. If both accounts_group and mail_group were missing,
      // the message would name accounts_group, because the first failed lookup breaks out at once.
      id = R.id.accounts_group;
      SdkHeaderCategoryView accountsGroup = (SdkHeaderCategoryView) ViewBindings.findChildViewById(rootView, id);
      if (accountsGroup == null) {
        break missingId;
      }

      id = R.id.calendar_group;
      SdkHeaderCategoryView calendarGroup = (SdkHeaderCategoryView) ViewBindings.findChildViewById(rootView, id);
      if (calendarGroup == null) {
        break missingId;
      }

      id = R.id.contacts_group;
      SdkHeaderCategoryView contactsGroup = (SdkHeaderCategoryView) ViewBindings.findChildViewById(rootView, id);
      if (contactsGroup == null) {
        break missingId;
      }

      id = R.id.eas_upgrade_group;
      SdkHeaderCategoryView easUpgradeGroup = (SdkHeaderCategoryView) ViewBindings.findChildViewById(rootView, id);
      if (easUpgradeGroup == null) {
        break missingId;
      }

      id = R.id.feedback_group;
      SdkHeaderCategoryView feedbackGroup = (SdkHeaderCategoryView) ViewBindings.findChildViewById(rootView, id);
      if (feedbackGroup == null) {
        break missingId;
      }

      id = R.id.files_group;
      SdkHeaderCategoryView filesGroup = (SdkHeaderCategoryView) ViewBindings.findChildViewById(rootView, id);
      if (filesGroup == null) {
        break missingId;
      }

      id = R.id.health_check_group;
      TitlelessSdkHeaderCategoryView healthCheckGroup = (TitlelessSdkHeaderCategoryView) ViewBindings.findChildViewById(rootView, id);
      if (healthCheckGroup == null) {
        break missingId;
      }

      id = R.id.mail_group;
      SdkHeaderCategoryView mailGroup = (SdkHeaderCategoryView) ViewBindings.findChildViewById(rootView, id);
      if (mailGroup == null) {
        break missingId;
      }

      id = R.id.miscellaneous_group;
      SdkHeaderCategoryView miscellaneousGroup = (SdkHeaderCategoryView) ViewBindings.findChildViewById(rootView, id);
      if (miscellaneousGroup == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each group field of the new binding is
      // non-null.
      return new CombinedSettingsBinding((LinearLayout) rootView, accountsGroup, calendarGroup,
          contactsGroup, easUpgradeGroup, feedbackGroup, filesGroup, healthCheckGroup, mailGroup,
          miscellaneousGroup);
    }
    // Reached only by a break. id still holds the failing lookup, and getResourceName yields a
    // name of the form package:id/calendar_group for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wires ten views of a combined settings screen into CombinedSettingsFragment: a scroll container
 * and nine category groups. The constructor resolves each view by resource id, casts it to the
 * field's class and stores it in the fragment. ButterKnife's findRequiredViewAsType throws if the
 * id is absent from the given view tree or the view has a different class. unbind reverses this
 * once: it drops its own target reference, then nulls every field it set. It throws
 * IllegalStateException if called again.
 */
package com.jalvidor.settings.fragments;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrilor.login.ui.settings.views.SdkHeaderCategoryView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.TitlelessSdkHeaderCategoryView;

import e.b.i_2;
import e.b.x0;

public class CombinedSettingsFragment_ViewBinding implements Unbinder {
  private CombinedSettingsFragment target;

  @x0
  public CombinedSettingsFragment_ViewBinding(CombinedSettingsFragment target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    // The health-check group is the only one bound as TitlelessSdkHeaderCategoryView. The other
    // eight groups use SdkHeaderCategoryView, so the layout's view classes must match these.
    target.mHealthCheckSubscreen = Utils.findRequiredViewAsType(source, R.id.health_check_group, "field 'mHealthCheckSubscreen'", TitlelessSdkHeaderCategoryView.class);
    target.mAccountsSubscreen = Utils.findRequiredViewAsType(source, R.id.accounts_group, "field 'mAccountsSubscreen'", SdkHeaderCategoryView.class);
    target.easUpgradeSubscreen = Utils.findRequiredViewAsType(source, R.id.eas_upgrade_group, "field 'easUpgradeSubscreen'", SdkHeaderCategoryView.class);
    target.mFeedbackSubscreen = Utils.findRequiredViewAsType(source, R.id.feedback_group, "field 'mFeedbackSubscreen'", SdkHeaderCategoryView.class);
    target.mMailSubscreen = Utils.findRequiredViewAsType(source, R.id.mail_group, "field 'mMailSubscreen'", SdkHeaderCategoryView.class);
    target.mCalendarSubscreen = Utils.findRequiredViewAsType(source, R.id.calendar_group, "field 'mCalendarSubscreen'", SdkHeaderCategoryView.class);
    target.mFilesSubscreen = Utils.findRequiredViewAsType(source, R.id.files_group, "field 'mFilesSubscreen'", SdkHeaderCategoryView.class);
    target.mContactsSubscreen = Utils.findRequiredViewAsType(source, R.id.contacts_group, "field 'mContactsSubscreen'", SdkHeaderCategoryView.class);
    // The field name and the layout id differ here: mSupportSubscreen is filled from
    // miscellaneous_group.
    target.mSupportSubscreen = Utils.findRequiredViewAsType(source, R.id.miscellaneous_group, "field 'mSupportSubscreen'", SdkHeaderCategoryView.class);
  }

  @Override
  @i_2
  public void unbind() {
    CombinedSettingsFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled, so the fragment holds no views after unbind.
    target.mScrollView = null;
    target.mHealthCheckSubscreen = null;
    target.mAccountsSubscreen = null;
    target.easUpgradeSubscreen = null;
    target.mFeedbackSubscreen = null;
    target.mMailSubscreen = null;
    target.mCalendarSubscreen = null;
    target.mFilesSubscreen = null;
    target.mContactsSubscreen = null;
    target.mSupportSubscreen = null;
  }
}

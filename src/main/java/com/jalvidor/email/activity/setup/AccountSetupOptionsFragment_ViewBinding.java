/*
 * Gives the setup-options fragment its view flipper, check-frequency and sync-window spinners, the
 * three sync checkboxes with their row containers, and a progress message text view, all looked up
 * by required id. unbind sets each field back to null and throws if called again, so the binding
 * is released exactly once.
 */
package com.jalvidor.email.activity.setup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class AccountSetupOptionsFragment_ViewBinding implements Unbinder {
  private AccountSetupOptionsFragment target;

  @UiThread
  public AccountSetupOptionsFragment_ViewBinding(AccountSetupOptionsFragment target, View source) {
    this.target = target;

    // The flipper is cast to ViewFlipper here, so account_flipper must refer to that class or
    // construction throws.
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.account_flipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mCheckFrequencyView = Utils.findRequiredViewAsType(source, R.id.account_check_frequency, "field 'mCheckFrequencyView'", Spinner.class);
    target.mSyncContactsView = Utils.findRequiredViewAsType(source, R.id.account_sync_contacts, "field 'mSyncContactsView'", CheckBox.class);
    target.mSyncCalendarView = Utils.findRequiredViewAsType(source, R.id.account_sync_calendar, "field 'mSyncCalendarView'", CheckBox.class);
    target.mSyncEmailView = Utils.findRequiredViewAsType(source, R.id.account_sync_email, "field 'mSyncEmailView'", CheckBox.class);
    // Rows are bound as ViewGroup or plain View, separate from their checkbox or spinner, so the
    // fragment can address a whole row apart from its control.
    target.mAccountSyncContactsRow = Utils.findRequiredViewAsType(source, R.id.account_sync_contacts_layout, "field 'mAccountSyncContactsRow'", ViewGroup.class);
    target.mAccountSyncCalendarRow = Utils.findRequiredViewAsType(source, R.id.account_sync_calendar_layout, "field 'mAccountSyncCalendarRow'", ViewGroup.class);
    target.mAccountSyncEmailLayout = Utils.findRequiredViewAsType(source, R.id.account_sync_email_layout, "field 'mAccountSyncEmailLayout'", ViewGroup.class);
    target.mLookbackWindowView = Utils.findRequiredViewAsType(source, R.id.account_sync_window, "field 'mLookbackWindowView'", Spinner.class);
    target.mCheckFrequencyRow = Utils.findRequiredView(source, R.id.account_check_frequency_layout, "field 'mCheckFrequencyRow'");
    target.mCheckLookbackWindowRow = Utils.findRequiredView(source, R.id.account_sync_window_row, "field 'mCheckLookbackWindowRow'");
    // The lookup goes through findViewById on source, so it takes the first view with R.id.message
    // found under that root.
    target.mProgressMessageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mProgressMessageView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSetupOptionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null first, so a second unbind fails at the check above.
    this.target = null;

    target.mViewFlipper = null;
    target.mCheckFrequencyView = null;
    target.mSyncContactsView = null;
    target.mSyncCalendarView = null;
    target.mSyncEmailView = null;
    target.mAccountSyncContactsRow = null;
    target.mAccountSyncCalendarRow = null;
    target.mAccountSyncEmailLayout = null;
    target.mLookbackWindowView = null;
    target.mCheckFrequencyRow = null;
    target.mCheckLookbackWindowRow = null;
    target.mProgressMessageView = null;
  }
}

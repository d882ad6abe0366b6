/*
 * Fills GarsaVoInfoFragment's text and button fields from a view tree and routes each button's
 * click to a fragment method: add account to doneButtonDismissFragment, not now to
 * notNowButtonDismissFragment, and remove to removeButtonShowConfirmationDialog. The three button
 * views are also kept here, so unbind can detach their listeners after the fragment's fields are
 * nulled. Unbind may run only once.
 */
package com.jalvidor.settings.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

/**
 * This class binds the views and click handlers of GarsaVoInfoFragment. Every lookup is
 * required, so an absent id or a wrong view type throws during construction.
 */
public final class GarsaVoInfoFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks this to reject a repeat call.
   */
  private GarsaVoInfoFragment target;

  /**
   * Kept apart from target.addAccountButton because unbind nulls the fragment fields before it
   * clears the listeners.
   */
  private View addAccountButtonView;

  private View notNowButtonView;

  private View removeButtonView;

  @UiThread
  public GarsaVoInfoFragment_ViewBinding(final GarsaVoInfoFragment target,
      View source) {
    this.target = target;

    // Reused for each button: findRequiredView fetches it, castView checks its type, and the same
    // instance is stored and given a listener.
    View view;
    target.accountSummary = Utils.findRequiredViewAsType(source, R.id.delegated_access_info_summary, "field 'accountSummary'", AWTextView.class);
    target.calendarPermissionText = Utils.findRequiredViewAsType(source, R.id.calendar_management_description, "field 'calendarPermissionText'", TextView.class);
    target.calendarManagementMeta = Utils.findRequiredViewAsType(source, R.id.calendar_management_meta, "field 'calendarManagementMeta'", AWTextView.class);
    view = Utils.findRequiredView(source, R.id.delegated_access_info_add_account_button, "field 'addAccountButton' and method 'doneButtonDismissFragment'");
    target.addAccountButton = Utils.castView(view, R.id.delegated_access_info_add_account_button, "field 'addAccountButton'", AWButton.class);
    addAccountButtonView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one's
    // re-enable is posted, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneButtonDismissFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.delegated_access_info_not_now_button, "field 'notNowButton' and method 'notNowButtonDismissFragment'");
    target.notNowButton = Utils.castView(view, R.id.delegated_access_info_not_now_button, "field 'notNowButton'", AWButton.class);
    notNowButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notNowButtonDismissFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.delegated_access_info_remove_button, "field 'removeButton' and method 'removeButtonShowConfirmationDialog'");
    target.removeButton = Utils.castView(view, R.id.delegated_access_info_remove_button, "field 'removeButton'", AWButton.class);
    removeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeButtonShowConfirmationDialog();
      }
    });
    target.removeAccessText = Utils.findRequiredViewAsType(source, R.id.delegated_access_info_remove_text, "field 'removeAccessText'", AWTextView.class);
  }

  @Override
  public void unbind() {
    GarsaVoInfoFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountSummary = null;
    target.calendarPermissionText = null;
    target.calendarManagementMeta = null;
    target.addAccountButton = null;
    target.notNowButton = null;
    target.removeButton = null;
    target.removeAccessText = null;

    // The anonymous listeners capture the fragment, so clearing them keeps the views from holding
    // it after unbind.
    addAccountButtonView.setOnClickListener(null);
    addAccountButtonView = null;
    notNowButtonView.setOnClickListener(null);
    notNowButtonView = null;
    removeButtonView.setOnClickListener(null);
    removeButtonView = null;
  }
}

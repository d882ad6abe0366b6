/*
 * Wires the account-selection fragment to its layout through Butter Knife. The constructor finds
 * nine provider buttons by required id, stores two of them in the fragment's fields, and gives
 * each a debounced click listener that calls the fragment's single onAccountButtonClicked handler
 * with the tapped button. The binding keeps its own reference to all nine views so that unbind can
 * detach those listeners. unbind must run once when the view is torn down, and a second call
 * throws.
 */
package com.jalvidor.email.activity.setup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.email.R;
import com.jalvidor.email.view.AccountButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class AccountSelectionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which reads a null here as a repeated call.
   */
  private AccountSelectionFragment target;

  /**
   * These are held only so unbind can remove each click listener, and they are not exposed to the
   * fragment.
   */
  private View exchangeAccountButton;
  private View lanriLorAccountButton;
  private View icloudButton;
  private View outlookButton;
  private View genericImapButton;
  private View gmailButton;
  private View yahooButton;
  private View aolButton;
  private View genericPop3Button;

  @UiThread
  public AccountSelectionFragment_ViewBinding(final AccountSelectionFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field and method this view serves, and it appears in the exception
    // thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.exchange, "field 'mExchangeAccountBtn' and method 'onAccountButtonClicked'");
    // This button is cast to AccountButton at bind time, so a wrong view type fails here rather
    // than on the first click.
    target.mExchangeAccountBtn = Utils.castView(view, R.id.exchange, "field 'mExchangeAccountBtn'", AccountButton.class);
    exchangeAccountButton = view;
    // The debouncing listener ignores further clicks until a runnable it posts to the view has
    // run, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked View to AccountButton, so all nine buttons share one
        // entry point and the handler gets the tapped button as its argument.
        target.onAccountButtonClicked(Utils.<AccountButton>castParam(p0, "doClick", 0, "onAccountButtonClicked", 0, AccountButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.lanrilor, "field 'mLanriLorAccountBtn' and method 'onAccountButtonClicked'");
    target.mLanriLorAccountBtn = Utils.castView(view, R.id.lanrilor, "field 'mLanriLorAccountBtn'", AccountButton.class);
    lanriLorAccountButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountButtonClicked(Utils.<AccountButton>castParam(p0, "doClick", 0, "onAccountButtonClicked", 0, AccountButton.class));
      }
    });
    // From here on, buttons are bound for clicks only. No fragment field receives them, and their
    // type is checked only when castParam runs on a click.
    view = Utils.findRequiredView(source, R.id.icloud, "method 'onAccountButtonClicked'");
    icloudButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountButtonClicked(Utils.<AccountButton>castParam(p0, "doClick", 0, "onAccountButtonClicked", 0, AccountButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.outlook, "method 'onAccountButtonClicked'");
    outlookButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountButtonClicked(Utils.<AccountButton>castParam(p0, "doClick", 0, "onAccountButtonClicked", 0, AccountButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.generic_imap, "method 'onAccountButtonClicked'");
    genericImapButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountButtonClicked(Utils.<AccountButton>castParam(p0, "doClick", 0, "onAccountButtonClicked", 0, AccountButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.gmail, "method 'onAccountButtonClicked'");
    gmailButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountButtonClicked(Utils.<AccountButton>castParam(p0, "doClick", 0, "onAccountButtonClicked", 0, AccountButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.yahoo, "method 'onAccountButtonClicked'");
    yahooButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountButtonClicked(Utils.<AccountButton>castParam(p0, "doClick", 0, "onAccountButtonClicked", 0, AccountButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.aol, "method 'onAccountButtonClicked'");
    aolButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountButtonClicked(Utils.<AccountButton>castParam(p0, "doClick", 0, "onAccountButtonClicked", 0, AccountButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.generic_pop3, "method 'onAccountButtonClicked'");
    genericPop3Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountButtonClicked(Utils.<AccountButton>castParam(p0, "doClick", 0, "onAccountButtonClicked", 0, AccountButton.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so any later unbind hits the check above and throws.
    this.target = null;

    // Only the two fields set in the constructor are reset, because the other seven buttons were
    // never stored on the fragment.
    target.mExchangeAccountBtn = null;
    target.mLanriLorAccountBtn = null;

    // Removing each listener stops a lingering view from calling back into the fragment, and
    // dropping the view reference lets both be collected.
    exchangeAccountButton.setOnClickListener(null);
    exchangeAccountButton = null;
    lanriLorAccountButton.setOnClickListener(null);
    lanriLorAccountButton = null;
    icloudButton.setOnClickListener(null);
    icloudButton = null;
    outlookButton.setOnClickListener(null);
    outlookButton = null;
    genericImapButton.setOnClickListener(null);
    genericImapButton = null;
    gmailButton.setOnClickListener(null);
    gmailButton = null;
    yahooButton.setOnClickListener(null);
    yahooButton = null;
    aolButton.setOnClickListener(null);
    aolButton = null;
    genericPop3Button.setOnClickListener(null);
    genericPop3Button = null;
  }
}

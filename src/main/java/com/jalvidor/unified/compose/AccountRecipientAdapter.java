/*
 * Builds a recipient suggestion adapter for one account by passing the context, a fixed 10 and the
 * optional query modes to the superclass, then calling e with that account's account-manager
 * account.
 */
package com.jalvidor.unified.compose;

import android.content.Context;

import com.android.ex.chips.c_2;
import com.android.ex.chips.k_2;
import com.jalvidor.unified.providers.Account;

import java.util.List;

import v.n0_2;
import v.p0_2;

/**
 * Adapter that searches against emails from a specific account.
 */
public class AccountRecipientAdapter extends c_2 {

  public AccountRecipientAdapter(@n0_2 final Context context, @n0_2 final Account account,
      @p0_2 List<k_2.c_2> queryModes) {
    super(context, 10, queryModes);
    e(account.getAccountManagerAccount());
  }
}

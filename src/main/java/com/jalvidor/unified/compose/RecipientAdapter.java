package com.jalvidor.unified.compose;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.ex.chips.BaseRecipientAdapter;
import com.android.ex.chips.Queries;
import com.jalvidor.unified.providers.Account;

import java.util.List;

/**
 * Recipient chip adapter that hands the account's AccountManager account and the optional query
 * modes to BaseRecipientAdapter.
 */
public class RecipientAdapter extends BaseRecipientAdapter {

    /**
     * Constructor for this recipient adapter specialized for the Mail app.
     *
     * @param context The Context.
     */
    public RecipientAdapter(@NonNull final Context context, @NonNull Account account, @Nullable final List<Queries.Query> queryModes) {
        super(context, 10, queryModes);
        a(account.getAccountManagerAccount());
    }
}

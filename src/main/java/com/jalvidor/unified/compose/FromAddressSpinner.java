package com.jalvidor.unified.compose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.ReplyFromAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * The compose screen's sender picker (actionbar_from_picker): the send-from identities of the
 * accounts (ReplyFromAccount), shown through FromAddressSpinnerAdapter. The identity picked here
 * is the one the message goes out from.
 */
public class FromAddressSpinner extends Spinner implements AdapterView.OnItemSelectedListener {

    /** The compose screen listens to the sender picker through this type. */
    public interface FromAddressListener {
        /** The user picked another sender; {@link #getCurrentAccount()} is the new one. */
        void onAccountChanged();
    }

    private final List<ReplyFromAccount> mReplyFromAccounts = new ArrayList<>();
    private FromAddressSpinnerAdapter mAdapter;
    private FromAddressListener mAccountChangedListener;
    private ReplyFromAccount mCurrentAccount;
    private boolean mSelected;

    public FromAddressSpinner(Context context) {
        this(context, null);
    }

    public FromAddressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemSelectedListener(this);
    }

    public void setOnAccountChangedListener(FromAddressListener listener) {
        mAccountChangedListener = listener;
    }

    /** Fills the picker with the given identities, replacing what it held. */
    public void setReplyFromAccounts(List<ReplyFromAccount> replyFromAccounts) {
        mReplyFromAccounts.clear();
        mReplyFromAccounts.addAll(replyFromAccounts);
        if (mAdapter == null) {
            mAdapter = new FromAddressSpinnerAdapter(getContext());
            setAdapter(mAdapter);
        }
        mAdapter.clear();
        mAdapter.addAccounts(mReplyFromAccounts);
        if (mCurrentAccount != null) {
            selectCurrentAccount();
        }
    }

    /**
     * Fills the picker with the identities the message can go out from: for a new message
     * (mode -1) those of every individual account, otherwise those of the given account only.
     * Each account gives its own name and address first (as ComposeActivity.getDefaultReplyFrom
     * builds it), then its other identities (Account.getReplyFroms). The screen picks the sender
     * afterwards (setCurrentAccount), from the draft or the referenced message.
     */
    public void populate(int mode, Account account, Account[] accounts) {
        final List<ReplyFromAccount> identities = new ArrayList<>();
        if (mode == -1 && accounts != null) {
            for (Account candidate : accounts) {
                addIdentities(identities, candidate);
            }
        } else {
            addIdentities(identities, account);
        }
        setReplyFromAccounts(identities);
    }

    /** The first fill, when the screen resumes before a sender has been chosen: as populate. */
    public void initialize(int mode, Account account, Account[] accounts) {
        populate(mode, account, accounts);
    }

    private static void addIdentities(List<ReplyFromAccount> identities, Account account) {
        if (account == null || account.isCombinedAccount()) {
            return;
        }
        final ReplyFromAccount own = new ReplyFromAccount(account, account.uri, account.getEmailAddress(),
                account.name, account.getEmailAddress(), false, false);
        identities.add(own);
        for (ReplyFromAccount replyFrom : account.getReplyFroms()) {
            if (!replyFrom.address.equalsIgnoreCase(own.address)) {
                identities.add(replyFrom);
            }
        }
    }

    public List<ReplyFromAccount> getReplyFromAccounts() {
        return mReplyFromAccounts;
    }

    public boolean hasReplyFromAccounts() {
        return !mReplyFromAccounts.isEmpty();
    }

    /** Whether an identity is picked (set with setCurrentAccount or chosen by the user). */
    public boolean hasSelection() {
        return mSelected && getSelectedItemPosition() != AdapterView.INVALID_POSITION;
    }

    public ReplyFromAccount getCurrentAccount() {
        return mCurrentAccount;
    }

    /** Picks the identity with the same address (and account) as the given one. */
    public void setCurrentAccount(ReplyFromAccount account) {
        mCurrentAccount = account;
        selectCurrentAccount();
    }

    private void selectCurrentAccount() {
        mSelected = false;
        if (mCurrentAccount == null) {
            return;
        }
        for (int i = 0; i < mReplyFromAccounts.size(); i++) {
            final ReplyFromAccount candidate = mReplyFromAccounts.get(i);
            if (candidate.address.equalsIgnoreCase(mCurrentAccount.address)
                    && (candidate.account == null || mCurrentAccount.account == null
                        || candidate.account.uri == null
                        || candidate.account.uri.equals(mCurrentAccount.account.uri))) {
                setSelection(i, false);
                mSelected = true;
                return;
            }
        }
    }

    /** The identity whose address is the given one (ignoring case), or null. */
    public ReplyFromAccount getMatchingReplyFromAccount(String address) {
        if (address == null) {
            return null;
        }
        for (ReplyFromAccount replyFrom : mReplyFromAccounts) {
            if (address.equalsIgnoreCase(replyFrom.address)) {
                return replyFrom;
            }
        }
        return null;
    }

    /** A disabled picker keeps its identity (the sender is locked). */
    public void setDisabled(boolean disabled) {
        setEnabled(!disabled);
        setClickable(!disabled);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < mReplyFromAccounts.size()) {
            final ReplyFromAccount previous = mCurrentAccount;
            mCurrentAccount = mReplyFromAccounts.get(position);
            mSelected = true;
            // Told only of another identity (selectCurrentAccount's own selection matches the current one).
            if (mAccountChangedListener != null && (previous == null
                    || !previous.address.equalsIgnoreCase(mCurrentAccount.address)
                    || (previous.account != null && mCurrentAccount.account != null
                        && previous.account.uri != null && !previous.account.uri.equals(mCurrentAccount.account.uri)))) {
                mAccountChangedListener.onAccountChanged();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        mSelected = false;
    }
}

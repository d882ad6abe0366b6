package com.jalvidor.unified.browse;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.QuickContactBadge;

import com.jalvidor.R;
import com.jalvidor.unified.providers.Account;

/**
 * The sender's picture in a message header. It shows the contact photo, a letter tile or the
 * default picture, and hands a tap to the invisible {@link QuickContactBadge} of the header, to
 * which the sender is assigned (by contact URI, or by address with the display name kept for a
 * contact to be created).
 */
public class MessageHeaderContactBadge extends ImageView implements View.OnClickListener {

    private QuickContactBadge quickContactBadge;
    private Account account;

    public MessageHeaderContactBadge(Context context) {
        this(context, null);
    }

    public MessageHeaderContactBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setQuickContactBadge(QuickContactBadge badge) {
        quickContactBadge = badge;
    }

    /** The account of the message whose sender this badge shows. */
    public void setAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    public void assignContactUri(android.net.Uri contactUri) {
        if (quickContactBadge != null) {
            quickContactBadge.assignContactUri(contactUri);
        }
    }

    /**
     * Assigns the sender by address. The display name goes with it, so that the screen that adds
     * an unknown sender to the contacts starts with the name filled in.
     */
    public void assignContactFromEmail(String displayName, String emailAddress, boolean lazyLookup) {
        if (quickContactBadge != null) {
            final Bundle extras = new Bundle();
            extras.putString(android.provider.ContactsContract.Intents.Insert.NAME, displayName);
            quickContactBadge.assignContactFromEmail(emailAddress, lazyLookup, extras);
        }
    }

    public void setImageToDefault() {
        setImageResource(R.drawable.ic_contact_picture_no_border_holo_dark);
    }

    @Override
    public void onClick(View v) {
        if (quickContactBadge != null) {
            quickContactBadge.onClick(quickContactBadge);
        }
    }
}

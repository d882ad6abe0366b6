package com.jalvidor.unified.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalvidor.unified.ContactInfoSource;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.utils.VeiledAddressMatcher;

import java.util.Map;

/**
 * A header view for a conversation that can be made to snap.
 */
public abstract class SnapHeader extends LinearLayout {
    /**
     * Every constructor ends in the three-argument one, passing null attributes and a default
     * style of 0 where these are not given.
     */
    public SnapHeader(Context context) {
        this(context, null);
    }

    public SnapHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnapHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds the header
     */
    public abstract void bind(ConversationAccountController accountController,
            Map<String, Address> addresses,
            final MessageHeaderView.MessageHeaderViewCallbacks messageHeaderViewCallbacks,
            ContactInfoSource contactInfoSource, VeiledAddressMatcher veiledAddressMatcher);

    /**
     * Returns true if the overlay item was handled, otherwise false.
     */
    public abstract boolean handleOverlayItem(ConversationOverlayItem overlay);

    public abstract void showHeader();

    public abstract void hideHeader();

    public abstract void setSnappy();
}

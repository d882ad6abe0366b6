package com.jalvidor.unified.browse;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.providers.Account;

/**
 * A span that marks an email address in text. Tapping it opens the compose screen
 * addressed to that email address.
 */
public class EmailAddressSpan extends URLSpan {
    // Recipient email address.
    public final String emailAddress;
    // Account passed on to the compose screen.
    public final Account account;
    // Color of text.
    public final int textColor;

    public final String launchedFrom;

    public EmailAddressSpan(final Account account, final String address, final int color,
                            final String launchedFrom) {
        // The URL is "mailto:" plus the address as given, with no encoding. onClick ignores it and
        // launches compose directly.
        super("mailto:" + address);
        this.account = account;
        emailAddress = address;
        textColor = color;
        this.launchedFrom = launchedFrom;
    }

    @Override
    public void onClick(final View widget) {
        ComposeActivity.launchToAddress(widget.getContext(), account, emailAddress, launchedFrom);
    }

    @Override
    public void updateDrawState(final TextPaint paint) {
        // Uses textColor and drops the underline, replacing the default link styling.
        paint.setColor(textColor);
        paint.setUnderlineText(false);
    }
}

/*
 * Shows a spam warning banner for a message. showWarning makes the view visible, fills the
 * message's warning format with the sender address and its domain, and strips HTML from the
 * result. Level 2 selects the high colors and the white icon, and any other level the low colors
 * and the gray icon. The icon is drawn over a one-character separator placed in front of the text.
 */
package com.jalvidor.unified.browse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.R;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.utils.Utils;

/**
 * A banner at the top of the message view showing the spam warning of the message.
 */

public class SpamWarningView extends AWTextView {

    /**
     * The character that the icon span covers; the warning text follows it after one space.
     */
    private static final String separator = ".";

    private final int highSpamTextColor;
    private final int highSpamBackgroundColor;

    private final int lowSpamTextColor;
    private final int lowSpamBackgroundColor;

    public SpamWarningView(Context context) {
        this(context, null);
    }

    public SpamWarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highSpamTextColor = getResources().getColor(R.color.high_spam_color);
        highSpamBackgroundColor = getResources().getColor(R.color.high_spam_warning_background_color);
        lowSpamTextColor = getResources().getColor(R.color.low_spam_color);
        lowSpamBackgroundColor = getResources().getColor(R.color.low_spam_warning_background_color);
    }


    /**
     * Show the warning for this spam level.
     * @param message  The message containing the spam warning.
     * @param sender The sender of the message.
     */

    public void showWarning(Message message, Address sender) {
        setVisibility(VISIBLE);

        final String senderAddress = sender.getAddress();
        // Takes everything after the first '@'; for an address without one, indexOf gives -1, so
        // the whole address is used as the domain.
        String domain = senderAddress.substring(senderAddress.indexOf('@') + 1);

        // The format receives the address as its first argument and the domain as its second.
        final String text = Utils.htmlToPlainText(String.format(message.spamWarningString, senderAddress, domain));

        final int iconResId;
        // level 2 is the high spam warning
        if (message.spamWarningLevel == 2) {
            setBackgroundColor(highSpamBackgroundColor);
            setTextColor(highSpamTextColor);
            iconResId = R.drawable.ic_warning_white;
        } else {
            setBackgroundColor(lowSpamBackgroundColor);
            setTextColor(lowSpamTextColor);
            iconResId = R.drawable.ic_warning_gray;
        }

        final Drawable d = getResources().getDrawable(iconResId);
        // An ImageSpan draws a drawable within its bounds, so they are set to its intrinsic size
        // first.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        final ImageSpan icon = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);

        final SpannableString prefix = new SpannableString(separator + " " + text);
        // The span covers only the separator, so the space and the warning text after it stay
        // plain text.
        prefix.setSpan(icon, 0, separator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(prefix);
    }
}

package com.jalvidor.conference;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jalvidor.calendar.AWUrlSpan;
import com.jalvidor.email.R;

import app.lifecycle.UiUtils;

import v.n0_2;

/**
 * Wrapper of AWUrlSpan calling back {@link ConferenceDialerHelper} if detects tel link.
 */
public class ConferenceDialerUrlSpan extends AWUrlSpan {

    public final ConferenceDialerHelper listener;
    public final String title;

    public ConferenceDialerUrlSpan(@n0_2 final String url,
                                   @n0_2 final String title,
                                   @n0_2 final ConferenceDialerHelper listener) {
        // listener must be non-null, because its activity is fetched here during construction.
        super(url, listener.getActivity());
        this.listener = listener;
        this.title = title;
    }

    /**
     * Looks for links in the URL. If the link is a tel link, calls back {@link ConferenceDialerHelper}
     * to handle the call.
     * @param widget {@code View}
     */
    @Override
    public void onClick(final View widget) {
        // Prefixes are matched case-sensitively in this order. tel links go to the helper, geo
        // links open a view intent, mailto links need confirmation, and everything else uses the
        // default handling.
        if (getURL().startsWith("tel:")) {
            listener.dialNumber(getURL());
        } else if (getURL().startsWith("geo:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getURL()));
                c.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app can handle the geo URI, so a toast is shown instead of failing.
                Toast.makeText(c, R.string.install_maps, Toast.LENGTH_LONG).show();
            }
        } else if (getURL().startsWith("mailto:")) {
            // callback to handle and confirm checking mail address from clicked url
            if (UiUtils.confirmMailtoClick(widget, getURL(),
                    "Calendar View")) {
                // The default handling runs only if the user confirms the mail address.
                super.onClick(widget);
            }
        } else {
            super.onClick(widget);
        }
    }

    /**
     * Interface to callback locating and calling phone number of tel link and check email address.
     */
    public interface ConferenceDialerHelper {

        /**
         * @return {@code FragmentActivity}
         */
        @n0_2
        FragmentActivity getActivity();

        /**
         * Handles a click on a tel link.
         * @param number the clicked tel URL.
         */
        void dialNumber(@n0_2 final String number);

    }
}

/*
 * Shows an availability or meeting-invite block in an embedded WebView, with a remove button, and
 * reports removals to an AvailabilityListener. onFinishInflate looks up the WebView and button and
 * loads every label string. It must therefore run before displayAvailability, setAvailability or
 * setInvite, which build the HTML, load it and make the view visible. hideAndReset clears both
 * stored values, hides the view and tells the listener which kinds were present. Web links tapped
 * inside the content open in an external activity instead of the embedded view.
 */
package com.jalvidor.unified.compose;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.TemplateBuilder;

import logging.LogUtils;

import v.k1_2;

public class AvailabilityView extends LinearLayout {
    public static final String mimeTypeHtml = "text/html";
    public static final String encodingUtf8 = "utf-8";
    /**
     * Used as the tag for the error log written by AvailabilityWebViewClient, reached through
     * getComposeUrl.
     */
    public static final String composeUrl = LogTag.getLogTag() + "/EmailCompose";

    /**
     * The four %s slots are filled in order: heading label, body text, footer label, link target.
     * For example, buildAvailabilityHtml("Mon 10-11") puts timesThatWorkForMeLabel as the heading
     * and "Mon 10-11" in the bordered box. It then puts availabilityByLabel in the footer before a
     * link to workspaceUrl.
     */
    public static final String availabilityTemplate = "<div style='margin-top: 1em;'>" +
            "<div><div>%s</div><div style='margin-top:0.25em;border:1px solid #c2c2c2;'>" +
            "<div style='padding:0.5em;'>%s</div><div style='border-top:1px solid #c2c2c2;text-align:center;padding:0.25em;margin-top:6px;'>" +
            "%s <a href='%s'>Workspace ONE Boxer</a></div></div></div></div>";
    public static final String workspaceUrl = "https://product.example/mail";

    /**
     * Assigned in onFinishInflate and null until then, as are removeButton and all six label
     * strings.
     */
    public WebView webView;
    public Button removeButton;

    /**
     * Holds whatever was last shown: the raw text from displayAvailability, or the full HTML
     * snippet from setAvailability.
     */
    public String availability;
    /**
     * Holds the HTML snippet from setInvite, and can be set together with availability because
     * neither setter clears the other.
     */
    public String invite;

    public String removeAvailabilityText;
    public String timesThatWorkForMeLabel;
    public String availabilityByLabel;

    public String removeInviteText;
    public String meetingInvitationLabel;
    public String invitationByLabel;

    public AvailabilityListener listener;

    /**
     * Hands any URL that Patterns.WEB_URL matches to an ACTION_VIEW activity in a new document and
     * returns true, so the WebView does not navigate itself. Other URLs return false and load in
     * place. If no activity can handle the link, the failure is logged and the link is still
     * consumed.
     */
    public static final class AvailabilityWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Patterns.WEB_URL.matcher(url).matches()) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.error(getComposeUrl(), e, "Failed to open Browser");
                }

                return true;
            }

            return false;
        }
    }

    @k1_2
    public String buildAvailabilityHtml(String text) {
        return String.format(availabilityTemplate, timesThatWorkForMeLabel, text, availabilityByLabel, workspaceUrl);
    }

    @k1_2
    public String buildInviteHtml(String text) {
        return String.format(availabilityTemplate, meetingInvitationLabel, text, invitationByLabel, workspaceUrl);
    }

    public interface AvailabilityListener {
        void onAvailabilityRemoved();
        void onInviteRemoved();
    }

    public AvailabilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvailabilityView(Context context) {
        super(context);
    }

    public static String getComposeUrl() {
        return composeUrl;
    }

    public boolean hasAvailabilityOrInvite() {
        // Empty strings count as absent, just like null.
        return !TextUtils.isEmpty(availability) || !TextUtils.isEmpty(invite);
    }

    public boolean hasInvite() {
        return !TextUtils.isEmpty(invite);
    }

    public String getAvailability() {
        // Null becomes "", so callers can use the result without a null check.
        return availability != null ? availability : "";
    }

    public String getInviteSummary() {
        return invite != null ? invite : "";
    }

    public final void onRemoveClicked(View view) {
        hideAndReset();
    }

    /**
     * Unlike setAvailability, this stores and renders the text as given, without wrapping it in
     * availabilityTemplate. Null or empty input hides the view and fires the removal callbacks
     * instead.
     */
    public void displayAvailability(final String availabilityText) {
        if (TextUtils.isEmpty(availabilityText)) {
            hideAndReset();

        } else {
            availability = availabilityText;
            // The raw template is itself a format string whose single slot receives the content.
            final String html = String.format(TemplateBuilder.readRawResource(getContext(), R.raw.template_availability_view), availability);
            webView.loadDataWithBaseURL(null, html, mimeTypeHtml, encodingUtf8, null);
            removeButton.setText(removeAvailabilityText);
            setVisibility(View.VISIBLE);
        }
    }

    public void hideAndReset() {
        // Both flags are captured before the fields are nulled; if they were read afterwards they
        // would always be false and no callback would fire.
        final boolean hadAvailability = !TextUtils.isEmpty(availability);
        final boolean hadInvite = !TextUtils.isEmpty(invite);

        availability = null;
        invite = null;

        // The view is hidden before the listener is notified. If both values were set, both
        // callbacks run, availability first.
        setVisibility(View.GONE);

        if (listener != null) {
            if (hadAvailability) {
                listener.onAvailabilityRemoved();
            }

            if (hadInvite) {
                listener.onInviteRemoved();
            }
        }
    }

    public void clearAvailabilityListener() {
        listener = null;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        Context context = this.getContext();

        webView = (WebView) findViewById(R.id.availability_content);
        webView.setWebViewClient(new AvailabilityWebViewClient());
        webView.setBackgroundColor(getResources().getColor(com.ws1.wha.R.color.backgroundSurface));

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowContentAccess(false); // Disable access to content providers

        removeButton = (Button) findViewById(R.id.remove_button);
        // A click always runs hideAndReset, whichever content is shown; only the button text, set
        // by each display method, tells the two cases apart.
        removeButton.setOnClickListener(view -> onRemoveClicked(view));

        removeAvailabilityText = context.getString(R.string.remove_availability);
        timesThatWorkForMeLabel = context.getString(R.string.times_that_work_for_me);
        availabilityByLabel = context.getString(R.string.availability_by);

        removeInviteText = context.getString(R.string.remove_invite);
        meetingInvitationLabel = context.getString(R.string.meeting_invitation);
        invitationByLabel = context.getString(R.string.invitation_by);
    }

    public void setAvailability(final String availabilityText) {
        // The text is wrapped with the availability labels before it is stored, so availability
        // then holds HTML rather than the original text.
        availability = buildAvailabilityHtml(availabilityText);

        final String html = String.format(TemplateBuilder.readRawResource(getContext(), R.raw.template_availability_view), availability);

        webView.loadDataWithBaseURL(null, html, mimeTypeHtml, encodingUtf8, null);

        removeButton.setText(removeAvailabilityText);
        setVisibility(View.VISIBLE);
    }

    public void setAvailabilityListener(AvailabilityListener listener) {
        this.listener = listener;
    }

    public void setInvite(final String inviteText) {
        // This replaces the WebView content even while availability is showing. Availability stays
        // stored, so a later hideAndReset reports both removals.
        invite = buildInviteHtml(inviteText);

        final String html = String.format(TemplateBuilder.readRawResource(getContext(), R.raw.template_availability_view), invite);
        webView.loadDataWithBaseURL(null, html, mimeTypeHtml, encodingUtf8, null);

        removeButton.setText(removeInviteText);
        setVisibility(View.VISIBLE);
    }
}

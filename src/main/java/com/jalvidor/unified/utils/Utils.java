package com.jalvidor.unified.utils;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.email.BuildConfig;
import com.jalvidor.unified.providers.Address;

import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the message screens: measuring a header against its list, plain text of HTML, the
 * address cache of a conversation, and the build's kind. The other UI helpers stand in
 * app.lifecycle.UiUtils.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The height the view takes at the width of its parent (the parent's width exactly, the height
     * unbounded).
     */
    public static int measureViewHeight(View view, ViewGroup parent) {
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(
                parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(),
                View.MeasureSpec.EXACTLY);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }

    /** The text of an HTML fragment, without its markup. */
    public static String htmlToPlainText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /**
     * The address of the raw address string (an email address, possibly with a name), parsed once
     * and kept in the cache; null for an empty string.
     */
    public static Address getCachedAddress(Map<String, Address> cache, String rawAddress) {
        if (TextUtils.isEmpty(rawAddress)) {
            return null;
        }
        Address address;
        synchronized (cache) {
            address = cache.get(rawAddress);
            if (address == null) {
                address = Address.getEmailAddress(rawAddress);
                if (address != null) {
                    cache.put(rawAddress, address);
                }
            }
        }
        return address;
    }

    /** A beta build of the ARMv7 flavor. */
    public static boolean isBetaArm7Build() {
        return BuildConfig.BUILD_TYPE.toLowerCase(Locale.ROOT).contains("beta")
                && BuildConfig.FLAVOR.toLowerCase(Locale.ROOT).contains("arm7");
    }

    /** Colours the text of the builder from start (inclusive) to end (exclusive). */
    public static void applyForegroundColor(SpannableStringBuilder builder, int start, int end, int color) {
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * An intent that opens the account's inbox (its settings' default inbox) in the mail screen,
     * through the tree's folder intent (UiUtils.buildFolderIntent); null without an account.
     */
    public static android.content.Intent createInboxIntent(android.content.Context context,
            com.jalvidor.unified.providers.Account account) {
        if (account == null || account.settings == null) {
            return null;
        }
        return app.lifecycle.UiUtils.buildFolderIntent(context, account.settings.defaultInbox, account);
    }

    /** A tablet: the tree's tablet check (UiUtils.isTablet: smallest width at least 600dp). */
    public static boolean isTabletDevice(android.content.res.Resources res) {
        return app.lifecycle.UiUtils.isTablet(res);
    }

    /**
     * Whether one pane shows at a time: not a two-pane (tablet) screen, or the list collapses while a
     * conversation is shown (ConversationPluginNudgeView, TwoPaneLayout).
     */
    public static boolean isSinglePane(boolean isTablet, boolean listCollapsible, boolean conversationMode) {
        return !isTablet || (listCollapsible && conversationMode);
    }

    /**
     * An intent that opens the account's outbox (NotificationController's "send failed" notice with
     * no message ids); the app's start screen when the account has no outbox.
     */
    public static android.content.Intent createViewOutboxFolderIntent(android.content.Context context,
            long accountId) {
        final long outboxId = com.jalvidor.emailcommon.provider.Mailbox.findMailboxOfType(context, accountId,
                com.jalvidor.emailcommon.provider.Mailbox.TYPE_OUTBOX);
        if (outboxId == com.jalvidor.emailcommon.provider.Mailbox.NO_MAILBOX) {
            return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        return app.lifecycle.UiUtils.buildFolderIntent(context, android.net.Uri.parse(
                com.jalvidor.emailcommon.provider.EmailContent.AUTHORITY_URI + "/uifolder/" + outboxId), null);
    }

    /**
     * An intent that shows the messages that failed to send: they stay in the account's outbox, so
     * the outbox opens (as {@link #createViewOutboxFolderIntent}), with their ids under "messageIds".
     */
    public static android.content.Intent createViewFailedMessagesIntent(android.content.Context context,
            long accountId, java.util.List<Long> messageIds) {
        final android.content.Intent intent = createViewOutboxFolderIntent(context, accountId);
        if (intent != null) {
            final long[] ids = new long[messageIds.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = messageIds.get(i);
            }
            intent.putExtra("messageIds", ids);
        }
        return intent;
    }
}

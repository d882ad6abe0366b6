package app.archive;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.logging11.Logger2;

import com.jalvidor.email.R;

/**
 * Builds the app's activity intents and reads back what they carry. Screens that are reached by
 * action and URI (the settings screen: ACTION_EDIT on content://ui.email.jalvidor.com/settings)
 * get their URI from {@link #createUriBuilder(String)}; the account travels in the URI as a query
 * parameter.
 */
public final class IntentFactory {

    private static final String ACTIVITY_INTENT_SCHEME = "content";
    private static final String ACTIVITY_INTENT_HOST = "ui.email.jalvidor.com";
    private static final String ACCOUNT_ID_PARAM = "ACCOUNT_ID";
    private static final String EXTRA_EMAIL_ADDRESS = "email_address";
    private static final String EXTRA_PROVIDER = "provider";
    private static final long NO_ACCOUNT = -1;

    private IntentFactory() {
    }

    /**
     * An explicit intent for the activity {@code activityClass}.
     */
    public static Intent createIntent(final Context context, final Class<?> activityClass) {
        return new Intent(context, activityClass);
    }

    /**
     * An explicit intent for the activity {@code activityClass} that starts it in a new task and
     * clears every activity of the task it lands in, so that Back leaves the app.
     */
    public static Intent createClearTaskIntent(final Context context, final Class<?> activityClass) {
        final Intent intent = createIntent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * The device's document picker for files of {@code mimeType} (several may be picked), in a
     * chooser, as the event editor's attachment picker builds it; {@code callerTag} names the
     * screen that asks, for the log.
     */
    public static Intent createFilePickerIntent(final Context context, final String mimeType,
            final String callerTag) {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setType(mimeType);
        Logger2.d(callerTag, "Opening the file picker for %s", mimeType);
        return Intent.createChooser(intent, context.getText(R.string.select_attachment_type));
    }

    /**
     * content://ui.email.jalvidor.com/{path}, to which the caller adds its parameters.
     */
    public static Uri.Builder createUriBuilder(final String path) {
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme(ACTIVITY_INTENT_SCHEME);
        builder.authority(ACTIVITY_INTENT_HOST);
        builder.path(path);
        return builder;
    }

    /**
     * Adds the account id to the URI; a negative id (no account) adds nothing, and
     * {@link #getAccountId(Intent)} then reads -1.
     */
    public static void appendAccountId(final Uri.Builder builder, final long accountId) {
        if (accountId >= 0) {
            builder.appendQueryParameter(ACCOUNT_ID_PARAM, Long.toString(accountId));
        }
    }

    /**
     * The account id that {@link #appendAccountId} put in the intent's URI, or -1 when the intent
     * has no URI, no id or one that is not a number.
     */
    public static long getAccountId(final Intent intent) {
        final Uri uri = intent.getData();
        if (uri == null || uri.isOpaque()) {
            return NO_ACCOUNT;
        }
        final String value = uri.getQueryParameter(ACCOUNT_ID_PARAM);
        if (value == null) {
            return NO_ACCOUNT;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return NO_ACCOUNT;
        }
    }

    /**
     * The email address extra of an authentication intent (OAuthIntents.EXTRA_EMAIL_ADDRESS).
     */
    public static String getEmailAddress(final Intent intent) {
        return intent.getStringExtra(EXTRA_EMAIL_ADDRESS);
    }

    /**
     * The provider extra of an authentication intent (OAuthIntents.EXTRA_PROVIDER).
     */
    public static String getProvider(final Intent intent) {
        return intent.getStringExtra(EXTRA_PROVIDER);
    }
}

package app.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvidor.email.BuildConfig;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Account;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Helpers for the screens: screen size classes, the soft keyboard, intents that open content, and
 * the build flavour.
 */
public final class UiUtils {

    private static final String TAG = "UiUtils";

    /** The smallest width, in dp, from which a screen counts as a tablet. */
    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    /** Number of random bytes in a script nonce. */
    private static final int NONCE_BYTES = 16;

    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    private UiUtils() {
    }

    // ---- screen size -------------------------------------------------------------------------

    public static boolean isTablet(Resources res) {
        return res.getConfiguration().smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }

    public static boolean isTablet(Context context) {
        return isTablet(context.getResources());
    }

    /** Tablet check against the system resources, for callers that hold no context. */
    public static boolean isTablet() {
        return isTablet(Resources.getSystem());
    }

    public static boolean isLargeScreen(Resources res) {
        int size = res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLargeScreen() {
        return isLargeScreen(Resources.getSystem());
    }

    /** A wide layout is the tablet screen class (smallest width of 600 dp, as {@link #isTablet}). */
    public static boolean isWideLayout(Resources res) {
        return isTablet(res);
    }

    public static boolean isWideLayout(Context context) {
        return isWideLayout(context.getResources());
    }

    /** A list pane and a detail pane side by side: a tablet held in landscape. */
    public static boolean useTwoPane(Resources res) {
        return isTablet(res)
                && res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isDualPane(Resources res) {
        return useTwoPane(res);
    }

    /** Large screens show the content as a dialog instead of a full screen. */
    public static boolean useDialogLayout(Resources res) {
        return isLargeScreen(res);
    }

    /** Whether the content shows as a dialog, as {@link #useDialogLayout}. */
    public static boolean showsAsDialog(Resources res) {
        return useDialogLayout(res);
    }

    /** Whether the device has a network that is connected or connecting. */
    public static boolean isOnline(Context context) {
        return EmailConnectivityManager.isOnline(context);
    }

    /**
     * Whether the device supports caller ID: it copies the app's contacts into the device's contacts
     * so that incoming calls show names, which serves only a device that can take calls.
     */
    public static boolean isCallerIdSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** Whether the uri is missing or empty. */
    public static boolean isEmpty(Uri uri) {
        return uri == null || uri.toString().isEmpty();
    }

    /** Whether the text is a color that {@link Color#parseColor} reads (#RRGGBB, #AARRGGBB or a color name). */
    public static boolean isValidColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static boolean useTabletUi(Context context) {
        return isTablet(context);
    }

    /** Phones show the action bar; on a tablet the screen has its own header. */
    public static boolean shouldShowActionBar(Context context) {
        return !isTablet(context);
    }

    /**
     * The right edge of a list item is drawn on a tablet whose list does not collapse, or when the
     * list stands beside the conversation.
     */
    public static boolean shouldShowRightEdge(boolean isTablet, boolean collapsibleList, boolean twoPane) {
        return isTablet && (!collapsibleList || twoPane);
    }

    /** Phones in portrait show the agenda alone. */
    public static boolean isAgendaOnly(Context context) {
        Resources res = context.getResources();
        return !isTablet(res)
                && res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    // ---- window and theme --------------------------------------------------------------------

    private static boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Message bodies are drawn on the surface colour in the dark theme. */
    public static boolean isSurfaceBackgroundEnabled(Context context) {
        return context != null && isNightMode(context);
    }

    public static int getBackgroundColor(Context context) {
        return context.getResources().getColor(android.R.color.background_light, context.getTheme());
    }

    public static int getWebViewBackgroundColor(Context context) {
        if (isSurfaceBackgroundEnabled(context)) {
            return context.getResources().getColor(android.R.color.background_dark, context.getTheme());
        }
        return getBackgroundColor(context);
    }

    /** Lets the window draw the system bar backgrounds, so the screen can colour them. */
    public static void setupActivityWindow(Activity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public static void configureActivity(Activity activity) {
        setupActivityWindow(activity);
    }

    // ---- keyboard and text fields ------------------------------------------------------------

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftKeyboard(Context context, View view) {
        showKeyboard(context, view);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            hideKeyboard(view.getContext(), view);
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        hideKeyboard(context, view);
    }

    /** Moves the focus to the view and opens the keyboard for it. */
    public static void focusView(Context context, View view) {
        showKeyboard(context, view);
    }

    /**
     * Copies the field's text into a new array, so that the caller can wipe it after use; the
     * field keeps no String of it.
     */
    public static char[] getPasswordChars(EditText field) {
        Editable text = field.getText();
        if (text == null) {
            return new char[0];
        }
        char[] chars = new char[text.length()];
        text.getChars(0, text.length(), chars, 0);
        return chars;
    }

    /** Empties the field in place. */
    public static void clearText(EditText field) {
        Editable text = field.getText();
        if (text != null) {
            text.clear();
        }
    }

    public static void setSpanColor(Spannable text, int start, int end, int color) {
        text.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void setMenuItemVisible(Menu menu, int itemId, boolean visible) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    /**
     * An address handed to the compose screen as its recipient fields take it: without the
     * spaces around it and without a mailto: scheme (an address from a mailto link); null stays null.
     */
    /**
     * A body text as plain characters: what the HTML conversion leaves of formatting is flattened,
     * the object replacement characters that stand for images are dropped and non-breaking spaces
     * become spaces. A null text gives an empty one.
     */
    public static String toPlainText(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\uFFFC", "").replace('\u00A0', ' ');
    }

    public static String normalizeAddress(String address) {
        if (address == null) {
            return null;
        }
        final String trimmed = address.trim();
        return trimmed.regionMatches(true, 0, "mailto:", 0, 7) ? trimmed.substring(7).trim() : trimmed;
    }

    /** Quoted text of a reply goes below the body, after a blank line. */
    public static String formatQuotedText(String quotedText) {
        return "\n\n" + quotedText;
    }

    // ---- intents -----------------------------------------------------------------------------

    /**
     * Sets both data and type (Intent.setType alone would clear the data). The type is normalized
     * to lower case, as intent filters match it.
     */
    public static void setDataAndType(Intent intent, Uri uri, String mimeType) {
        intent.setDataAndType(uri, mimeType == null ? null : Intent.normalizeMimeType(mimeType));
    }

    public static void setIntentDataAndType(Intent intent, Uri uri, String mimeType) {
        setDataAndType(intent, uri, mimeType);
    }

    public static Uri buildUri(String uri) {
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    public static void showNoViewerAvailable(Context context) {
        Toast.makeText(context, R.string.no_viewer_available, Toast.LENGTH_SHORT).show();
    }

    public static void showNoViewerMessage(Context context) {
        showNoViewerAvailable(context);
    }

    /** Logs the type of an attachment that was opened, by its file extension when it has one. */
    public static void trackMimeType(String mimeType) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        Log.d(TAG, "Attachment opened: " + mimeType + (extension != null ? " (" + extension + ")" : ""));
    }

    /**
     * Android 12 and later pick the viewer themselves when several apps handle a type; before that
     * the app shows the system chooser.
     */
    public static boolean shouldUseSystemChooser(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S;
    }

    /**
     * @return the host of the URL without a leading "www.", in lower case; null when the URL has
     * no host
     */
    public static String extractDomain(String url) {
        if (url == null) {
            return null;
        }
        String host = Uri.parse(url.trim()).getHost();
        if (host == null) {
            return null;
        }
        host = host.toLowerCase(Locale.US);
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    // ---- web content -------------------------------------------------------------------------

    /** A new random nonce for the Content-Security-Policy of a message body. */
    public static String getNonceKey() {
        byte[] bytes = new byte[NONCE_BYTES];
        NONCE_RANDOM.nextBytes(bytes);
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
    }

    /** The user agent of the WebView that renders a message. */
    public static String getUserAgent() {
        return System.getProperty("http.agent", "");
    }

    // ---- time and build ----------------------------------------------------------------------

    /** The current time in the device's time zone. */
    public static DateTime now() {
        return DateTime.now(TimeZone.getDefault());
    }

    public static boolean isDebugBuild() {
        return BuildConfig.DEBUG;
    }

    public static boolean isBetaBuild() {
        return BuildConfig.BUILD_TYPE.contains("beta");
    }

    public static boolean isDeveloperBuild() {
        return BuildConfig.DEBUG || BuildConfig.ENABLE_EXPERIMENT_TOOLS;
    }

    public static boolean isTestBuild() {
        return BuildConfig.BUILD_TYPE.contains("test");
    }

    public static boolean isDebugEnabled() {
        return isDebugBuild() || isBetaBuild();
    }

    public static boolean isDebugLoggingEnabled() {
        return isDebugEnabled();
    }

    // ---- Microsoft Graph build flags ----------------------------------------------------------
    // This build sets none of them: Graph stays opt-in per feature and per account.

    /** A Graph-eligible operation is routed to Graph whatever the account's mode. */
    public static boolean isGraphRoutingOverride() {
        return false;
    }

    /** Graph routing is forced for every Graph-eligible operation. */
    public static boolean isGraphRoutingForced() {
        return false;
    }

    /** The text of a folder's unread badge: the count in the digits of the device's language. */
    public static String formatUnreadCount(Context context, int count) {
        return String.format(Locale.getDefault(), "%d", count);
    }

    /** The Graph API feature starts enabled. */
    public static boolean isGraphApiDefault() {
        return false;
    }

    /** Graph avatars for O365 accounts start enabled. */
    public static boolean isGraphAvatarsDefault() {
        return false;
    }

    // ---- links, folders, theme ---------------------------------------------------------------

    /** The class of the screen that writes a message; it reads a mailto data uri and the "account" extra. */
    private static final String COMPOSE_ACTIVITY = "com.jalvidor.unified.compose.ComposeActivity";

    /**
     * Handles, in the app, a uri that a message links to: a mailto link opens the compose screen with the
     * given account. {@code source} names the screen the link was followed from.
     *
     * @return true if the app handled the uri, false if the caller should open it itself
     */
    public static boolean handleUri(Activity activity, Uri uri, Account account, String source) {
        if (activity == null || uri == null || !"mailto".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setClassName(activity, COMPOSE_ACTIVITY);
        if (account != null) {
            intent.putExtra("account", account);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            Log.w(TAG, "No compose screen for a mailto link from " + source, e);
            return false;
        }
    }

    /**
     * An intent that opens the folder at {@code folderUri} of {@code account} in the app's mail screen,
     * as a notification starts it (a new task, over what the task held).
     */
    public static Intent buildFolderIntent(Context context, Uri folderUri, Account account) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, folderUri);
        intent.setPackage(context.getPackageName());
        intent.putExtra("account", account);
        intent.putExtra("folderUri", folderUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * The drafts folder of all accounts (the send-failure dialog's "go to drafts" over several
     * accounts): the combined account's (0x10000000) virtual drafts mailbox, as IdBits packs it.
     */
    public static Intent createDraftsFolderIntent(Context context) {
        final long mailboxId = app.conversation.IdBits.pack(0x10000000L,
                com.jalvidor.emailcommon.provider.Mailbox.TYPE_DRAFTS);
        return buildFolderIntent(context, uiFolderUri(mailboxId), null);
    }

    /**
     * The drafts folder of the account that the send-mail operation {@code opId} belongs to (its row
     * in the Operation table); null when the operation or the account's drafts mailbox is gone.
     */
    public static Intent createDraftsIntentForOperation(Context context, long opId) {
        long accountKey = -1L;
        final android.database.Cursor cursor = context.getContentResolver().query(
                Uri.parse(com.jalvidor.emailcommon.provider.EmailContent.AUTHORITY_URI + "/operation"),
                new String[] {"accountKey"}, "_id=?", new String[] {String.valueOf(opId)}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    accountKey = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        if (accountKey == -1L) {
            return null;
        }
        final long draftsId = com.jalvidor.emailcommon.provider.Mailbox.findMailboxOfType(context, accountKey,
                com.jalvidor.emailcommon.provider.Mailbox.TYPE_DRAFTS);
        if (draftsId == com.jalvidor.emailcommon.provider.Mailbox.NO_MAILBOX) {
            return null;
        }
        return buildFolderIntent(context, uiFolderUri(draftsId), null);
    }

    /** The UI URI of a folder (mailbox): content://AUTHORITY/uifolder/id. */
    private static Uri uiFolderUri(long mailboxId) {
        return Uri.parse(com.jalvidor.emailcommon.provider.EmailContent.AUTHORITY_URI + "/uifolder/" + mailboxId);
    }

    /**
     * {@link #buildFolderIntent}, carrying also the conversation to open, under the key the conversation
     * screens hold it by ("conversation"). Typed Parcelable: the providers' Conversation is one.
     */
    public static Intent buildConversationUiIntent(Context context, android.os.Parcelable conversation,
            Uri folderUri, Account account) {
        final Intent intent = buildFolderIntent(context, folderUri, account);
        intent.putExtra("conversation", conversation);
        return intent;
    }

    /** The pane of the settings headers beside the details, drawn on the screen background. */
    public static void applyHeaderPaneStyle(Activity activity, View headerPane) {
        if (activity == null || headerPane == null) {
            return;
        }
        headerPane.setBackgroundColor(getBackgroundColor(activity));
    }

    /** The theme a message is drawn in: 1 light, 2 dark (0 when the configuration says neither). */
    public static int getThemeMode(Context context) {
        final int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (night == Configuration.UI_MODE_NIGHT_YES) {
            return 2;
        }
        return night == Configuration.UI_MODE_NIGHT_NO ? 1 : 0;
    }

    /**
     * Checks the mail address of a clicked mailto link ({@code source} names the screen): true when the
     * link holds an address, so the link's default handling may open it; false for a link without one.
     */
    public static boolean confirmMailtoClick(View view, String url, String source) {
        if (url == null || !android.net.MailTo.isMailTo(url)) {
            return false;
        }
        try {
            final String to = android.net.MailTo.parse(url).getTo();
            return !TextUtils.isEmpty(to) && !TextUtils.isEmpty(to.trim());
        } catch (android.net.ParseException e) {
            Log.w(TAG, "Unreadable mailto link from " + source, e);
            return false;
        }
    }

    /** Whether the platform is supported. Stated nowhere in the tree; the closed answer. */
    public static boolean isPlatformSupported(Context context) {
        return false;
    }

    /** Whether an accessibility service (talkback ...) is on, as MailActivity.isAccessibilityEnabled reads it. */
    public static boolean isAccessibilityEnabled(Context context) {
        final android.view.accessibility.AccessibilityManager manager =
                (android.view.accessibility.AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    /**
     * A message for the toast bar (TwoPaneController's undo toast): the text with its markup
     * applied (the app's strings may carry simple HTML), nothing for null.
     */
    public static CharSequence formatMessage(String message) {
        if (message == null) {
            return "";
        }
        return android.text.Html.fromHtml(message, android.text.Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * The settings' support header: a new message to the console's support address (the account
     * policy's, as LogSender sends the logs to it).
     */
    public static void openSupport(Activity activity) {
        final String supportEmail = app.di4.AppComponent.get().accountManager().getPolicy().getSupportEmail();
        activity.startActivity(new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + (supportEmail == null ? "" : supportEmail))));
    }
}

/*
 * Builds and runs the long-press context menu of a WebView that shows message content.
 * onCreateContextMenu hit-tests the press, inflates one menu resource and shows only the group for
 * the hit type: phone, email, geo address, link or image. It wires each item to a small listener
 * object (Copy, Open, Share, ComposeEmail), to a ready intent, or to the default route into the
 * host activity. Attachment and account data come from the Callbacks given to setCallbacks. To
 * save an inline image the app needs storage permission; without it, the URL is kept in clickedUrl
 * and a permission dialog fragment is shown. onRequestPermissionsResult then finishes the save,
 * saveState and restoreState carry the URL across activity recreation, and the constructor
 * reattaches to a dialog that is already showing.
 */
package com.jalvidor.unified.browse;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.lanrilor.clipboard.CopyPasteManager;
import com.jalvidor.R;
import com.jalvidor.common.app.SecureApplication;
import restrictions.AccountSettings;
import com.jalvidor.common.ui.OnRequestPermissionsResultListener;
import app.recurrence.ActivityPermissionsController;
import app.recurrence.PermissionResultListener;
import com.jalvidor.contacts.ui.ContactSelectionActivity;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.permissions.PermissionUtils;
import app.permissions.RequestPermissionsDialog;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Attachment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Handles the context menu for a WebView.
 */
public class WebViewContextMenu implements MenuItem.OnMenuItemClickListener,
        View.OnCreateContextMenuListener, OnRequestPermissionsResultListener,
        PermissionResultListener {

    public static final String THREAD_URL_PATTERN = "x-thread://[0-9-]*/[0-9/-]*";
    /**
     * Bundle key under which saveState stores clickedUrl and from which restoreState reads it.
     */
    private static final String URL_CLICKED_KEY =
            "com.jalvidor.unified.browse.WebViewContextMenu.url_clicked";

    /**
     * A single storage permission, so onRequestPermissionsResult checks only grantResults[0].
     */
    private static final String[] PERMISSIONS =
            new String[] {PermissionUtils.getStoragePermission()};

    /**
     * Supplies the attachment and account for the content shown in the WebView.
     */
    public interface Callbacks {
        Attachment getAttachment(String url);

        @Nullable
        Account getAccount();
    }

    /**
     * Indices that getMenuId maps to menu item ids.
     */
    static final class MenuType {
        /**
         * Abstract indices rather than resource ids. Every lookup goes through the protected
         * getMenuId, so a subclass can map them onto another menu layout.
         */
        static final int OPEN = 0;
        static final int COPY_LINK = 1;
        static final int SHARE_LINK = 2;
        static final int DIAL = 3;
        static final int SMS = 4;
        static final int ADD_CONTACT = 5;
        static final int COPY_PHONE = 6;
        static final int EMAIL = 7;
        static final int COPY_MAIL = 8;
        static final int MAP = 9;
        static final int COPY_GEO = 10;
    }

    private final FragmentActivity activity;
    /**
     * Set once in the constructor by asking the PackageManager whether any default activity
     * handles the intent. When false, the matching phone item is hidden.
     */
    private final boolean canSms;
    private final boolean canDial;
    private Callbacks callbacks;
    private final CopyPasteManager copyPasteManager;
    /**
     * Bound to the main looper. setupLinkMenu uses it to defer the unable-to-open dialog until
     * menu creation has returned.
     */
    private final Handler handler;
    /**
     * Provides the intent needed to render an image inline via another app.
     */
    private final InlineAttachmentViewIntentBuilder intentBuilder;
    /**
     * Null until a permission dialog is found at construction or created by a save-image click.
     * Kept so releasePermissionsListener can detach this instance.
     */
    @Nullable
    private ActivityPermissionsController permissionsController;
    AlertDialog alertDialog;
    /**
     * URL of the image whose save is waiting for storage permission. Set only by the save-image
     * click and read back in onRequestPermissionsResult.
     */
    private String clickedUrl;

    public WebViewContextMenu(@NonNull FragmentActivity host,
            @NonNull InlineAttachmentViewIntentBuilder intentBuilder,
            @NonNull CopyPasteManager copyPasteManager) {
        activity = host;
        handler = new Handler(Looper.getMainLooper());
        this.intentBuilder = intentBuilder;

        // After the activity is recreated, a permission dialog may already be showing under this
        // tag. Re-registering with it lets its result still reach this new instance.
        final RequestPermissionsDialog permissionsDialog = (RequestPermissionsDialog)
                host.getSupportFragmentManager().findFragmentByTag("RequestPermissionsDialog");
        if (permissionsDialog != null) {
            permissionsController = permissionsDialog;
            permissionsController.requestPermissionsWithListener(PERMISSIONS, this);
        }

        final PackageManager manager = activity.getPackageManager();
        // Queries ACTION_DIAL on a bare "tel:" URI with MATCH_DEFAULT_ONLY. An empty result list
        // makes canDial false.
        canDial = !manager.queryIntentActivities(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")), PackageManager.MATCH_DEFAULT_ONLY)
                .isEmpty();
        canSms = !manager.queryIntentActivities(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), PackageManager.MATCH_DEFAULT_ONLY)
                .isEmpty();
        this.copyPasteManager = copyPasteManager;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Resolved again each time a link menu is built, so the answer reflects the apps installed at
     * that moment.
     */
    private boolean canShare() {
        final PackageManager manager = activity.getPackageManager();
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        return manager.resolveActivity(shareIntent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    private void openLink(Uri linkUri) {
        final WebLinkClickHandler linkClickHandler = new WebLinkClickHandler(activity);
        linkClickHandler.openLink(linkUri);
    }

    private void share(String url) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);

        try {
            // The chooser title comes from getChooserTitleRes, which knows only SHARE_LINK. An
            // ActivityNotFoundException is swallowed, so the click then does nothing.
            activity.startActivity(Intent.createChooser(shareIntent,
                    activity.getText(getChooserTitleRes(MenuType.SHARE_LINK))));
        } catch (ActivityNotFoundException e) {
            // Nobody will get hurt
        }
    }

    private void copy(@NonNull CharSequence url) {
        copyPasteManager.copyText(url.toString());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The listener is expected to be registered only on WebViews, because the view is cast
        // without a check.
        final WebView webView = (WebView) v;
        final WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) {
            return;
        }

        final int type = result.getType();
        // A press with no usable target, or on editable text, produces no menu at all.
        if (type == WebView.HitTestResult.UNKNOWN_TYPE || type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
            return;
        }

        activity.getMenuInflater().inflate(getMenuResource(), menu);

        // Every item starts with this class as its listener, so a click on an item without a more
        // specific listener reaches handleMenuItem.
        for (int i = 0, len = menu.size(); i < len; i++) {
            menu.getItem(i).setOnMenuItemClickListener(this);
        }

        // Show only the group that matches the hit type
        final String extra = result.getExtra();
        // At most one group is visible for a given hit type. The image-anchor case shows the
        // anchor group here, and the switch below then decides on the image group.
        menu.setGroupVisible(R.id.PHONE_MENU, type == WebView.HitTestResult.PHONE_TYPE);
        menu.setGroupVisible(R.id.EMAIL_MENU, type == WebView.HitTestResult.EMAIL_TYPE);
        menu.setGroupVisible(R.id.GEO_MENU, type == WebView.HitTestResult.GEO_TYPE);
        menu.setGroupVisible(R.id.ANCHOR_MENU,
                type == WebView.HitTestResult.SRC_ANCHOR_TYPE
                        || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE);
        menu.setGroupVisible(R.id.IMAGE_MENU, type == WebView.HitTestResult.IMAGE_TYPE);
        switch (type) {
            case WebView.HitTestResult.PHONE_TYPE:
                String phoneNo;
                try {
                    // Decoding is only for display and for the add-contact intent. For example,
                    // "%2B1%20555" shows as "+1 555", while the dial, SMS and copy actions use the
                    // raw extra.
                    phoneNo = URLDecoder.decode(extra, Charset.defaultCharset().name());
                } catch (UnsupportedEncodingException e) {
                    // We tried. Use the raw string for the header
                    phoneNo = extra;
                }

                menu.setHeaderTitle(phoneNo);

                // Dial
                final MenuItem dial = menu.findItem(getMenuId(MenuType.DIAL));
                if (canDial) {
                    // The listener is cleared so the click launches the attached intent directly
                    // rather than going through handleMenuItem. The same is done for SMS, add
                    // contact, map and view image.
                    dial.setOnMenuItemClickListener(null);
                    final Intent diaIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + extra));
                    dial.setIntent(diaIntent);
                } else {
                    dial.setVisible(false);
                }

                // SMS
                final MenuItem sms = menu.findItem(getMenuId(MenuType.SMS));
                if (canSms) {
                    sms.setOnMenuItemClickListener(null);
                    final Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + extra));
                    sms.setIntent(smsIntent);
                } else {
                    sms.setVisible(false);
                }

                // Add contact
                final Intent addIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                // setCallbacks must have been called before a phone number is long-pressed,
                // because callbacks is used here without a null check.
                final Account account = callbacks.getAccount();
                addIntent.setClass(activity, ContactSelectionActivity.class);
                addIntent.putExtra("allowAccountSwitching", true);
                addIntent.putExtra("allowManagedAccountOnly", false);
                // True only when an account exists and is managed. A missing account counts as
                // unmanaged.
                addIntent.putExtra("allowBoxerAccountsOnly", (account != null && account.isManaged()));
                addIntent.setType("vnd.android.cursor.item/contact");
                addIntent.putExtra("phone", phoneNo);
                final MenuItem addContact = menu.findItem(getMenuId(MenuType.ADD_CONTACT));
                addContact.setOnMenuItemClickListener(null);
                addContact.setIntent(addIntent);

                // Copy
                final MenuItem copy = menu.findItem(getMenuId(MenuType.COPY_PHONE));
                copy.setOnMenuItemClickListener(new Copy(extra));
                break;
            case WebView.HitTestResult.GEO_TYPE:
                menu.setHeaderTitle(extra);
                String encodedQuery = "";
                try {
                    // URLEncoder turns spaces into '+', so "1 Main St" gives
                    // "geo:0,0?q=1+Main+St". If encoding fails, the query stays "".
                    encodedQuery = URLEncoder.encode(extra, Charset.defaultCharset().name());
                } catch (UnsupportedEncodingException e1) {
                    // We tried. Leave the query empty
                }
                final MenuItem map = menu.findItem(getMenuId(MenuType.MAP));
                map.setOnMenuItemClickListener(null);
                final Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + encodedQuery));
                map.setIntent(mapIntent);
                // Copy
                final MenuItem copyGeo = menu.findItem(getMenuId(MenuType.COPY_GEO));
                copyGeo.setOnMenuItemClickListener(new Copy(extra));
                break;
            case WebView.HitTestResult.EMAIL_TYPE:
                menu.setHeaderTitle(extra);
                // Send mail
                final MenuItem sendMail = menu.findItem(getMenuId(MenuType.EMAIL));
                // The raw email extra is parsed as the recipient URI and handed to ComposeEmail.
                sendMail.setOnMenuItemClickListener(new ComposeEmail(Uri.parse(extra)));
                // Copy
                final MenuItem copyMail = menu.findItem(getMenuId(MenuType.COPY_MAIL));
                copyMail.setOnMenuItemClickListener(new Copy(extra));
                break;
            // Deliberately has no break: an image link builds the link actions and then falls into
            // the image case.
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                setupLinkMenu(extra, menu);
                // An image link also gets the image actions
            case WebView.HitTestResult.IMAGE_TYPE:
                final boolean hasInlineImageActions = setupImageMenu(extra, menu);
                // Overrides the earlier group visibility, so the image group appears for a plain
                // image or an image link only when setupImageMenu wired its actions.
                menu.setGroupVisible(R.id.IMAGE_MENU, hasInlineImageActions);
                break;
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                setupLinkMenu(extra, menu);
                break;
        }
    }

    /**
     * Releases any permissions related resources.
     */
    public void releasePermissionsListener() {
        // Detaches this instance from the dialog that would otherwise deliver permission results
        // to it. Does nothing if no dialog was ever attached.
        if (permissionsController != null) {
            permissionsController.removePermissionListener(this);
        }
    }

    /**
     * Stows away any instance data we might need to restore.
     *
     * @param outState the main bundle we may add our state to
     */
    public void saveState(@NonNull Bundle outState) {
        // Only a non-empty URL is saved. restoreState then reads null when none was saved, which
        // leaves no pending save.
        if (!TextUtils.isEmpty(clickedUrl)) {
            outState.putString(URL_CLICKED_KEY, clickedUrl);
        }
    }

    /**
     * Restores any previous state.
     * @param savedInstanceState the main bundle we may have previously added state to
     */
    public void restoreState(@NonNull Bundle savedInstanceState) {
        clickedUrl = savedInstanceState.getString(URL_CLICKED_KEY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        // Proceeds only if a save was pending and the single requested permission was granted. A
        // denial or an empty result array does nothing.
        if (!TextUtils.isEmpty(clickedUrl) && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            final AttachmentCommandHandler commandHandler =
                    new AttachmentCommandHandler(activity);

            // The attachment is looked up again from the stored URL rather than kept from the
            // click, so this also works after a restore.
            final Attachment attachment = callbacks != null ?
                    callbacks.getAttachment(clickedUrl) : null;
            if (attachment != null) {
                saveAttachment(commandHandler, attachment);
            }
        }
    }

    private void setupLinkMenu(final String url, ContextMenu menu) {
        final MenuItem shareMenuItem = menu.findItem(getMenuId(MenuType.SHARE_LINK));
        // Share visibility is set before the early return below, so it applies even when the menu
        // is about to be closed.
        shareMenuItem.setVisible(canShare());

        final String attUrl = url.replaceAll(THREAD_URL_PATTERN, "");
        if (TextUtils.isEmpty(attUrl)) {
            // Nothing left to open once thread links are removed
            handler.post(() -> {
                UnableToOpenLinkDialog.newInstance(attUrl).show(
                        activity.getSupportFragmentManager(), "UnableToOpenLinkDialog");
                menu.close();
                });
            return;
        }

        menu.setHeaderTitle(attUrl);
        // Copy
        final MenuItem copy = menu.findItem(getMenuId(MenuType.COPY_LINK));
        copy.setOnMenuItemClickListener(new Copy(attUrl));
        // Open
        final MenuItem open = menu.findItem(getMenuId(MenuType.OPEN));
        open.setOnMenuItemClickListener(new Open(Uri.parse(attUrl)));
        // Share

        final String copyTextDisabledByAdmin = activity.getString(R.string.share_link_disabled_by_admin);
        // A null restrictions object is treated as allowing copy and paste.
        final AccountSettings restrictions = SecureApplication.instance.getRestrictions();

        // Share link only if CopyPasteRestrictions are withdrawn
        if (restrictions != null ? restrictions.isCopyPasteAllowed() : true) {
            shareMenuItem.setTitle(R.string.contextmenu_sharelink);
            shareMenuItem.setOnMenuItemClickListener(new Share(attUrl));
        } else {
            // With copy and paste restricted, the item stays visible with a greyed explanatory
            // title and no Share listener, so a click only reaches handleMenuItem.
            setSecondaryTitle(copyTextDisabledByAdmin, shareMenuItem);
        }
    }

    private void setSecondaryTitle(@NonNull String title, @NonNull MenuItem menuItem) {
        final SpannableString spannableString = new SpannableString(title);
        final int color = ContextCompat.getColor(activity, R.color.secondary_text_color);
        // The span covers the whole title, from 0 to its length, with no span flags.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), 0);
        menuItem.setTitle(spannableString);
    }

    /**
     * Attachments can only be supported if they are already associated with the message and if
     * the
     * associated account is NOT a managed account.
     *
     * @param url The actual url to be saved.
     * @param menu The actual menu shown to the user on long press of an image.
     * @return true if IMAGE menu should be shown, false if not.
     */
    protected boolean setupImageMenu(final String url, ContextMenu menu) {
        // Returns false, leaving the image group hidden, when any of these is missing: callbacks,
        // the attachment, its content URI, or an unmanaged account.
        final Attachment attachment = callbacks != null ? callbacks.getAttachment(url) : null;
        if (attachment == null || attachment.contentUri == null) {
            return false;
        }

        final Account account = callbacks.getAccount();
        final boolean saveAttachmentsEnabled = account != null && !account.isManaged();
        if (!saveAttachmentsEnabled) {
            return false;
        }

        // A null intent means the image cannot be viewed through another app, so the method
        // returns false below.
        final Intent intent = intentBuilder.createIntent(activity, attachment.contentUri.toString());

        if (intent != null) {
            menu.setGroupVisible(R.id.IMAGE_MENU, true);
            // view image
            final MenuItem viewImage = menu.findItem(R.id.view_image_context_menu_id);
            viewImage.setOnMenuItemClickListener(null);
            viewImage.setIntent(intent);
            // save image
            final MenuItem saveImage = menu.findItem(R.id.save_image_context_menu_id);
            final AttachmentCommandHandler commandHandler =
                    new AttachmentCommandHandler(activity);
            final Attachment imageAttachment = attachment;
            saveImage.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // With permission already granted, the save starts at once. Otherwise it is
                    // deferred until onRequestPermissionsResult.
                    if (ObjectGraphController.getObjectGraph().getPermissionUtils()
                            .hasStoragePermission(activity)) {
                        saveAttachment(commandHandler, imageAttachment);
                    } else {
                        clickedUrl = url;
                        // A new dialog is created only when none is showing under the tag, so
                        // dialogs never stack. The URL is still updated, so a pending dialog's
                        // result saves this latest image.
                        if (activity.getSupportFragmentManager().findFragmentByTag(
                                "RequestPermissionsDialog") == null) {
                            final RequestPermissionsDialog permissionsDialog =
                                    RequestPermissionsDialog.newInstance(activity);

                            permissionsController = permissionsDialog;
                            permissionsController.requestPermissionsWithListener(PERMISSIONS,
                                    WebViewContextMenu.this);
                            permissionsDialog.show(
                                    activity.getSupportFragmentManager(),
                                    "RequestPermissionsDialog");
                        }
                    }
                    // The click is consumed either way, so it never falls through to another
                    // handler.
                    return true;
                }
            });
            return true;
        }
        return false;
    }

    private void saveAttachment(@NonNull AttachmentCommandHandler commandHandler,
            @NonNull Attachment attachment) {
        // Capacity matches the five keys written. The update goes to the attachment's own uri
        // through AttachmentCommandHandler.
        final ContentValues attachmentValues = new ContentValues(5);
        attachmentValues.put("state", 2);
        attachmentValues.put("destination", 1);
        attachmentValues.put("rendition", 1);
        attachmentValues.put("additionalPriority", 0);
        attachmentValues.put("delayDownload", false);
        commandHandler.updateAttachment(attachment.uri, attachmentValues);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Default route for items left with this class as their listener.
        return handleMenuItem(item);
    }

    /**
     * Map the MenuType to the resource id
     * @param type the type of menu
     */
    protected int getMenuId(int type) {
        // For example, MenuType.DIAL (3) returns R.id.dial_context_menu_id. An index outside 0 to
        // 10 throws IllegalStateException.
        switch (type) {
            case MenuType.OPEN:
                return R.id.open_context_menu_id;
            case MenuType.COPY_LINK:
                return R.id.copy_link_context_menu_id;
            case MenuType.SHARE_LINK:
                return R.id.share_link_context_menu_id;
            case MenuType.DIAL:
                return R.id.dial_context_menu_id;
            case MenuType.SMS:
                return R.id.sms_context_menu_id;
            case MenuType.ADD_CONTACT:
                return R.id.add_contact_context_menu_id;
            case MenuType.COPY_PHONE:
                // Copy
                return R.id.copy_phone_context_menu_id;
            case MenuType.EMAIL:
                return R.id.email_context_menu_id;
            case MenuType.COPY_MAIL:
                return R.id.copy_mail_context_menu_id;
            case MenuType.MAP:
                return R.id.map_context_menu_id;
            case MenuType.COPY_GEO:
                return R.id.copy_geo_context_menu_id;
            default:
                throw new IllegalStateException("Unexpected MenuType");
        }
    }

    /**
     * Map the MenuType to the chooser title string resource
     * @param type the type of menu selected
     */
    protected int getChooserTitleRes(int type) {
        // Only SHARE_LINK has a chooser title. Any other type throws.
        switch (type) {
            case MenuType.SHARE_LINK:
                return R.string.choosertitle_sharevia;
            default:
                throw new IllegalStateException("Unexpected MenuType");
        }
    }

    /**
     * The resource must contain every group and item id used above, because the code uses the
     * results of findItem without null checks.
     */
    protected int getMenuResource() {
        return R.menu.webview_context_menu;
    }

    /**
     * Intercept for interesting context menu clicks
     * @param item The menu item that was selected.
     */
    protected boolean handleMenuItem(MenuItem item) {
        // Hands the item to the activity's options handling and returns its result as the click
        // result.
        return activity.onOptionsItemSelected(item);
    }

    /**
     * Holds the text fixed at menu creation, such as a raw phone extra, email, address or link,
     * and copies it through copyPasteManager.
     */
    private class Copy implements MenuItem.OnMenuItemClickListener {

        private final CharSequence text;

        public Copy(CharSequence text) {
            this.text = text;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            copy(text);
            return true;
        }
    }

    /**
     * Opens the link through WebLinkClickHandler only if some activity resolves ACTION_VIEW for
     * the URI. This query uses flags 0, not MATCH_DEFAULT_ONLY. With no match it returns false,
     * leaving the click unconsumed.
     */
    private class Open implements MenuItem.OnMenuItemClickListener {

        private final Uri uri;

        Open(Uri uri) {
            this.uri = uri;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            final PackageManager packageManager = activity.getPackageManager();
            // query for activities that can handle the uri
            final List<ResolveInfo> activities = packageManager.queryIntentActivities(
                    new Intent(Intent.ACTION_VIEW, uri), 0);
            if (activities.size() != 0) {
                openLink(uri);
                return true;
            }
            return false;
        }
    }

    /**
     * Sends the stripped link text through the share chooser and always consumes the click.
     */
    private class Share implements MenuItem.OnMenuItemClickListener {

        private final String text;

        public Share(String text) {
            this.text = text;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            share(text);
            return true;
        }
    }

    /**
     * Reads the account from callbacks at click time, not at menu creation, and passes it with the
     * recipient and a fixed string to ComposeActivity.composeMailto.
     */
    private class ComposeEmail implements MenuItem.OnMenuItemClickListener {

        @NonNull
        private final Uri recipient;

        ComposeEmail(@NonNull Uri recipient) {
            this.recipient = recipient;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            ComposeActivity.composeMailto(activity, callbacks.getAccount(), recipient,
                    "Conversation View");
            return true;
        }
    }
}

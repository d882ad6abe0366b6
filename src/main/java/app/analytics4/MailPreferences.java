/*
 * Stores app-wide mail settings in the preferences file named by PREFS_NAME, reached through one
 * lazily built instance from getInstance. Every setter writes through the single editor held by
 * BasePreferences, and most apply at once, while getters read the matching SharedPreferences with
 * either a fixed default or one derived from PolicyActionHelper. Construction runs the
 * BasePreferences upgrade path, so onUpgrade migrates swipe actions and conversation-view settings
 * before the version number is staged. Only keys in MailPreferenceKeys.KNOWN_KEYS take part in
 * backup, and the two image allow-list setters also notify the mail service of the change.
 */
package app.analytics4;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.jalvidor.email.R;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.unified.providers.Account;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import com.jalvidor.unified.utils.FolderUri;

import app.di4.AppComponent;

import logging.Logger;

import account.policy.PolicyActionHelper;

import app.restrictions2.ConfigUpdater;

/**
 * Preferences for the whole application.
 */
public final class MailPreferences extends BasePreferences {

    /**
     * Keys and known values used for preference storage.
     */
    public static final class MailPreferenceKeys {

        /**
         * These strings are the stored key names; every getter falls back to its default when its
         * key is absent, so changing a string here silently drops the value saved under the old
         * one.
         */
        public static final String KEY_REMOVAL_ACTION = "removal-action";
        public static final String KEY_NUMBER_OF_OPENS = "number-of-opens";
        public static final String KEY_DISPLAY_IMAGES = "display_images";
        public static final String KEY_DISPLAY_SENDER_IMAGES_PATTERNS = "display_sender_images_patterns_set";
        public static final String KEY_SELECTED_FOLDER_TYPE = "selected-folder-type";
        public static final String KEY_SELECTED_FOLDER_URI = "selected-folder-uri";
        public static final String KEY_EXPAND_UNREAD_EMAILS = "expand-unread-emails";
        public static final String KEY_EMAIL_SORT_ORDER = "email_sort_order";
        public static final String KEY_BLOCK_EXTERNAL_IMAGES = "block-external-images";
        public static final String KEY_ALLOW_INSECURE_ATTACHMENTS = "allow-insecure-attachments";
        public static final String KEY_MARK_ARCHIVE_MESSAGES_READ = "mark_archive_messages_read";

        /**
         * Prefix keys get a suffix appended per item: the plugin-nudge methods add the plugin
         * package and the widget methods add the app widget id, so one prefix covers many stored
         * entries.
         */
        public static final String KEY_PLUGIN_NUDGE_SHOWN_PREFIX = "plugin-nudge-shown-";

        public static final String KEY_SHOW_COMPOSE_TOOLBAR = "show-compose-toolbar";
        public static final String KEY_LEFT_SHORT_ACTION = "left-short-action";
        public static final String KEY_LEFT_LONG_ACTION = "left-long-action";
        public static final String KEY_RIGHT_SHORT_ACTION = "right-short-action";
        public static final String KEY_RIGHT_LONG_ACTION = "right-long-action";
        public static final String KEY_DISABLE_SCREENSHOTS = "disable-screenshots";
        public static final String KEY_MESSAGE_PREVIEW_LENGTH = "message-preview-length";

        public static final String KEY_LIKE_TOOLTIP_VIEWED = "like-tooltip-viewed";

        public static final String KEY_ENABLE_AVATAR = "enable-avatar";

        /**
         * Holds a long account id; getDefaultManagedAccountId returns -1 when nothing has been
         * stored.
         */
        public static final String KEY_DEFAULT_MANAGED_ACCOUNT = "keyDefaultManagedAccount";
        public static final String KEY_WIDGET_ACCOUNT_PREFIX = "widget-account-";
        /**
         * Stored string set, read back as null rather than empty when it has never been written.
         */
        public static final String KEY_CACHED_ACTIVE_NOTIFICATIONS = "cache-active-notification-set";
        /**
         * This flag is only ever set to true, through setConversationPhotoTeaserShown, and reads
         * false until then.
         */
        @VisibleForTesting
        public static final String KEY_CONVERSATION_PHOTO_TEASER_SHOWN =
                "conversation-photo-teaser-shown-three";

        public static final String KEY_SHOW_HIGH_PRIORITY_TOOLTIP = "show-high-priority-tooltip";

        public static final String KEY_SHOW_FORMATTING_BUTTON_TOOLTIP =
                "show-formatting-button-tooltip";

        public static final String KEY_NUM_OF_DISMISSES_AUTO_SYNC_OFF =
                "num-of-dismisses-auto-sync-off";
        public static final String KEY_SHOW_TO_CC_INDICATOR = "show-to-cc-indicator";
        public static final String KEY_NOTIFICATIONS_USE_COMBINED_INBOX =
                "notifications-use-combined-inbox";
        public static final String KEY_OPT_OUT_OF_OPTIMIZATION_SHOWN =
                "KeyShownOptOutOfOptimization";
        public static final String KEY_ENABLE_MOBILE_FLOWS = "enable-mobile-flows";
        // Used for read receipts
        public static final String KEY_READ_RECEIPT_POLICY = "read-receipt-policy";

        /**
         * Keys that BasePreferences treats as this file's own: only these enter getBackupEntries,
         * and hasKnownKeys checks them to decide whether the version number gets applied. Keys
         * outside it, such as number-of-opens, widget, plugin-nudge, dialog and per-message URI
         * entries, are neither backed up nor counted.
         */
        public static final Set<String> KNOWN_KEYS;

        static {
            Set<String> keys = new HashSet<String>(15);
            keys.add(KEY_REMOVAL_ACTION);
            keys.add(KEY_DISPLAY_IMAGES);
            keys.add(KEY_DISPLAY_SENDER_IMAGES_PATTERNS);
            keys.add(KEY_LEFT_SHORT_ACTION);
            keys.add(KEY_LEFT_LONG_ACTION);
            keys.add(KEY_RIGHT_SHORT_ACTION);
            keys.add(KEY_RIGHT_LONG_ACTION);
            keys.add(KEY_SHOW_COMPOSE_TOOLBAR);
            keys.add(KEY_SHOW_HIGH_PRIORITY_TOOLTIP);
            keys.add(KEY_DISABLE_SCREENSHOTS);
            keys.add(KEY_ENABLE_AVATAR);
            keys.add(KEY_SHOW_TO_CC_INDICATOR);
            keys.add(KEY_MESSAGE_PREVIEW_LENGTH);
            keys.add(KEY_NOTIFICATIONS_USE_COMBINED_INBOX);
            keys.add(KEY_ALLOW_INSECURE_ATTACHMENTS);
            keys.add(KEY_BLOCK_EXTERNAL_IMAGES);
            keys.add(KEY_ENABLE_MOBILE_FLOWS);
            keys.add(KEY_READ_RECEIPT_POLICY);

            // Wrapped as unmodifiable, so code outside this block cannot change which keys are
            // backed up.
            KNOWN_KEYS = Collections.unmodifiableSet(keys);
        }
    }

    /**
     * Values stored under the four swipe-action keys. When a key is unset, the getters pass
     * archive (left short), delete (left long), action (right short) or file (right long) to
     * PolicyActionHelper as the fallback.
     */
    public static final class SwipeActionValues {
        public static final String VALUE_ARCHIVE = "archive";
        public static final String VALUE_DELETE = "delete";
        public static final String VALUE_ACTION = "action";
        public static final String VALUE_FILE = "file";
    }

    /**
     * Values for KEY_REMOVAL_ACTION; getRemovalAction picks the default per account kind.
     */
    public static final class RemovalActionValues {

        public static final String VALUE_ARCHIVE = "archive";
        public static final String VALUE_DELETE = "delete";
        public static final String VALUE_ARCHIVE_AND_DELETE = "archive-and-delete";
    }

    /**
     * Name of the preferences file that BasePreferences opens in private mode; all keys in this
     * class live in it, while the conversation-view flag read by the migrations lives in
     * EmailPreferences.
     */
    public static final String PREFS_NAME = "UnifiedEmail";

    /**
     * Kept as a string because the preview length is stored with putString and read with
     * getString.
     */
    public static final String DEFAULT_MESSAGE_PREVIEW_LENGTH = "2";

    /**
     * Public so tests can set or clear it; once it is cleared, the next getInstance builds a fresh
     * object and reruns the upgrade check.
     */
    @VisibleForTesting
    public static MailPreferences instance;

    /**
     * Synchronized so concurrent first calls build only one instance. The application context is
     * passed so the singleton holds no reference to a shorter-lived context.
     */
    public static synchronized @NonNull MailPreferences getInstance(@NonNull final Context context) {
        if (instance == null) {
            instance = new MailPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Alias that behaves exactly like getInstance.
     */
    public static @NonNull MailPreferences get(@NonNull final Context context) {
        return getInstance(context);
    }

    /**
     * The superclass constructor reads the stored version, runs onUpgrade when it is above zero,
     * and then stages CURRENT_VERSION. This class declares no instance fields, which matters
     * because onUpgrade runs before any subclass initialisation would.
     */
    public MailPreferences(final Context context) {
        super(context, PREFS_NAME);
    }

    /**
     * Plain membership test against KNOWN_KEYS; a null key gives false.
     */
    @Override
    public boolean isKnownKey(final String key) {
        return MailPreferenceKeys.KNOWN_KEYS.contains(key);
    }

    /**
     * Like most setters here, this writes through the editor shared by the whole instance and
     * applies at once, so any edits still staged on that editor are written along with it.
     */
    public void setBlockExternalImages(final boolean block) {
        getEditor().putBoolean(MailPreferenceKeys.KEY_BLOCK_EXTERNAL_IMAGES, block)
                .apply();
    }

    public boolean isBlockExternalImages() {
        return getPreferences().getBoolean(MailPreferenceKeys.KEY_BLOCK_EXTERNAL_IMAGES,
                false);
    }

    public void setAllowInsecureAttachments(final boolean allow) {
        getEditor().putBoolean(MailPreferenceKeys.KEY_ALLOW_INSECURE_ATTACHMENTS, allow)
                .apply();
    }

    public boolean isAllowInsecureAttachments() {
        return getPreferences().getBoolean(MailPreferenceKeys.KEY_ALLOW_INSECURE_ATTACHMENTS,
                false);
    }

    /**
     * Replaces the whole allow-list of sender addresses rather than adding to it, then tells the
     * mail service that the preferences changed.
     */
    public void setDisplayImages(final Set<String> displayImages) {
        getEditor().putStringSet(MailPreferenceKeys.KEY_DISPLAY_IMAGES, displayImages).apply();
        notifyPrefsChanged();
    }

    public void setDisplaySenderImagesPatterns(final Set<String> displayImagePatterns) {
        getEditor().putStringSet(MailPreferenceKeys.KEY_DISPLAY_SENDER_IMAGES_PATTERNS,
                displayImagePatterns).apply();
        notifyPrefsChanged();
    }

    public void setDefaultManagedAccountId(final long accountId) {
        getEditor().putLong(MailPreferenceKeys.KEY_DEFAULT_MANAGED_ACCOUNT, accountId).apply();
    }

    public long getDefaultManagedAccountId() {
        return getPreferences().getLong(MailPreferenceKeys.KEY_DEFAULT_MANAGED_ACCOUNT, -1);
    }

    /** The account the app works in: the default managed account, -1 for none. */
    public long getCurrentAccountId() {
        return getDefaultManagedAccountId();
    }

    /**
     * Checks presence only, for any key name, including ones outside KNOWN_KEYS.
     */
    public boolean hasKey(@NonNull final String KEY) {
        return getPreferences().contains(KEY);
    }

    /**
     * Only stages the removal on the shared editor; it reaches storage when a later apply or
     * commit runs on that editor, for example from the next setter call.
     */
    public void removeKey(@NonNull final String KEY) {
        getEditor().remove(KEY);
    }

    /**
     * Example: with nothing stored, an IMAP or POP account (true) gets archive-and-delete and any
     * other account gets delete; a stored value wins over both.
     */
    public String getRemovalAction(final boolean isImapOrPop) {
        final String defaultValue = isImapOrPop ? RemovalActionValues.VALUE_ARCHIVE_AND_DELETE
                : RemovalActionValues.VALUE_DELETE;
        return getPreferences().getString(MailPreferenceKeys.KEY_REMOVAL_ACTION, defaultValue);
    }

    /**
     * An exact address in the display-images set allows images at once; otherwise each stored
     * pattern is tried, and the first full match ends the loop. Empty sets, the default when
     * nothing is stored, give false.
     */
    public boolean isSenderImageAllowed(final String sender) {
        boolean isAllowed = getDisplayImages().contains(sender);
        if (!isAllowed) {
            for (String patternString : getDisplaySenderImagesPatterns()) {
                final Pattern pattern = Pattern.compile(patternString);
                isAllowed = pattern.matcher(sender).matches();
                if (isAllowed) {
                    break;
                }
            }
        }
        return isAllowed;
    }

    /**
     * Stores a new contact to the list of senders for which to show images. If the contact
     * is matched by an existing regular expression rule, that rule is used instead.
     * @param sender
     * @param existingRules
     */
    public void addSenderImageRule(final String sender, final List<Pattern> existingRules) {
        // A null list skips straight to adding the sender itself. The first rule matching the
        // sender is the one stored, and the method returns after it even when that rule was
        // already present.
        if (existingRules != null) {
            for (final Pattern rule : existingRules) {
                if (rule.matcher(sender).matches()) {
                    // Try to add the rule. It will be no-op if already existing.
                    final Set<String> rules = getDisplaySenderImagesPatterns();
                    if (!rules.contains(rule.pattern())) {
                        // Copies into a new set because the set returned by getStringSet must not
                        // be modified in place.
                        final Set<String> updatedRules = new HashSet<String>(rules);
                        updatedRules.add(rule.pattern());
                        setDisplaySenderImagesPatterns(updatedRules);
                    }
                    return;
                }
            }
        }

        // No rule applied: add a sender image allow entry
        final Set<String> senders = getDisplayImages();
        // Adding an address that is already in the set writes nothing and sends no change
        // notification.
        if (!senders.contains(sender)) {
            final Set<String> updatedSenders = new HashSet<String>(senders);
            updatedSenders.add(sender);
            setDisplayImages(updatedSenders);
        }
    }

    /**
     * @return the value of the swipe action if it exists, null otherwise.
     */
    public String getLeftShortActionIfSet() {
        // The IfSet getters return null when the key is absent, unlike the plain getters, which
        // substitute a default; this separates a stored choice from a fallback.
        return getPreferences().getString(MailPreferenceKeys.KEY_LEFT_SHORT_ACTION, null);
    }

    /**
     * @return The preference value of the left short action, or its default if it is not set.
     */
    public String getLeftShortAction() {
        // The fallback comes from PolicyActionHelper.getActionForPreference, given this key and
        // archive; a stored value always takes precedence over it.
        return getPreferences().getString(MailPreferenceKeys.KEY_LEFT_SHORT_ACTION,
                PolicyActionHelper.getActionForPreference(MailPreferenceKeys.KEY_LEFT_SHORT_ACTION,
                        SwipeActionValues.VALUE_ARCHIVE));
    }

    public void setLeftShortAction(final String leftShortAction) {
        getEditor().putString(MailPreferenceKeys.KEY_LEFT_SHORT_ACTION, leftShortAction)
                .apply();
    }

    public String getLeftLongActionIfSet() {
        return getPreferences().getString(MailPreferenceKeys.KEY_LEFT_LONG_ACTION, null);
    }

    public String getLeftLongAction() {
        return getPreferences().getString(MailPreferenceKeys.KEY_LEFT_LONG_ACTION,
                PolicyActionHelper.getActionForPreference(MailPreferenceKeys.KEY_LEFT_LONG_ACTION,
                        SwipeActionValues.VALUE_DELETE));
    }

    public void setLeftLongAction(final String leftLongAction) {
        getEditor().putString(MailPreferenceKeys.KEY_LEFT_LONG_ACTION, leftLongAction)
                .apply();
    }

    public String getRightShortActionIfSet() {
        return getPreferences().getString(MailPreferenceKeys.KEY_RIGHT_SHORT_ACTION, null);
    }

    public String getRightShortAction() {
        return getPreferences().getString(MailPreferenceKeys.KEY_RIGHT_SHORT_ACTION,
                PolicyActionHelper.getActionForPreference(MailPreferenceKeys.KEY_RIGHT_SHORT_ACTION,
                        SwipeActionValues.VALUE_ACTION));
    }

    public void setRightShortAction(final String rightShortAction) {
        getEditor().putString(MailPreferenceKeys.KEY_RIGHT_SHORT_ACTION, rightShortAction)
                .apply();
    }

    public String getRightLongActionIfSet() {
        return getPreferences().getString(MailPreferenceKeys.KEY_RIGHT_LONG_ACTION, null);
    }

    public String getRightLongAction() {
        return getPreferences().getString(MailPreferenceKeys.KEY_RIGHT_LONG_ACTION,
                PolicyActionHelper.getActionForPreference(MailPreferenceKeys.KEY_RIGHT_LONG_ACTION,
                        SwipeActionValues.VALUE_FILE));
    }

    public void setRightLongAction(final String rightLongAction) {
        getEditor().putString(MailPreferenceKeys.KEY_RIGHT_LONG_ACTION, rightLongAction)
                .apply();
    }

    /**
     * Writes all four swipe actions explicitly with the policy-derived defaults, so afterwards the
     * IfSet getters return these values instead of null. Four separate applies run, one per
     * setter.
     */
    public void resetDefaultActions() {
        setLeftLongAction(PolicyActionHelper.getActionForPreference(
                MailPreferenceKeys.KEY_LEFT_LONG_ACTION,
                SwipeActionValues.VALUE_DELETE));
        setLeftShortAction(PolicyActionHelper.getActionForPreference(
                MailPreferenceKeys.KEY_LEFT_SHORT_ACTION,
                SwipeActionValues.VALUE_ARCHIVE));
        setRightLongAction(PolicyActionHelper.getActionForPreference(
                MailPreferenceKeys.KEY_RIGHT_LONG_ACTION,
                SwipeActionValues.VALUE_FILE));
        setRightShortAction(PolicyActionHelper.getActionForPreference(
                MailPreferenceKeys.KEY_RIGHT_SHORT_ACTION,
                SwipeActionValues.VALUE_ACTION));

        // Called last, when the reset actions are already visible to readers of these preferences,
        // since apply updates the in-memory values immediately.
        new ConfigUpdater().update();
    }

    /**
     * Sets or clears the compose toolbar expanded preference.
     * @param isShown set to {@code true} to indicate the compose toolbar should be shown.
     */
    public void setShowComposeToolbar(final boolean isShown) {
        getEditor().putBoolean(MailPreferenceKeys.KEY_SHOW_COMPOSE_TOOLBAR, isShown)
                .apply();
    }

    /**
     * Defaults to true when the key is absent.
     */
    public boolean isComposeToolbarShown() {
        return getPreferences().getBoolean(MailPreferenceKeys.KEY_SHOW_COMPOSE_TOOLBAR, true);
    }

    /**
     * Returns null, not an empty set, when nothing has been cached yet; callers must handle that
     * case.
     */
    public Set<String> getCachedActiveNotifications() {
        return getPreferences()
                .getStringSet(MailPreferenceKeys.KEY_CACHED_ACTIVE_NOTIFICATIONS, null);
    }

    public void setCachedActiveNotifications(final Set<String> activeNotifications) {
        getEditor()
                .putStringSet(MailPreferenceKeys.KEY_CACHED_ACTIVE_NOTIFICATIONS,
                        activeNotifications)
                .apply();
    }

    public boolean isLikeTooltipViewed() {
        return getPreferences().getBoolean(MailPreferenceKeys.KEY_LIKE_TOOLTIP_VIEWED, false);
    }

    public void setLikeTooltipViewed(final boolean isViewed) {
        getEditor().putBoolean(MailPreferenceKeys.KEY_LIKE_TOOLTIP_VIEWED, isViewed)
                .apply();
    }

    public void setScreenshotsDisabled(final boolean disabled) {
        getEditor().putBoolean(MailPreferenceKeys.KEY_DISABLE_SCREENSHOTS, disabled).apply();
    }

    public boolean isScreenshotsDisabled() {
        return getPreferences().getBoolean(MailPreferenceKeys.KEY_DISABLE_SCREENSHOTS, false);
    }

    public boolean isHighPriorityTooltipShown() {
        return getPreferences().getBoolean(MailPreferenceKeys.KEY_SHOW_HIGH_PRIORITY_TOOLTIP, true);
    }

    public void setHighPriorityTooltipShown(final boolean isShown) {
        getEditor().putBoolean(MailPreferenceKeys.KEY_SHOW_HIGH_PRIORITY_TOOLTIP, isShown)
                .apply();
    }

    /**
     * Used to determine if we should show the formatting button tooltip to users. Defaults
     * to true.
     * @return True if we should show the formatting button tooltip. Otherwise, false.
     */
    public boolean shouldShowFormattingButtonTooltip() {
        return getPreferences().getBoolean(MailPreferenceKeys.KEY_SHOW_FORMATTING_BUTTON_TOOLTIP,
                true);
    }

    /**
     * Stores the flag that shouldShowFormattingButtonTooltip reads, so passing false is what stops
     * the tooltip being offered.
     */
    public void setFormattingButtonTooltipShown(final boolean isShown) {
        getEditor().putBoolean(MailPreferenceKeys.KEY_SHOW_FORMATTING_BUTTON_TOOLTIP, isShown)
                .apply();
    }

    /** {@link #isHighPriorityTooltipShown()} under the compose screen's name (true: the tooltip is still to show). */
    public boolean shouldShowHighPriorityTooltip() {
        return isHighPriorityTooltipShown();
    }

    /**
     * Whether the compose screen's formatting tooltip is still to show, which it does when the
     * rich-text body takes the focus: {@link #shouldShowFormattingButtonTooltip()}.
     */
    public boolean isTooltipPending() {
        return shouldShowFormattingButtonTooltip();
    }

    /** {@link #setFormattingButtonTooltipShown(boolean)} under the compose screen's name. */
    public void setTooltipPending(final boolean pending) {
        // Passes the flag straight through: setTooltipPending(false) stores false, which
        // isTooltipPending then reads back as false.
        setFormattingButtonTooltipShown(pending);
    }

    public boolean isConversationPhotoTeaserShown() {
        return getPreferences()
                .getBoolean(MailPreferenceKeys.KEY_CONVERSATION_PHOTO_TEASER_SHOWN, false);
    }

    /**
     * No method here resets this flag to false; only clearAll in BasePreferences wipes it, along
     * with everything else.
     */
    public void setConversationPhotoTeaserShown() {
        getEditor()
                .putBoolean(MailPreferenceKeys.KEY_CONVERSATION_PHOTO_TEASER_SHOWN, true)
                .apply();
    }

    /**
     * The message identifier itself is the key, so these entries share the file with the named
     * settings but are not in KNOWN_KEYS and stay out of backups. The URI must be non-null, as
     * toString is called on it.
     */
    public void setUriForMessage(@NonNull final String messageIdentifier,
            final Uri uniqueMessageUri) {
        getEditor().putString(messageIdentifier, uniqueMessageUri.toString()).apply();
    }

    /**
     * A missing key and a stored empty string both give Uri.EMPTY, never null; anything else goes
     * through Uri.parse.
     */
    public @NonNull Uri getUri(@NonNull final String keyName) {
        final String uriString = getPreferences().getString(keyName, "");
        if (TextUtils.isEmpty(uriString)) {
            return Uri.EMPTY;
        } else {
            return Uri.parse(uriString);
        }
    }

    public void setEmailSortOrder(final int sortOrder) {
        getEditor().putInt(MailPreferenceKeys.KEY_EMAIL_SORT_ORDER, sortOrder).apply();
    }

    public int getEmailSortOrder() {
        // Defaults to 1 when unset; the conversation-view migrations write 0 or 1 explicitly.
        return getPreferences().getInt(MailPreferenceKeys.KEY_EMAIL_SORT_ORDER, 1);
    }

    public void setExpandUnreadEmails(final boolean expandUnreadEmails) {
        getEditor().putBoolean(MailPreferenceKeys.KEY_EXPAND_UNREAD_EMAILS, expandUnreadEmails)
                .apply();
    }

    public boolean isExpandUnreadEmails() {
        return getPreferences().getBoolean(MailPreferenceKeys.KEY_EXPAND_UNREAD_EMAILS, false);
    }

    /**
     * Uses a literal key with no constant in MailPreferenceKeys, the same one
     * getSelectedAvatarType reads.
     */
    @Deprecated
    public void setSelectedAvatarType(final int avatarType) {
        getEditor().putInt("selected-avatar-type", avatarType).apply();
    }

    /**
     * Reads enable_new_conversation_view from the separate EmailPreferences file; a missing flag
     * counts as true for the value but fails the existence check.
     */
    @VisibleForTesting
    public void migrateToNewConversationView() {
        final boolean ncvSettingExists = EmailPreferences.getSharedPreferences(getContext())
                .contains("enable_new_conversation_view");
        final boolean ncvSetting = EmailPreferences.getSharedPreferences(getContext())
                .getBoolean("enable_new_conversation_view", true);
        // Only an explicitly stored true keeps existing choices: sort order becomes 1 and
        // expand-unread true only where nothing is stored yet. A missing flag or a stored false
        // takes the else branch, forcing sort order 0 and expand-unread true over whatever was
        // stored.
        if (ncvSettingExists && ncvSetting) {
            Logger.info(LOG_TAG, "Setting values for new CV options to match existing new CV");
            if (!getPreferences().contains(MailPreferenceKeys.KEY_EMAIL_SORT_ORDER)) {
                setEmailSortOrder(1);
            }
            if (!getPreferences().contains(MailPreferenceKeys.KEY_EXPAND_UNREAD_EMAILS)) {
                setExpandUnreadEmails(true);
            }
        } else {
            Logger.info(LOG_TAG, "Setting values for new CV options to match old CV");
            setEmailSortOrder(0);
            setExpandUnreadEmails(true);
        }
    }

    /**
     * Acts only when the other file holds an explicit false; a missing or true flag leaves
     * everything as it is.
     */
    @VisibleForTesting
    public void forceNewConversationView() {
        final boolean ncvSettingExists = EmailPreferences.getSharedPreferences(getContext())
                .contains("enable_new_conversation_view");
        final boolean ncvSetting = EmailPreferences.getSharedPreferences(getContext())
                .getBoolean("enable_new_conversation_view", true);
        // Turns the flag to true in EmailPreferences and resets sort order to 0 and expand-unread
        // to true, the same values the else branch of migrateToNewConversationView writes.
        if (ncvSettingExists && !ncvSetting) {
            Logger.info(LOG_TAG, "User had manually toggled to old CV. Override to new CV");
            EmailPreferences.getSharedPreferences(getContext()).edit()
                    .putBoolean("enable_new_conversation_view", true)
                    .apply();
            setEmailSortOrder(0);
            setExpandUnreadEmails(true);
        }
    }

    @Deprecated
    public int getSelectedAvatarType() {
        return getPreferences().getInt("selected-avatar-type", 1);
    }

    /**
     * With nothing stored, the result follows PolicyActionHelper.isNotificationsEnabled() on each
     * read, so the default can change until a value is written.
     */
    public boolean isEnableAvatar() {
        return getPreferences().getBoolean(MailPreferenceKeys.KEY_ENABLE_AVATAR,
                PolicyActionHelper.isNotificationsEnabled());
    }

    public void setEnableAvatar(final boolean enable) {
        getEditor().putBoolean(MailPreferenceKeys.KEY_ENABLE_AVATAR, enable).apply();
    }

    public boolean isNotificationsUseCombinedInbox() {
        return getPreferences()
                .getBoolean(MailPreferenceKeys.KEY_NOTIFICATIONS_USE_COMBINED_INBOX, false);
    }

    public void setNotificationsUseCombinedInbox(final boolean useCombinedInbox) {
        getEditor().putBoolean(MailPreferenceKeys.KEY_NOTIFICATIONS_USE_COMBINED_INBOX,
                useCombinedInbox).apply();
    }

    // Folder management

    /**
     * Code should prefer using the {@link FolderUri} object to interact
     * with the folder uri preference.
     */
    @NonNull
    public FolderUri getSelectedFolderUri() {
        // An absent or empty string gives FolderUri.DEFAULT, so the result is never null.
        final String asString =
                getPreferences().getString(MailPreferenceKeys.KEY_SELECTED_FOLDER_URI, "");
        if (TextUtils.isEmpty(asString)) {
            return FolderUri.DEFAULT;
        }
        return new FolderUri(Uri.parse(asString));
    }

    /**
     * Code should prefer using the {@link FolderUri} object to interact
     * with the folder uri preference.
     */
    public void setSelectedFolderUri(final FolderUri folderUri) {
        // Stores the fullUri field as a string; getSelectedFolderUri parses it back into a
        // FolderUri.
        getEditor().putString(MailPreferenceKeys.KEY_SELECTED_FOLDER_URI,
                folderUri.fullUri.toString()).apply();
    }

    public int getSelectedFolderType() {
        return getPreferences().getInt(MailPreferenceKeys.KEY_SELECTED_FOLDER_TYPE, 0);
    }

    public void setSelectedFolderType(final int folderType) {
        getEditor().putInt(MailPreferenceKeys.KEY_SELECTED_FOLDER_TYPE, folderType).apply();
    }

    public void setMessagePreviewLength(@NonNull final String sequence) {
        getEditor().putString(MailPreferenceKeys.KEY_MESSAGE_PREVIEW_LENGTH, sequence).apply();
    }

    /**
     * Returns the stored string, or "2" when unset; callers needing a number must parse it.
     */
    public String getMessagePreviewLength() {
        return getPreferences().getString(MailPreferenceKeys.KEY_MESSAGE_PREVIEW_LENGTH,
                DEFAULT_MESSAGE_PREVIEW_LENGTH);
    }

    public void setShowToCcIndicator(final boolean showToCcIndicator) {
        getEditor().putBoolean(MailPreferenceKeys.KEY_SHOW_TO_CC_INDICATOR, showToCcIndicator)
                .apply();
    }

    public boolean isShowToCcIndicator() {
        return getPreferences().getBoolean(MailPreferenceKeys.KEY_SHOW_TO_CC_INDICATOR, false);
    }

    public int getNumDismissesAutoSyncOff() {
        return getPreferences().getInt(MailPreferenceKeys.KEY_NUM_OF_DISMISSES_AUTO_SYNC_OFF, 0);
    }

    /**
     * Writes only when the stored count is non-zero, so an already reset counter causes no disk
     * write.
     */
    public void resetNumDismissesAutoSyncOff() {
        if (getPreferences().getInt(MailPreferenceKeys.KEY_NUM_OF_DISMISSES_AUTO_SYNC_OFF, 0)
                != 0) {
            getEditor().putInt(MailPreferenceKeys.KEY_NUM_OF_DISMISSES_AUTO_SYNC_OFF, 0).apply();
        }
    }

    public void incrementNumDismissesAutoSyncOff() {
        // Reads and rewrites the count in two steps: a stored 2 becomes 3, and an absent key
        // counts as 0 and becomes 1.
        final int numDismisses =
                getPreferences().getInt(MailPreferenceKeys.KEY_NUM_OF_DISMISSES_AUTO_SYNC_OFF, 0);

        getEditor().putInt(MailPreferenceKeys.KEY_NUM_OF_DISMISSES_AUTO_SYNC_OFF, numDismisses + 1)
                .apply();
    }

    public void setOptOutOfOptimizationShown(final boolean shown) {
        getEditor().putBoolean(MailPreferenceKeys.KEY_OPT_OUT_OF_OPTIMIZATION_SHOWN, shown)
                .apply();
    }

    public boolean shouldShowOptOutOfOptimization() {
        // True when the entitlement service does not support opting out, or when the shown flag is
        // stored as true. Example: support present and flag absent gives false; support absent
        // gives true whatever the flag holds.
        return !AppComponent.getInstance().getServices().getEntitlementService()
                .supportsOptOutOfOptimization()
                || getPreferences()
                        .getBoolean(MailPreferenceKeys.KEY_OPT_OUT_OF_OPTIMIZATION_SHOWN, false);
    }

    public void setMarkArchiveMessagesRead(final boolean markRead) {
        getEditor().putBoolean(MailPreferenceKeys.KEY_MARK_ARCHIVE_MESSAGES_READ, markRead).apply();
    }

    public boolean isMarkArchiveMessagesRead() {
        return getPreferences().getBoolean(MailPreferenceKeys.KEY_MARK_ARCHIVE_MESSAGES_READ,
                true);
    }

    public int getNumberOfOpens() {
        return getPreferences().getInt(MailPreferenceKeys.KEY_NUMBER_OF_OPENS, 0);
    }

    /**
     * Counts from 0, so the first call stores 1. This key is outside KNOWN_KEYS and is not backed
     * up.
     */
    public void incrementNumberOfOpens() {
        getEditor().putInt(MailPreferenceKeys.KEY_NUMBER_OF_OPENS, getNumberOfOpens() + 1).apply();
    }

    /**
     * Each step runs, in order, when the stored version is below its threshold: a stored 3 runs
     * all three migrations and a stored 5 runs only forceNewConversationView. A fresh install
     * stores no version and never gets here.
     */
    @Override
    public void onUpgrade(final int oldVersion, final int newVersion) {
        // Thrown from inside the constructor, so getInstance throws instead of returning an
        // instance when the stored version is above CURRENT_VERSION.
        if (oldVersion > newVersion) {
            throw new IllegalStateException("You appear to have downgraded your app. "
                    + "Please clear app data.");
        }

        if (oldVersion < 4) {
            migrateLegacyActions();
        }
        if (oldVersion < 5) {
            migrateToNewConversationView();
        }
        if (oldVersion < 6) {
            forceNewConversationView();
        }
    }

    /**
     * Replaces the legacy "like" swipe actions with the action value.
     */
    public final void migrateLegacyActions() {
        // Each getter returns the stored value or its policy-derived default, so only an action
        // equal to "like" is rewritten to action and any other value stays as it is.
        if (getLeftShortAction().equals("like")) {
            setLeftShortAction(SwipeActionValues.VALUE_ACTION);
        }
        if (getLeftLongAction().equals("like")) {
            setLeftLongAction(SwipeActionValues.VALUE_ACTION);
        }
        if (getRightShortAction().equals("like")) {
            setRightShortAction(SwipeActionValues.VALUE_ACTION);
        }
        if (getRightLongAction().equals("like")) {
            setRightLongAction(SwipeActionValues.VALUE_ACTION);
        }
    }

    /**
     * Empties both allow-lists in one apply; unlike the two allow-list setters, it does not notify
     * the mail service.
     */
    public void clearImageSettings() {
        getEditor()
                .putStringSet(MailPreferenceKeys.KEY_DISPLAY_IMAGES,
                        Collections.<String>emptySet())
                .putStringSet(MailPreferenceKeys.KEY_DISPLAY_SENDER_IMAGES_PATTERNS,
                        Collections.<String>emptySet())
                .apply();
    }

    /**
     * Returns an empty set when unset. The returned set must not be modified in place, which is
     * why addSenderImageRule copies it before adding.
     */
    public final Set<String> getDisplayImages() {
        return getPreferences().getStringSet(MailPreferenceKeys.KEY_DISPLAY_IMAGES,
                Collections.<String>emptySet());
    }

    public final Set<String> getDisplaySenderImagesPatterns() {
        return getPreferences().getStringSet(MailPreferenceKeys.KEY_DISPLAY_SENDER_IMAGES_PATTERNS,
                Collections.<String>emptySet());
    }

    /**
     * The flag of whether the dialog is shown once to user
     * @param key is used to track which dialog
     * @return true if it`s shown already.
     */
    public boolean isDialogShown(@NonNull String key) {
        // Works on any key the caller passes, so dialog flags sit in the same file as the named
        // settings without being in KNOWN_KEYS.
        return getPreferences().getBoolean(key, false);
    }

    /**
     * The flag of whether the dialog is shown once to user
     * @param key is used to track which dialog
     * @param isShownOnce is used to indicate whether it`s shown or not.
     */
    public void setDialogShownOnce(@NonNull String key, boolean isShownOnce) {
        getEditor().putBoolean(key, isShownOnce).apply();
    }


    /**
     * Returns the value written by setWidgetAccount, the account URI and folder URI joined by one
     * space, or null when that widget has none.
     */
    public String getWidgetAccount(final int appWidgetId) {
        return getPreferences()
                .getString(MailPreferenceKeys.KEY_WIDGET_ACCOUNT_PREFIX + appWidgetId, null);
    }

    /**
     * Example: account URI A and folder URI F give the string "A F".
     */
    public static String buildFolderKey(final Account account, final String folderUri) {
        return account.uri.toString() + " " + folderUri;
    }

    public boolean hasWidgetAccount(final int appWidgetId) {
        return getPreferences().contains(MailPreferenceKeys.KEY_WIDGET_ACCOUNT_PREFIX
                + appWidgetId);
    }

    public void setWidgetAccount(final int appWidgetId, final Account account,
            final String folderUri) {
        // A null account is logged and nothing is written, leaving any earlier value for that
        // widget in place.
        if (account == null) {
            Logger.error(LOG_TAG, "Cannot configure widget with null account");
            return;
        }
        getEditor().putString(MailPreferenceKeys.KEY_WIDGET_ACCOUNT_PREFIX + appWidgetId,
                buildFolderKey(account, folderUri)).apply();
    }

    /**
     * Stages one removal per id, then writes them all with a single apply; an empty array still
     * applies whatever was already staged on the shared editor.
     */
    public void removeWidgetAccounts(final int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            getEditor().remove(MailPreferenceKeys.KEY_WIDGET_ACCOUNT_PREFIX + appWidgetId);
        }
        getEditor().apply();
    }

    /**
     * Whether the user has shown the plugin nudge for this plugin.
     * @param pluginPackage The plugin to check if the nudge has been shown.
     * @return {@code true} if the nudge has been shown to the user previously, {@code false} otherwise.
     */
    public boolean isPluginNudgeShown(@NonNull final String pluginPackage) {
        // The key is the prefix plus the package name, so each plugin has its own flag, which
        // reads false until set.
        return getPreferences()
                .getBoolean(MailPreferenceKeys.KEY_PLUGIN_NUDGE_SHOWN_PREFIX + pluginPackage, false);
    }

    /**
     * Sets whether the plugin nudge has been shown to the user.
     * @param pluginPackage The package of the plugin.
     * @param isPluginNudgeShown {@code true} if the nudge has been shown, {@code false} otherwise.
     */
    public void setPluginNudgeShown(@NonNull final String pluginPackage,
            final boolean isPluginNudgeShown) {
        getEditor().putBoolean(MailPreferenceKeys.KEY_PLUGIN_NUDGE_SHOWN_PREFIX + pluginPackage,
                isPluginNudgeShown).apply();
    }

    public void setReadReceiptPolicy(@NonNull final String policy) {
        getEditor().putString(MailPreferenceKeys.KEY_READ_RECEIPT_POLICY, policy).apply();
    }

    /**
     * Returns the stored policy only if it appears in the resource array of valid values;
     * otherwise the ask default is written back and returned.
     */
    public String getReadReceiptPolicy() {
        Context context = getContext();
        String defaultValue = context.getString(R.string.read_receipt_policy_ask);
        String[] validValues = context.getResources().getStringArray(
                R.array.general_preference_read_receipt_values);
        String policy =  getPreferences().getString(MailPreferenceKeys.KEY_READ_RECEIPT_POLICY,
                defaultValue);
        // Comparison uses equals, so case and spacing must match exactly.
        for (String value : validValues) {
            if (value.equals(policy)) {
                return policy;
            }
        }
        // Overwrites an invalid stored value so later reads return the default directly; if the
        // default itself is not in the array, this write repeats on every call.
        getEditor().putString(MailPreferenceKeys.KEY_READ_RECEIPT_POLICY, defaultValue).apply();
        return defaultValue;
    }

}

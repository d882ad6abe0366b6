package com.jalvidor.unified.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.restrictions.ActionsRestrictionHandler;
import account.policy.PolicyActionHelper;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.utils.FolderUri;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Class for handling all the preferences in Mail.
 */
public final class MailPrefs extends VersionedPrefs {

    private static MailPrefs instance;

    private static final String PREFS_NAME = "UnifiedEmail";

    /**
     * Return a {@link MailPrefs} instance.
     * @param context the context
     * @return an instance of {@link MailPrefs}
     */
    public static MailPrefs getInstance(Context context) {
        // Created on the first call; later calls return it and ignore their context.
        if (instance == null) {
            instance = new MailPrefs(context);
        }
        return instance;
    }

    private MailPrefs(Context context) {
        super(context, PREFS_NAME);
    }

    /**
     * Any slot still holding "like" is moved to DefaultAppSwipeAction.ACTION; the other slots are
     * left as they are.
     */
    private void resetLikeActions() {
        if (getLeftShortAction().equals("like")) {
            setLeftShortAction(DefaultAppSwipeAction.ACTION);
        }
        if (getLeftLongAction().equals("like")) {
            setLeftLongAction(DefaultAppSwipeAction.ACTION);
        }
        if (getRightShortAction().equals("like")) {
            setRightShortAction(DefaultAppSwipeAction.ACTION);
        }
        if (getRightLongAction().equals("like")) {
            setRightLongAction(DefaultAppSwipeAction.ACTION);
        }
    }


    @Override
    protected void onUpgrade(int oldVersion, int newVersion) {
        // Versions only move forward; prefs written by a newer version are refused instead of
        // read.
        if (oldVersion > newVersion) {
           throw new IllegalStateException("You appear to have downgraded your app. Please clear app data.");
        }

        // Versions before 4 may still have swipe actions set to "like"; replace them.
        if (oldVersion < 4) {
            resetLikeActions();
        }
    }

    @Override
    protected boolean isKnownKey(String key) {
        // Widget, notification-cache, counter, plugin-nudge and folder keys are not in KNOWN_KEYS,
        // so they are not reported as known.
        return PreferenceKeys.KNOWN_KEYS.contains(key);
    }

    /**
     * Checks whether an account/folder pair is stored for the given widget id.
     * @param widgetId widget id
     * @return boolean
     */
    public boolean hasWidgetAccount(int widgetId) {
        // One key per widget id, for example "widget-account-7".
        return getSharedPreferences().contains(PreferenceKeys.WIDGET_ACCOUNT_PREFIX + widgetId);
    }

    /**
     * Stores the prefs for a given widget instance.
     *
     * @param widgetId the id of the instance of the widget being configured
     * @param account the account being configured for use with the widget instance
     */
    public void setWidgetAccount(int widgetId, Account account, String folderUri) {
        // A null account stores nothing, so hasWidgetAccount stays false for that id.
        if (account == null) {
            LogUtils.e(LOG_TAG, "Cannot configure widget with null account");
            return;
        }

        getEditor().putString(PreferenceKeys.WIDGET_ACCOUNT_PREFIX + widgetId,
                buildWidgetAccountValue(account, folderUri)).apply();
    }


    /**
     * Retrieve the account/folder pair previously stored for the given widgetid.
     */
    public String getWidgetAccount(int widgetId) {
        return getSharedPreferences().getString(PreferenceKeys.WIDGET_ACCOUNT_PREFIX + widgetId, null);
    }

    /**
     * Build the value to be stored for a particular widget instance
     *
     * @param account the widget account
     * @param folder  widget folder that was configured
     * @return a String to be stored as the widget preference value
     */
    private static String buildWidgetAccountValue(Account account, String folder) {
        // Format is the account URI, one space, then the folder string. A null folder is stored as
        // the text "null".
        return account.uri.toString() + " " + folder;
    }

    /**
     * Removes the given IDs from the widget prefs.
     */
    public void clearWidgetAccounts(int[] removedIds) {
        for (int id : removedIds) {
            getEditor().remove(PreferenceKeys.WIDGET_ACCOUNT_PREFIX + id);
        }
        getEditor().apply();
    }

    /**
     * Gets last user-configured default reply-all state.
     *
     * @return Boolean whether to default to reply-all.
     */
    public boolean isDefaultReplyAll() {
        return getSharedPreferences().getBoolean(PreferenceKeys.DEFAULT_REPLY_ALL, false);
    }

    /**
     * Sets whether to default to reply-all.  Used to persist last user-configured state.
     */
    public void setDefaultReplyAll(boolean enable) {
        getEditor().putBoolean(PreferenceKeys.DEFAULT_REPLY_ALL, enable).apply();
        // Only reply-all and the two display-image sets notify here; the other setters write
        // without notifying.
        notifyBackupPreferenceChanged();
    }

    /**
     * @return Removal action user has configured
     */
    public String getRemovalAction(boolean isGmail) {
        String removalAction;
        // The default depends on the account type: archive-and-delete for Gmail, delete otherwise.
        // A stored value always wins.
        if (isGmail) {
            removalAction = RemovalActions.ARCHIVE_AND_DELETE;
        } else {
            removalAction = RemovalActions.DELETE;
        }
        return getSharedPreferences().getString(PreferenceKeys.REMOVAL_ACTION, removalAction);
    }

    /**
     * @return Set of currently displayed notifications.
     */
    public Set<String> getActiveNotificationSet() {
        // Returns null when nothing was stored, unlike the display-image getters, which default to
        // an empty set.
        return getSharedPreferences().getStringSet(PreferenceKeys.CACHE_ACTIVE_NOTIFICATION_SET, null);
    }

    /**
     * Stores the set of conversations with currently displayed notifications, so these can be
     * determined if this collection has changed when trying to issue the next update.
     */
    public void setActiveNotificationSet(Set<String> conversations) {
        getEditor().putStringSet(PreferenceKeys.CACHE_ACTIVE_NOTIFICATION_SET, conversations).apply();
    }

    /**
     * @return Whether the photos feature teaser was already shown.
     */
    public boolean isConversationPhotoTeaserShown() {
        return getSharedPreferences().getBoolean(
                PreferenceKeys.CONVERSATION_PHOTO_TEASER_SHOWN, false);
    }

    /**
     * Stores that the photos feature teaser was already shown.
     */
    public void markConversationPhotoTeaserShown() {
        getEditor().putBoolean(PreferenceKeys.CONVERSATION_PHOTO_TEASER_SHOWN,
                true).apply();
    }

    public void setDisplayImages(Set<String> display) {
        getEditor().putStringSet(PreferenceKeys.DISPLAY_IMAGES, display).apply();
        notifyBackupPreferenceChanged();
    }

    /**
     * Set of patterns allowed to display images for. Used to allow multiple
     * patterns to be matched and allowed to display images. A string pattern
     * can be converted into a Pattern object using
     * {@link Pattern#compile(String)} and used to compare against email
     * addresses.
     */
    public void setDisplaySenderImagesPatterns(
            Set<String> displaySenderImagesPatterns) {
        getEditor().putStringSet(
                PreferenceKeys.DISPLAY_SENDER_IMAGES_PATTERNS_SET,
                displaySenderImagesPatterns).apply();
        notifyBackupPreferenceChanged();
    }

    public void setMarkArchiveMessagesRead(boolean markRead) {
        getEditor().putBoolean(PreferenceKeys.MARK_ARCHIVE_MESSAGES_READ, markRead).apply();
    }

    public boolean isMarkArchiveMessagesRead() {
        // Defaults to true, so archived messages are marked read unless turned off.
        return getSharedPreferences().getBoolean(PreferenceKeys.MARK_ARCHIVE_MESSAGES_READ, true);
    }

    public boolean shouldDisplayImages(String senderAddress) {
        boolean displayImages = getDisplayImages().contains(senderAddress);

        if (!displayImages) {
            for (String pattern : getDisplaySenderImagesPatterns()) {
                displayImages = Pattern.compile(pattern).matcher(senderAddress)
                        .matches();

                if (displayImages) {
                    break;
                }
            }
        }

        return displayImages;
    }

    /**
     * If displayRule fully matches one of the given patterns, the pattern's source text is stored
     * instead of the rule. Otherwise, or when set is null, the rule is stored as an exact address.
     * Values already present are not added again.
     */
    public void addDisplayImageRule(String displayRule, List<Pattern> set) {
        boolean isPattern = false;
        if (set != null) {
            for(Pattern pattern : set) {
                if (pattern.matcher(displayRule).matches()) {
                    isPattern = true;
                    Set<String> displaySenderImagesPatterns = getDisplaySenderImagesPatterns();
                    String s = pattern.pattern();
                    if(!displaySenderImagesPatterns.contains(s)) {
                        // The set returned by getStringSet must not be modified, so a copy is
                        // changed and written back.
                        Set<String> newSet = new HashSet<String>(displaySenderImagesPatterns);
                        newSet.add(s);
                        setDisplaySenderImagesPatterns(newSet);
                    }
                    // Only the first matching pattern is stored.
                    break;
                }
            }
        }
        if(!isPattern) {
            Set<String> displayImages = getDisplayImages();
            if(!displayImages.contains(displayRule)) {
                // Copied for the same reason as above.
                Set<String> newSet = new HashSet<String>(displayImages);
                newSet.add(displayRule);
                setDisplayImages(newSet);
            }
        }
    }

    private Set<String> getDisplayImages() {
        return getSharedPreferences().getStringSet(PreferenceKeys.DISPLAY_IMAGES, Collections.<String>emptySet());
    }

    private Set<String> getDisplaySenderImagesPatterns() {
        return getSharedPreferences().getStringSet(PreferenceKeys.DISPLAY_SENDER_IMAGES_PATTERNS_SET, Collections.<String>emptySet());
    }

    public void clearDisplayImageSettings() {
        SharedPreferences.Editor sp = getEditor();
        // Both keys are set to empty sets rather than removed, in one editor with a single apply.
        sp.putStringSet(PreferenceKeys.DISPLAY_IMAGES, Collections.<String>emptySet());
        sp.putStringSet(PreferenceKeys.DISPLAY_SENDER_IMAGES_PATTERNS_SET, Collections.<String>emptySet());
        sp.apply();
    }

    /**
     * @return how many times the user has dismissed the warning about account sync being off.
     */
    public int getNumOfDismissesAutoSyncOff() {
        return getSharedPreferences().getInt(PreferenceKeys.NUM_OF_DISMISSES_AUTO_SYNC_OFF, 0);
    }

    /**
     * Resets the number of times the user has dismissed the warning about auto-sync being off
     */
    public void resetAutoSyncDismisses() {
        // Writes only when the count is non-zero, so a count of 0 causes no write.
        if (getSharedPreferences().getInt(PreferenceKeys.NUM_OF_DISMISSES_AUTO_SYNC_OFF, 0) != 0) {
            getEditor().putInt(PreferenceKeys.NUM_OF_DISMISSES_AUTO_SYNC_OFF, 0).apply();
        }
    }

    /**
     * Increments the number of times the user has Dismissed the warning about account sync being Off
     */
    public void incrementAutoSyncDismisses() {
        final int dismisses = getSharedPreferences().getInt(PreferenceKeys.NUM_OF_DISMISSES_AUTO_SYNC_OFF, 0);
        getEditor().putInt(PreferenceKeys.NUM_OF_DISMISSES_AUTO_SYNC_OFF, dismisses + 1).apply();
    }

    /**
     * Get the left side short swipe action.
     */
    public String getLeftShortAction() {
        // The fallbacks per slot are: left short archive, left long delete, right short action and
        // right long file, each passed through PolicyActionHelper.getActionForPreference. The
        // getStored* methods return null instead, so callers can tell an unset slot from one at
        // its default.
        return getSharedPreferences().getString(
                PreferenceKeys.LEFT_SHORT_ACTION,
                PolicyActionHelper.getActionForPreference(
                        PreferenceKeys.LEFT_SHORT_ACTION, DefaultAppSwipeAction.ARCHIVE));
    }

    /**
     * Get String value for {@link PreferenceKeys#LEFT_SHORT_ACTION}
     *
     * @return The String value of {@link PreferenceKeys#LEFT_SHORT_ACTION}, if it exists.
     * {@code null} otherwise.
     */
    public String getStoredLeftShortAction() {
        return getSharedPreferences().getString(PreferenceKeys.LEFT_SHORT_ACTION, null);
    }

    /**
     * Get String value for {@link PreferenceKeys#LEFT_LONG_ACTION}
     *
     * @return The String value of {@link PreferenceKeys#LEFT_LONG_ACTION}, if it exists.
     * {@code null} otherwise.
     */
    public String getStoredLeftLongAction() {
        return getSharedPreferences().getString(PreferenceKeys.LEFT_LONG_ACTION, null);
    }

    /**
     * Get String value for {@link PreferenceKeys#RIGHT_SHORT_ACTION}
     *
     * @return The String value of {@link PreferenceKeys#RIGHT_SHORT_ACTION}, if it exists.
     * {@code null} otherwise.
     */
    public String getStoredRightShortAction() {
        return getSharedPreferences().getString(PreferenceKeys.RIGHT_SHORT_ACTION, null);
    }

    /**
     * Get String value for {@link PreferenceKeys#RIGHT_LONG_ACTION}
     *
     * @return The String value of {@link PreferenceKeys#RIGHT_LONG_ACTION}, if it exists.
     * {@code null} otherwise.
     */
    public String getStoredRightLongAction() {
        return getSharedPreferences().getString(PreferenceKeys.RIGHT_LONG_ACTION, null);
    }

    /**
     * Set the action for the left side short swipe.
     */
    public void setLeftShortAction(String action) {
        getEditor().putString(PreferenceKeys.LEFT_SHORT_ACTION, action).apply();
    }

    /**
     * Get the left side long swipe action.
     */
    public String getLeftLongAction() {
        return getSharedPreferences().getString(
                PreferenceKeys.LEFT_LONG_ACTION,
                PolicyActionHelper.getActionForPreference(
                        PreferenceKeys.LEFT_LONG_ACTION, DefaultAppSwipeAction.DELETE));
    }

    /**
     * Set the action for the left side long swipe.
     */
    public void setLeftLongAction(String action) {
        getEditor().putString(PreferenceKeys.LEFT_LONG_ACTION, action).apply();
    }

    /**
     * Get the right side short swipe action.
     */
    public String getRightShortAction() {
        return getSharedPreferences().getString(PreferenceKeys.RIGHT_SHORT_ACTION,
                PolicyActionHelper.getActionForPreference(
                        PreferenceKeys.RIGHT_SHORT_ACTION, DefaultAppSwipeAction.ACTION));
    }

    /**
     * Set the action for the right side short swipe.
     */
    public void setRightShortAction(String action) {
        getEditor().putString(PreferenceKeys.RIGHT_SHORT_ACTION, action).apply();
    }

    /**
     * Get the the right side long swipe action.
     */
    public String getRightLongAction() {
        return getSharedPreferences().getString(
                PreferenceKeys.RIGHT_LONG_ACTION,
                PolicyActionHelper.getActionForPreference(
                        PreferenceKeys.RIGHT_LONG_ACTION, DefaultAppSwipeAction.FILE));
    }

    /**
     * Set the action for the right side long swipe.
     */
    public void setRightLongAction(String action) {
        getEditor().putString(PreferenceKeys.RIGHT_LONG_ACTION, action).apply();
    }

    /**
     * @param tooltipViewed - accepts true of tooltip has been viewed or false if should not be re-shown
     */
    public void setLikeTooltipViewed(boolean tooltipViewed) {
        getEditor().putBoolean(PreferenceKeys.LIKE_TOOLTIP_VIEWED, tooltipViewed).apply();
    }

    /**
     * @return - true if like tooltip has already been viewed, false if it has never been viewed.
     */
    public boolean isLikeTooltipViewed() {
        return getSharedPreferences().getBoolean(PreferenceKeys.LIKE_TOOLTIP_VIEWED, false);
    }

    public boolean isComposeToolbarShown() {
        return getSharedPreferences().getBoolean(PreferenceKeys.SHOW_COMPOSE_TOOLBAR, true);
    }

    public void setComposeToolbarShown(boolean isShown) {
        getEditor().putBoolean(PreferenceKeys.SHOW_COMPOSE_TOOLBAR, isShown).apply();
    }

    public boolean isScreenshotsDisabled() {
        return getSharedPreferences().getBoolean(PreferenceKeys.DISABLE_SCREENSHOTS, false);
    }

    public void setScreenshotsDisabled(boolean isDisabled) {
        getEditor().putBoolean(PreferenceKeys.DISABLE_SCREENSHOTS, isDisabled).apply();
    }

    public boolean isInsecureAttachmentsAllowed() {
        return getSharedPreferences().getBoolean(PreferenceKeys.ALLOW_INSECURE_ATTACHMENTS, false);
    }

    public void setInsecureAttachmentsAllowed(boolean isAllowed) {
        getEditor().putBoolean(PreferenceKeys.ALLOW_INSECURE_ATTACHMENTS, isAllowed).apply();
    }

    public boolean hasPreference(@NonNull final String key) {
        return getSharedPreferences().contains(key);
    }

    /**
     * Whether the user has opted in to show contact images.
     * @return the stored setting, or the policy flag if none is stored.
     */
    public boolean isAvatarEnabled() {
        return getSharedPreferences().getBoolean(PreferenceKeys.ENABLE_AVATAR, PolicyActionHelper.isNotificationsEnabled());
    }

    public void setAvatarEnabled(boolean isEnabled) {
        getEditor().putBoolean(PreferenceKeys.ENABLE_AVATAR, isEnabled).apply();
    }

    /**
     * Get the setting for Notifications to use combined inbox
     */
    public boolean isCombinedInboxEnabled() {
        return getSharedPreferences().getBoolean(PreferenceKeys.NOTIFICATIONS_USE_COMBINED_INBOX, false);
    }

    /**
     * Set the setting for Notifications to use combined inbox
     */
    public void setCombinedInboxEnabled(boolean isEnabled) {
        getEditor().putBoolean(PreferenceKeys.NOTIFICATIONS_USE_COMBINED_INBOX, isEnabled).apply();
    }

    /**
     * Whether or not mobile flows have been enabled.
     */
    public boolean isMobileFlowsEnabled() {
        return getSharedPreferences().getBoolean(PreferenceKeys.ENABLE_MOBILE_FLOWS, false);
    }

    /**
     * Setter for mobile-flows-enabled boolean.
     */
    public void setMobileFlowsEnabled(boolean enabled) {
        getEditor().putBoolean(PreferenceKeys.ENABLE_MOBILE_FLOWS, enabled).apply();
    }

    /**
     * Returns the number of times the user has opened the application.
     */
    public int getNumberOfOpens() {
        return getSharedPreferences().getInt(PreferenceKeys.NUMBER_OF_OPENS, 0);
    }

    /**
     * Increments the number of times the user has opened the application.
     */
    public void incrementNumberOfOpens() {
        final int numOpens = getNumberOfOpens();
        // Read and write are separate steps; the result is the read value plus 1.
        getEditor().putInt(PreferenceKeys.NUMBER_OF_OPENS, numOpens + 1).apply();
    }

    /**
     * Returns true if the user has seen the plugin nudge in conversation view. We keep track of
     * this information for each unique plugin (which is uniquely identified by its package name).
     *
     * @param packageName  the packageName of the plugin
     * @return  true if this plugin's nudge has already been shown, false otherwise
     */
    public boolean isPluginNudgeShown(@NonNull String packageName) {
        // One key per plugin package, formed from the prefix plus the package name.
        return getSharedPreferences().getBoolean(PreferenceKeys.PLUGIN_NUDGE_SHOWN_PREFIX + packageName, false /* default */);
    }

    /**
     * After showing the plugin nudge in conversation, call this method to note that is has already
     * been done.
     *
     * @param packageName  the packageName of the plugin which the user has seen the nudge for
     * @param hasShown  whether the nudge of this plugin has been shown
     */
    public void setPluginNudgeShown(@NonNull String packageName, boolean hasShown) {
        getEditor().putBoolean(PreferenceKeys.PLUGIN_NUDGE_SHOWN_PREFIX + packageName, hasShown).apply();
    }

    public void setSelectedFolderType(int selectedFolderType) {
        getEditor().putInt(PreferenceKeys.SELECTED_FOLDER_TYPE, selectedFolderType).apply();
    }

    public int getSelectedFolderType() {
        // Defaults to 0 when never set.
        return getSharedPreferences().getInt(PreferenceKeys.SELECTED_FOLDER_TYPE, 0);
    }

    public void setSelectedFolderUri(FolderUri uri) {
        // uri must not be null; only its string form is stored.
        getEditor().putString(PreferenceKeys.SELECTED_FOLDER_URI, uri.uri.toString()).apply();
    }

    @NonNull
    public FolderUri getSelectedFolderUri() {
        String stored = getSharedPreferences().getString(PreferenceKeys.SELECTED_FOLDER_URI, "");
        // A missing or empty value maps to FolderUri.EMPTY, so this never returns null.
        return TextUtils.isEmpty(stored)
                ? FolderUri.EMPTY : new FolderUri(Uri.parse(stored));
    }

    /**
     * Clears all the user defined default swipe preferences
     */
    public void resetDefaultSwipeActions() {
        // Explicit values are written rather than keys removed, so the getStored* methods return
        // non-null afterwards.
        setLeftLongAction(PolicyActionHelper.getActionForPreference(PreferenceKeys.LEFT_LONG_ACTION, DefaultAppSwipeAction.DELETE));
        setLeftShortAction(PolicyActionHelper.getActionForPreference(PreferenceKeys.LEFT_SHORT_ACTION, DefaultAppSwipeAction.ARCHIVE));
        setRightLongAction(PolicyActionHelper.getActionForPreference(PreferenceKeys.RIGHT_LONG_ACTION, DefaultAppSwipeAction.FILE));
        setRightShortAction(PolicyActionHelper.getActionForPreference(PreferenceKeys.RIGHT_SHORT_ACTION, DefaultAppSwipeAction.ACTION));

        // Runs after the four writes. apply updates memory at once, so the restriction refresh
        // sees the reset values.
        new ActionsRestrictionHandler().refreshRestrictions();
    }

    public static final class PreferenceKeys {

        /**
         * Prefix keys are completed with an id: the widget id here, the package name for
         * PLUGIN_NUDGE_SHOWN_PREFIX.
         */
        public static final String WIDGET_ACCOUNT_PREFIX = "widget-account-";

        public static final String DEFAULT_REPLY_ALL = "default-reply-all";

        public static final String REMOVAL_ACTION = "removal-action";

        private static final String CACHE_ACTIVE_NOTIFICATION_SET = "cache-active-notification-set";

        private static final String CONVERSATION_PHOTO_TEASER_SHOWN =
                "conversation-photo-teaser-shown-three";

        public static final String DISPLAY_IMAGES = "display_images";

        public static final String DISPLAY_SENDER_IMAGES_PATTERNS_SET =
                "display_sender_images_patterns_set";

        private static final String MARK_ARCHIVE_MESSAGES_READ = "mark_archive_messages_read";

        public static final String NUM_OF_DISMISSES_AUTO_SYNC_OFF = "num-of-dismisses-auto-sync-off";

        public static final String LEFT_SHORT_ACTION = "left-short-action";

        public static final String LEFT_LONG_ACTION = "left-long-action";

        public static final String RIGHT_SHORT_ACTION = "right-short-action";

        public static final String RIGHT_LONG_ACTION = "right-long-action";

        public static final String LIKE_TOOLTIP_VIEWED = "like-tooltip-viewed";

        private static final String SHOW_COMPOSE_TOOLBAR = "show-compose-toolbar";

        private static final String DISABLE_SCREENSHOTS = "disable-screenshots";

        public static final String ENABLE_AVATAR = "enable-avatar";

        private static final String NOTIFICATIONS_USE_COMBINED_INBOX = "notifications-use-combined-inbox";

        private static final String ALLOW_INSECURE_ATTACHMENTS = "allow-insecure-attachments";

        private static final String ENABLE_MOBILE_FLOWS = "enable-mobile-flows";

        private static final String NUMBER_OF_OPENS = "number-of-opens";

        private static final String PLUGIN_NUDGE_SHOWN_PREFIX = "plugin-nudge-shown-";

        private static final String SELECTED_FOLDER_TYPE = "selected-folder-type";

        private static final String SELECTED_FOLDER_URI = "selected-folder-uri";

        /**
         * Only these keys are reported by isKnownKey.
         */
        public static final Set<String> KNOWN_KEYS;

        static {
            Set<String> set = new HashSet<String>(10);
            set.add(DEFAULT_REPLY_ALL);
            set.add(REMOVAL_ACTION);
            set.add(DISPLAY_IMAGES);
            set.add(DISPLAY_SENDER_IMAGES_PATTERNS_SET);
            set.add(LEFT_SHORT_ACTION);
            set.add(LEFT_LONG_ACTION);
            set.add(RIGHT_SHORT_ACTION);
            set.add(RIGHT_LONG_ACTION);
            set.add(SHOW_COMPOSE_TOOLBAR);
            set.add(DISABLE_SCREENSHOTS);
            set.add(ENABLE_AVATAR);
            set.add(NOTIFICATIONS_USE_COMBINED_INBOX);
            set.add(ALLOW_INSECURE_ATTACHMENTS);
            set.add(ENABLE_MOBILE_FLOWS);
            // Read-only; calling add or remove on it throws UnsupportedOperationException.
            KNOWN_KEYS = Collections.unmodifiableSet(set);
        }

    }

    /**
     * Values for swipe slots. "delete" and "archive" also appear in RemovalActions, but the two
     * classes serve different keys.
     */
    public static final class DefaultAppSwipeAction {

        public static final String DELETE = "delete";

        public static final String ARCHIVE = "archive";

        public static final String ACTION = "action";

        public static final String FILE = "file";

    }

    public static final class RemovalActions {

        public static final String DELETE = "delete";

        public static final String ARCHIVE = "archive";

        public static final String ARCHIVE_AND_DELETE = "archive-and-delete";
    }
}

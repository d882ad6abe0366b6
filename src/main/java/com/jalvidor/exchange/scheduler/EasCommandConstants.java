package com.jalvidor.exchange.scheduler;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.jalvidor.exchange.scheduler.logger.SyncEngineErrorLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * All the basic constants that will be used by the {@link EasCommand} and related classes.
 *  - All the priority levels and types.
 */
public final class EasCommandConstants {

    /** Prefix of the priority descriptions. */
    @VisibleForTesting static final String priorityPrefix = "Priority-";
    /**
     * Levels are consecutive ints from 0 (Options) to 7 (Ping); the EasCommand default is
     * Background (6). Adding or renumbering a level needs a matching case in describePriority.
     */
    public static final int priorityOptions = 0;
    public static final int prioritySettings = priorityOptions + 1;
    public static final int priorityProvision = prioritySettings + 1;
    public static final int priorityFolderSync = priorityProvision + 1;
    public static final int priorityError = priorityFolderSync + 1;
    public static final int priorityUser = priorityError + 1;
    public static final int priorityBackground = priorityUser + 1;
    public static final int priorityPing = priorityBackground + 1;

    /**
     * Specifies the command priority using one of the priority constants above.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Priority {}

    // Request types
    public static final String optionsType = "Options";
    /**
     * These values are passed as cmdType, returned by getName and compared in EasCommand.equals.
     * Each must stay distinct to tell command types apart.
     */
    public static final String settingsType = "Settings";
    public static final String provisionType = "Provision";
    public static final String folderSyncType = "FolderSync";
    public static final String ralbeNixType = "RalbeNix";
    public static final String htmlRalbeNixType = "HtmlRalbeNix";
    public static final String contactSyncType = "ContactSync";
    public static final String calendarSyncType = "CalendarSync";
    public static final String pingType = "Ping";
    public static final String folderCreateType = "FolderCreate";
    public static final String searchType = "Search";
    public static final String searchHtmlMailType = "SearchHtmlMail";
    public static final String galSearchType = "GalSearch";
    public static final String getItemEstimate = "GetItemEstimate";
    public static final String moveItemsType = "MoveItems";
    public static final String resolveRecipientsType = "ResolveRecipients";
    public static final String attachmentLoadType = "AttachmentLoad";
    public static final String entireMessageBodyFetchType = "EntireMessageBodyFetch";
    public static final String fetchAttachmentBodyType = "FetchAttachmentBody";
    public static final String messageBodyFetchType = "MessageBodyFetch";
    public static final String sendMail = "SendMail";
    public static final String flagOrDeleteType = "FlagOrDelete";
    public static final String getOofSettingsType = "GetOOFSettings";
    public static final String setOofSettingsType = "SetOOFSettings";
    public static final String irmType = "IRM";
    public static final String reportMessageType = "ReportMessage";
    public static final String meetingResponderType = "MeetingResponder";

    /**
     * Specifies the command type using one of the command string constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    /**
     * Holds constants only and is never instantiated.
     */
    private EasCommandConstants() {

    }

    /**
     * Describes the priority by returning the string name associated with it. If priority is
     * not one of the supported values in this class,
     * then {@link IllegalArgumentException} is thrown.
     * Useful for logging.
     * @param priority one of the {@link Priority} values
     * @return @NonNull String of the priority name.
     * @throws IllegalArgumentException if the value of priority is not one of the supported ones.
     */
    @NonNull
    static String describePriority(@EasCommandConstants.Priority int priority) {
        // Assigned exactly once on every path that returns. The default branch throws instead of
        // assigning.
        final @NonNull String description;
        switch(priority) {
            case EasCommandConstants.priorityOptions: {
                description = EasCommandConstants.priorityPrefix + "Options";
                break;
            }
            case EasCommandConstants.prioritySettings: {
                description = EasCommandConstants.priorityPrefix + "Settings";
                break;
            }
            case EasCommandConstants.priorityProvision: {
                description = EasCommandConstants.priorityPrefix + "Provision";
                break;
            }
            case EasCommandConstants.priorityFolderSync: {
                description = EasCommandConstants.priorityPrefix + "FolderSync";
                break;
            }
            case EasCommandConstants.priorityError: {
                description = EasCommandConstants.priorityPrefix + "Error";
                break;
            }
            case EasCommandConstants.priorityUser: {
                description = EasCommandConstants.priorityPrefix + "User";
                break;
            }
            case EasCommandConstants.priorityBackground: {
                description = EasCommandConstants.priorityPrefix + "Background";
                break;
            }
            case EasCommandConstants.priorityPing: {
                description = EasCommandConstants.priorityPrefix + "Ping";
                break;
            }
            // Any other int, such as -1 or 8, is logged and rethrown. Callers such as
            // EasCommand.toString then fail rather than print an unknown label.
            default: {
                final IllegalArgumentException illegalArgumentException = new IllegalArgumentException("Unable to identify command priority because it is unknown!");
                SyncEngineErrorLogger.logError(illegalArgumentException);
                throw illegalArgumentException;
            }
        }
        return description;
    }

}

/*
 * Declares the asynchronous operations a transport backend must provide, each pairing a request
 * model, or an account plus string keys, with a result model. Every abstract method except
 * isAvailable follows the Kotlin suspend convention. It takes a Continuation typed with the
 * eventual result and returns Object, which is either that result or the coroutine suspension
 * marker. getEventWithDefaults and the Defaults holder fill in the optional optimize argument of
 * getEvent.
 */
package app.routing;

import app.availability.AccountInfo;
import app.availability.AttachmentResultTORTERO;
import app.availability.BoxerAttendeeAvailability;
import app.availability.CalendarDownSyncRequestTORTERO;
import app.availability.CalendarDownSyncResultTORTERO;
import app.availability.CalendarEventTORTERO;
import app.availability.CalendarSyncData;
import app.availability.CategoriesResult;
import app.availability.CommonProtAPIAccount;
import app.availability.FolderHierarchySyncResultTORTERO;
import app.availability.ItemInfo;
import app.availability.ItemResult;
import app.availability.ItemResult2;
import app.availability.ItemResult3;
import app.availability.MailDownSyncRequestTORTERO;
import app.availability.MailDownSyncResultTORTERO;
import app.availability.MailMessageTORTERO;
import app.availability.MeetingResponseResult;
import app.availability.MessageResult;
import app.availability.MoveItemResult;
import app.availability.Result2;
import app.availability.BoxerSuggestedTimeSlot;
import app.availability.SyncStatus2;

import attachments.tortero.SendMail;
import attachments.tortero.CreateDraftResultTORTERO;
import attachments.tortero.FetchOptions;
import attachments.tortero.ForwardMessageTORTERO;
import attachments.tortero.ReplyMessageTORTERO;
import attachments.tortero.SaveDraftTORTERO;

import app.tortero.request.AttendeeRequest2;
import app.tortero.request.AvailabilityRequest;
import app.tortero.request.CalendarUpdate;
import app.tortero.request.CreateEventsRequest;
import app.tortero.request.DeleteEventsRequest;
import app.tortero.request.DeleteMessagesRequest;
import app.tortero.request.DownloadEventAttachmentRequest;
import app.tortero.request.ForwardEventRequest;
import app.tortero.request.GetCategoriesRequest;
import app.tortero.request.GetEventOccurrenceRequest;
import app.tortero.request.GetEventRequestTORTERO;
import app.tortero.request.GetEventsRequestTORTERO;
import app.tortero.request.GetMessagesRequestTORTERO;
import app.tortero.request.MeetingSuggestionsRequestTORTERO;
import app.tortero.request.MoveMessagesRequest;
import app.tortero.request.RecipientRequest;
import app.tortero.request.RespondToMeetingRequest;
import app.tortero.request.SearchMessagesRequest;
import app.tortero.request.SyncFolderHierarchyRequest;

import com.jalvidor.msprotocols.models.MailboxTypeTORTERO;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TransportApi {
    // Calls getEvent with optimize defaulting to false when bit 2 of the mask is set
    static Object getEventWithDefaults(TransportApi transportApi, GetEventRequestTORTERO getEventRequest, boolean optimize, Continuation continuation, int mask, Object marker) {
        // A non-null marker means a super call through the default-argument bridge, which this
        // path rejects outright.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getEvent");
        }
        Object event;
        // Bit value 2 stands for the second parameter, optimize. With mask 2 a passed true becomes
        // false; with mask 0 the caller's value goes through unchanged.
        if ((mask & 2) != 0) {
            optimize = false;
            event = transportApi.getEvent(getEventRequest, optimize, continuation);
        } else {
            event = transportApi.getEvent(getEventRequest, optimize, continuation);
        }
        return event;
    }

    /**
     * Takes a GetEventsRequestTORTERO and completes with a list of Result2 wrappers, each over a
     * CalendarEventTORTERO.
     */
    @Nullable
    Object listSubscriptions(@NotNull GetEventsRequestTORTERO request, @NotNull Continuation<? super List<? extends Result2<CalendarEventTORTERO>>> continuation);

    /**
     * Completes with a CategoriesResult for a GetCategoriesRequest.
     */
    @Nullable
    Object createSubscription(@NotNull GetCategoriesRequest request, @NotNull Continuation<? super CategoriesResult> continuation);

    /**
     * Completes with Unit rather than a value; a Recorder is passed in with the
     * DownloadEventAttachmentRequest.
     */
    @Nullable
    Object syncFolder(@NotNull DownloadEventAttachmentRequest request, @NotNull Recorder recorder, @NotNull Continuation<? super Unit> continuation);

    /**
     * Completes with a String for an account, a folder name and a mailbox type.
     */
    @Nullable
    Object resolveMailboxId(@NotNull CommonProtAPIAccount account, @NotNull String folderName, @NotNull MailboxTypeTORTERO mailboxType, @NotNull Continuation<? super String> continuation);

    /**
     * Same SaveDraftTORTERO request as fetchMessageBody, but completes with FetchOptions instead of
     * CreateDraftResultTORTERO.
     */
    @Nullable
    Object fetchItemDetails(@NotNull CommonProtAPIAccount account, @NotNull SaveDraftTORTERO request, @NotNull Continuation<? super FetchOptions> continuation);

    /**
     * Completes with a CreateDraftResultTORTERO for a SaveDraftTORTERO request.
     */
    @Nullable
    Object fetchMessageBody(@NotNull CommonProtAPIAccount account, @NotNull SaveDraftTORTERO request, @NotNull Continuation<? super CreateDraftResultTORTERO> continuation);

    /**
     * Completes with an Integer for an account and a SendMail request; the next two methods also
     * yield an Integer.
     */
    @Nullable
    Object countFolders(@NotNull CommonProtAPIAccount account, @NotNull SendMail request, @NotNull Continuation<? super Integer> continuation);

    /**
     * Integer result for a ForwardMessageTORTERO request.
     */
    @Nullable
    Object countItems(@NotNull CommonProtAPIAccount account, @NotNull ForwardMessageTORTERO request, @NotNull Continuation<? super Integer> continuation);

    /**
     * Integer result for a ReplyMessageTORTERO request.
     */
    @Nullable
    Object getItemCount(@NotNull CommonProtAPIAccount account, @NotNull ReplyMessageTORTERO request, @NotNull Continuation<? super Integer> continuation);

    /**
     * Takes a SyncFolderHierarchyRequest and completes with a FolderHierarchySyncResultTORTERO.
     */
    @Nullable
    Object sendMessage(@NotNull SyncFolderHierarchyRequest request, @NotNull Continuation<? super FolderHierarchySyncResultTORTERO> continuation);

    /**
     * Keyed by account and a folder id string; completes with CalendarSyncData.
     */
    @Nullable
    Object getFolder(@NotNull CommonProtAPIAccount account, @NotNull String folderId, @NotNull Continuation<? super CalendarSyncData> continuation);

    /**
     * Keyed by account and an item id string; completes with ItemInfo.
     */
    @Nullable
    Object getItem(@NotNull CommonProtAPIAccount account, @NotNull String itemId, @NotNull Continuation<? super ItemInfo> continuation);

    /**
     * Completes with a SyncStatus2 over ItemInfo; findItemByKey takes the same parameters but
     * wraps CalendarSyncData.
     */
    @Nullable
    Object findFolderByKey(@NotNull CommonProtAPIAccount account, @NotNull String folderId, @NotNull String folderPathName, @NotNull Continuation<? super SyncStatus2<ItemInfo>> continuation);

    /**
     * MailDownSyncRequestTORTERO in, MailDownSyncResultTORTERO out.
     */
    @Nullable
    Object submitRequest(@NotNull MailDownSyncRequestTORTERO request, @NotNull Continuation<? super MailDownSyncResultTORTERO> continuation);

    /**
     * Takes a DeleteMessagesRequest and completes with a list of ItemResult3, the same element
     * type as listContacts.
     */
    @Nullable
    Object getFolderItems(@NotNull DeleteMessagesRequest request, @NotNull Continuation<? super List<? extends ItemResult3>> continuation);

    /**
     * Completes with an AttachmentResultTORTERO for a CalendarUpdate.
     */
    @Nullable
    Object getMailboxStatus(@NotNull CalendarUpdate request, @NotNull Continuation<? super AttachmentResultTORTERO> continuation);

    @Nullable
    Object findItemByKey(@NotNull CommonProtAPIAccount account, @NotNull String folderId, @NotNull String folderPathName, @NotNull Continuation<? super SyncStatus2<CalendarSyncData>> continuation);

    /**
     * CalendarDownSyncRequestTORTERO in, CalendarDownSyncResultTORTERO out.
     */
    @Nullable
    Object getAccountSettings(@NotNull CalendarDownSyncRequestTORTERO request, @NotNull Continuation<? super CalendarDownSyncResultTORTERO> continuation);

    /**
     * Completes with AccountInfo for a GetEventOccurrenceRequest; getAccount yields the same type
     * from a GetEventRequestTORTERO.
     */
    @Nullable
    Object getAccountInfo(@NotNull GetEventOccurrenceRequest request, @NotNull Continuation<? super AccountInfo> continuation);

    /**
     * Takes the same GetEventRequestTORTERO as getEvent but completes with AccountInfo.
     */
    @Nullable
    Object getAccount(@NotNull GetEventRequestTORTERO request, @NotNull Continuation<? super AccountInfo> continuation);

    /**
     * Takes a CreateEventsRequest and completes with a list of ItemResult, the element type
     * listCalendars also uses.
     */
    @Nullable
    Object listEventsInRange(@NotNull CreateEventsRequest request, @NotNull Continuation<? super List<? extends ItemResult>> continuation);

    /**
     * Completes with a list of pairs, each a String with a BoxerAttendeeAvailability, for an
     * AvailabilityRequest.
     */
    @Nullable
    Object listFolderPairs(@NotNull AvailabilityRequest request, @NotNull Continuation<? super List<Pair<String, BoxerAttendeeAvailability>>> continuation);

    /**
     * Its Continuation is typed Object, so the completed value carries no static type; takes a
     * ForwardEventRequest.
     */
    @Nullable
    Object deleteItem(@NotNull ForwardEventRequest request, @NotNull Continuation<Object> continuation);

    /**
     * Completes with a MessageResult for a SearchMessagesRequest.
     */
    @Nullable
    Object moveItem(@NotNull SearchMessagesRequest request, @NotNull Continuation<? super MessageResult> continuation);

    /**
     * Completes with a list of BoxerSuggestedTimeSlot for a MeetingSuggestionsRequestTORTERO.
     */
    @Nullable
    Object listAttachments(@NotNull MeetingSuggestionsRequestTORTERO request, @NotNull Continuation<? super List<BoxerSuggestedTimeSlot>> continuation);

    /**
     * Callers that omit optimize go through getEventWithDefaults, which supplies false.
     */
    @Nullable
    Object getEvent(@NotNull GetEventRequestTORTERO request, boolean optimize, @NotNull Continuation<? super CalendarEventTORTERO> continuation);

    /**
     * Takes an AttendeeRequest2 and completes with a list of ItemResult.
     */
    @Nullable
    Object listCalendars(@NotNull AttendeeRequest2 request, @NotNull Continuation<? super List<? extends ItemResult>> continuation);

    /**
     * Completes with a list of Result2 wrappers over MailMessageTORTERO for a
     * GetMessagesRequestTORTERO.
     */
    @Nullable
    Object getCalendarItems(@NotNull GetMessagesRequestTORTERO request, @NotNull Continuation<? super List<? extends Result2<MailMessageTORTERO>>> continuation);

    /**
     * Completes with a MeetingResponseResult for a RespondToMeetingRequest.
     */
    @Nullable
    Object getSyncState(@NotNull RespondToMeetingRequest request, @NotNull Continuation<? super MeetingResponseResult> continuation);

    /**
     * Completes with a list of MoveItemResult for a MoveMessagesRequest.
     */
    @Nullable
    Object listTasks(@NotNull MoveMessagesRequest request, @NotNull Continuation<? super List<? extends MoveItemResult>> continuation);

    /**
     * Completes with a list of ItemResult2 for a RecipientRequest.
     */
    @Nullable
    Object resolveRecipients(@NotNull RecipientRequest request, @NotNull Continuation<? super List<? extends ItemResult2>> continuation);

    /**
     * Completes with a list of ItemResult3 for a DeleteEventsRequest.
     */
    @Nullable
    Object listContacts(@NotNull DeleteEventsRequest request, @NotNull Continuation<? super List<? extends ItemResult3>> continuation);

    /**
     * The only abstract member without a Continuation: it answers for the account synchronously.
     */
    boolean isAvailable(@NotNull CommonProtAPIAccount account);

    /**
     * Static holder whose getEvent forwards every argument unchanged to getEventWithDefaults, so
     * both entry points behave the same.
     */
    final class Defaults {
        public static Object getEvent(TransportApi transportApi, GetEventRequestTORTERO getEventRequest, boolean optimize, Continuation continuation, int mask, Object marker) {
            return TransportApi.getEventWithDefaults(transportApi, getEventRequest, optimize, continuation, mask, marker);
        }
    }
}

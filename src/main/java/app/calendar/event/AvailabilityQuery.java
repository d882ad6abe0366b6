package app.calendar.event;

import android.content.Context;
import android.text.format.DateUtils;

import com.jalvidor.calendar.event.AvailabilityException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.adapter.AvailabilityInfo;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import exchange.ops.FolderAvailabilityOperation;

import v.k1_2;
import v.l1_2;
import v.n0_2;

/**
 * Query and combine the availability information based on number of attendees and the time range.
 */

public class AvailabilityQuery {

    /**
     * Recipients are queried in sets of up to {@value} recipients.
     */
    public static final int MAX_RECIPIENTS_PER_REQUEST = 99;

    /**
     * Spans longer than this many whole days are split into slots by splitTimeRange.
     */
    public static final long MAX_DAYS = 42L;

    /**
     * Longest time range queried at once: {@link #MAX_DAYS} days.
     */
    public static final long MAX_RANGE_MILLIS = TimeUnit.DAYS.toMillis(MAX_DAYS);

    public final Context context;
    public final Account account;
    public final long startTime;
    public final long endTime;
    /**
     * Used only by fetchAvailability and queryAvailabilityForChunks. The other query methods take
     * their own arguments.
     */
    public final List<String> recipients;

    public AvailabilityQuery(@n0_2 final Context context, @n0_2 final Account account,
                             final long start, final long end, @n0_2 final List<String> recipients) {
        this.context = context;
        this.account = account;
        this.startTime = start;
        this.endTime = end;
        this.recipients = recipients;
    }

    /**
     * Merges the availability of the recipients of all given infos into a single info.
     *
     * @return {@link AvailabilityInfo} holding the availability of every recipient found in the list.
     */
    @k1_2
    public AvailabilityInfo mergeAvailability(@n0_2 final List<AvailabilityInfo> availabilityInfoList) {
        // A recipient present in several infos keeps the value from the last of them.
        final AvailabilityInfo info = new AvailabilityInfo();

        for (final AvailabilityInfo current : availabilityInfoList) {

            for (final String recipient : current.getEmails()) {
                info.setAvailability(recipient, current.getAvailability(recipient));
            }

        }

        return info;
    }

    /**
     * Combines the availability of each recipient of the first info over all given infos.
     *
     * @return {@link AvailabilityInfo} with merged availability information by time per attendee.
     */
    @k1_2
    public AvailabilityInfo combineAvailabilityByAttendee(@n0_2 final List<AvailabilityInfo> availabilityInfoList) {
        final AvailabilityInfo result = new AvailabilityInfo();
        final List<AvailabilityInfo> infos = availabilityInfoList;

        // An empty list throws IndexOutOfBoundsException. splitTimeRange returns at least one slot
        // whenever endTime is positive.
        final AvailabilityInfo firstInfo = infos.get(0);


        // Only recipients of the first info appear in the result. Each one's status is gathered
        // from every info in list order.
        for (final String recipient : firstInfo.getEmails()) {

            final List<AvailabilityInfo.Availability> loa = new ArrayList<>();

            for (final AvailabilityInfo info : infos) {
                loa.add(info.getAvailability(recipient));
            }

            result.setAvailability(recipient,
                    combineAvailabilities(loa));

        }

        return result;
    }

    /**
     * Query the availability of the recipients for the given time range.
     *
     * @param startTime  start time of the event.
     * @param endTime    end time of the event.
     * @param recipients to whom the event will be sent.
     * @return {@link AvailabilityInfo} reflecting the availability information reported by the remote server for this set of
     * recipients.
     * @throws AvailabilityException if an error occurred during the operation.
     */
    @k1_2
    public AvailabilityInfo queryAvailabilityForRecipients(final long startTime, final long endTime, @n0_2 final List<String> recipients)
            throws AvailabilityException {
        return FolderAvailabilityOperation.fetchAvailability(context, account, recipients, startTime, endTime);
    }

    /**
     * Query the remote server for this event details broken into 42 day time ranges and combine the availability times into a single result.
     *
     * @param startTime  start time of the event.
     * @param endTime    end time of the event.
     * @param recipients to whom the event will be sent.
     * @return {@link AvailabilityInfo} reflecting the combined availability information for all 42 day time range.
     * @throws AvailabilityException if an error occurred during the operation.
     */
    @k1_2
    public AvailabilityInfo queryAvailabilityForTimeRanges(final long startTime, final long endTime, @n0_2 final List<String> recipients)
            throws AvailabilityException {

        final List<AvailabilityInfo> availabilityInfoList = new ArrayList<>();


        // One server request per slot. A failing slot aborts the whole query with
        // AvailabilityException.
        for (final TimeSlot slot : splitTimeRange(startTime, endTime)) {
            availabilityInfoList.add(queryAvailabilityForRecipients(slot.start, slot.end, recipients));
        }

        return combineAvailabilityByAttendee(availabilityInfoList);
    }

    /**
     * Query the remote server in max {@link #MAX_RECIPIENTS_PER_REQUEST} chunks of recipients and combine them together.
     *
     * @param startTime  start time of the event.
     * @param endTime    end time of the event.
     * @param recipients to whom the event will be sent.
     * @return {@link AvailabilityInfo} reflecting the availability that combines results from multiple queries to the remote server.
     * @throws AvailabilityException if an error occurred during the operation.
     */
    @k1_2
    public AvailabilityInfo queryAvailabilityForRecipientChunks(final long startTime, final long endTime, @n0_2 final List<String> recipients)
            throws AvailabilityException {
        final List<AvailabilityInfo> availabilityInfoList = new ArrayList<>();
        final List<List<String>> recipientBatches = chunkRecipients(recipients);


        for (final List<String> batch : recipientBatches) {
            availabilityInfoList.add(queryAvailabilityForRecipients(startTime, endTime, batch));
        }


        return mergeAvailability(availabilityInfoList);
    }

    /**
     * Query the remote server in max {@link #MAX_RECIPIENTS_PER_REQUEST} chunks of recipients and split time ranges into 42
     * day chunks and combine them together.
     *
     * @return {@link AvailabilityInfo} reflecting the availability that combines results from multiple queries to the remote server.
     * @throws AvailabilityException if an error occurred during the operation.
     */
    @k1_2
    public AvailabilityInfo queryAvailabilityForChunks() throws AvailabilityException {
        final List<List<String>> recipientBatches = chunkRecipients(recipients);
        final List<AvailabilityInfo> batchAvailabilityInfoList = new ArrayList<>();

        for (final List<String> batch : recipientBatches) {
            // Batches form the outer loop and slots the inner one. Requests therefore number
            // batches times slots, and each batch's slots are combined before the batches are
            // merged.
            batchAvailabilityInfoList.add(queryAvailabilityForTimeRanges(startTime, endTime, batch));
        }

        return mergeAvailability(batchAvailabilityInfoList);
    }


    /**
     * Fetches the availability which changes based on number of recipients and amount of time an event spans.
     *
     * @return {@link AvailabilityInfo} containing the availability information for each recipient.
     * @throws AvailabilityException if an error occurs during the query, refer to the error type for specifics.
     */
    @l1_2
    public AvailabilityInfo fetchAvailability() throws AvailabilityException {
        // toDays truncates, so 42 days 23 hours counts as 42 and still goes in a single request.
        final boolean exceedsMaxMillis = exceedsMaxRange(startTime, endTime);
        final boolean exceedsMaxRecipients = exceedsMaxRecipients(recipients);

        if (exceedsMaxRecipients && exceedsMaxMillis) {
            return queryAvailabilityForChunks();
        } else if (exceedsMaxRecipients) {
            return queryAvailabilityForRecipientChunks(startTime, endTime, recipients);
        } else if (exceedsMaxMillis) {
            return queryAvailabilityForTimeRanges(startTime, endTime, recipients);
        } else {
            return queryAvailabilityForRecipients(startTime, endTime, recipients);
        }
    }

    /**
     * Combine a list of availability status for a particular recipient in a predetermined order.
     * <ol>
     * <li>BUSY</li>
     * <li>UNKNOWN_PERMISSION_ERROR</li>
     * <li>UNKNOWN_DL_MAX_RECIPIENTS_EXCEEDED</li>
     * <li>UNKNOWN_MAX_RECIPIENTS_EXCEEDED</li>
     * <li>FREE, if every status is free</li>
     * <li>UNKNOWN_RECIPIENT_NOT_FOUND otherwise</li>
     * </ol>
     *
     * @param availabilityList list of availability status for a particular recipient.
     * @return {@link AvailabilityInfo.Availability} combined for this recipient.
     */
    @k1_2
    public AvailabilityInfo.Availability combineAvailabilities(
            @n0_2 final List<AvailabilityInfo.Availability> availabilityList) {
        final AvailabilityInfo.Availability result;

        // Any BUSY slot makes the whole range busy, whatever the other slots say.
        if (availabilityList.contains(AvailabilityInfo.Availability.BUSY)) {
            result = AvailabilityInfo.Availability.BUSY;
        } else if (availabilityList.contains(AvailabilityInfo.Availability.UNKNOWN_PERMISSION_ERROR)) {
            result = AvailabilityInfo.Availability.UNKNOWN_PERMISSION_ERROR;
        } else if (availabilityList.contains(AvailabilityInfo.Availability.UNKNOWN_DL_MAX_RECIPIENTS_EXCEEDED)) {
            result = AvailabilityInfo.Availability.UNKNOWN_DL_MAX_RECIPIENTS_EXCEEDED;
        } else if (availabilityList.contains(AvailabilityInfo.Availability.UNKNOWN_MAX_RECIPIENTS_EXCEEDED)) {
            result = AvailabilityInfo.Availability.UNKNOWN_MAX_RECIPIENTS_EXCEEDED;
        } else {
            //Create the set and if its size is 1 and it contains free then its free otherwise its unknown.
            final Set<AvailabilityInfo.Availability> availabilitySet = new HashSet<>(availabilityList);
            // A set of size one whose first element is FREE means every entry is FREE. An empty
            // list throws at get(0).
            if (availabilitySet.size() <= 1 && availabilityList.get(0) == AvailabilityInfo.Availability.FREE) {
                result = AvailabilityInfo.Availability.FREE;
            } else {
                result = AvailabilityInfo.Availability.UNKNOWN_RECIPIENT_NOT_FOUND;
            }

        }

        return result;
    }

    /**
     * Splits the time range between {@code startTime} and {@code endTime} into time slices of at most 42 days each,
     * with the last slice ending at {@code endTime}.
     *
     * @return list of {@link TimeSlot} from {@code startTime} to {@code endTime}.
     */
    @k1_2
    public List<TimeSlot> splitTimeRange(long startTime, final long endTime) {
        final List<TimeSlot> result = new ArrayList<>();

        // Starting at 0 makes the loop run at least once for a positive endTime. An endTime of 0
        // or less gives an empty list.
        long slotEnd = 0;

        while (slotEnd < endTime) {

            slotEnd = startTime + MAX_RANGE_MILLIS;
            final TimeSlot slot = new TimeSlot(startTime, slotEnd <= endTime ? slotEnd : endTime);

            result.add(slot);
            // Slots start one second after the previous end, so they never overlap. For example,
            // 90 days from t gives [t, t+42d], [t+42d+1s, t+84d+1s] and [t+84d+2s, t+90d].
            startTime = slotEnd + DateUtils.SECOND_IN_MILLIS;

        }

        return result;
    }

    /*
     * Returns a list of MAX_RECIPIENTS_PER_REQUEST sized batches of recipients from the original list.
     */
    public final List<List<String>> chunkRecipients(@n0_2 final List<String> recipients) {
        return CollectionsKt.chunked(recipients, MAX_RECIPIENTS_PER_REQUEST);
    }

    /**
     * Returns true if the given time range exceeds a particular max number of days, false otherwise. Time units should be milliseconds.
     *
     * @return true if the number of days between start and end time exceeds {@link #MAX_DAYS}, false otherwise.
     */
    @k1_2
    public boolean exceedsMaxRange(final long startTime, final long endTime) {
        return TimeUnit.MILLISECONDS.toDays(endTime - startTime) > MAX_DAYS;
    }

    /**
     * Returns true if the number of recipients exceeds the max threshold, false otherwise.
     *
     * @return true if the number of recipients exceeds this maximum, false otherwise.
     */
    @k1_2
    public boolean exceedsMaxRecipients(@n0_2 final List<String> recipients) {
        // Exactly 99 recipients still go in one request. 100 triggers chunking.
        return recipients.size() > MAX_RECIPIENTS_PER_REQUEST;
    }


    /**
     * Holds the start and end of a time slot.
     */
    @k1_2
    public class TimeSlot {

        public final long start;
        public final long end;

        public TimeSlot(final long start, final long end) {
            this.start = start;
            this.end = end;
        }
    }

}

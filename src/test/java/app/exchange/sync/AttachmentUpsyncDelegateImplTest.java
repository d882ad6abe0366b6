/*
 * Tests AttachmentUpsyncDelegateImpl, a suspend function that looks up an event's appointment,
 * sends the event's attachment additions and deletions through an executor, and folds the per-item
 * results into one AttachmentResultTORTERO. Both collaborators are lambdas: the AppointmentSource
 * maps an event id to an appointment or null, and the executor returns one ItemResult per
 * attachment. Calls run inside runBlocking on the unconfined dispatcher, so each coroutine
 * finishes before the assertions. Mixed outcomes must give PartialSuccess, and a missing
 * appointment must give Error with every row failed.
 */
package app.exchange.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.availability.AttachmentResultTORTERO;
import app.availability.CommonProtAPIAccount;
import app.tortero.request.AttachmentAddition;
import app.tortero.request.AttachmentDeletion;
import app.tortero.request.CalendarUpdate;

import com.jalvidor.msprotocols.models.AttachmentUpsyncStatusTORTERO;
import com.jalvidor.msprotocols.models.PerAttachmentResultTORTERO;
import com.jalvidor.msprotocols.models.PerAttachmentResultTORTERO.Kind;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import microsoft.exchange.webservices.data.core.service.item.Appointment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The outcome of adding and removing an event's attachments on the Exchange server, row by row. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentUpsyncDelegateImplTest {
    /**
     * One addition (local id 11) and one deletion (local id 12, server id srv-12) for event-1, so
     * each test expects two result rows.
     */
    private static final CalendarUpdate UPDATE = new CalendarUpdate(new CommonProtAPIAccount(1L, "jane@example.com"),
            1L, "event-1", "jane@example.com",
            Collections.singletonList(new AttachmentAddition(11L, "agenda.pdf", "content://files/11", 100L, "application/pdf")),
            Collections.singletonList(new AttachmentDeletion(12L, "srv-12")));

    /**
     * Java calls the suspend upsync by passing runBlocking's continuation as the last argument;
     * runBlocking blocks the test thread until the coroutine completes and returns its value.
     */
    private static AttachmentResultTORTERO upsync(AppointmentSource source, EwsAttachmentBatchExecutor executor)
            throws Exception {
        AttachmentUpsyncDelegateImpl delegate =
                new AttachmentUpsyncDelegateImpl(source, executor, Dispatchers.getUnconfined());
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> delegate.upsync(UPDATE, continuation));
    }

    /**
     * An appointment with no Exchange service behind it (the library's service cannot be set up in
     * the test host): the delegate only hands it on to the executor.
     */
    private static Appointment detachedAppointment() throws Exception {
        // theUnsafe is a private static field, so it is read reflectively with a null receiver;
        // allocateInstance then creates an Appointment without running any constructor, which
        // leaves every field at its default value.
        Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Object unsafe = field.get(null);
        return (Appointment) unsafe.getClass().getMethod("allocateInstance", Class.class)
                .invoke(unsafe, Appointment.class);
    }

    @Test
    public void mixedOutcomesArePartialAndOnlySuccessesKeepTheServerId() throws Exception {
        Appointment appointment = detachedAppointment();
        // The source returns the appointment only for event-1; the executor reports the addition
        // succeeded with server id srv-11 and the deletion failed.
        AttachmentResultTORTERO result = upsync(id -> "event-1".equals(id) ? appointment : null,
                (item, accountId, additions, deletions) -> Arrays.asList(
                        new EwsAttachmentBatchExecutor.ItemResult(11L, Kind.ADDITION, true, "srv-11"),
                        new EwsAttachmentBatchExecutor.ItemResult(12L, Kind.DELETION, false, "srv-12")));
        assertTrue(result instanceof AttachmentResultTORTERO.PartialSuccess);
        // The failed row carries no server id even though the executor reported srv-12, and it
        // gets the internal-error code.
        PerAttachmentResultTORTERO failed = new PerAttachmentResultTORTERO(12L, Kind.DELETION,
                AttachmentUpsyncStatusTORTERO.FAILED, null, "internal-error");
        assertEquals(Arrays.asList(new PerAttachmentResultTORTERO(11L, Kind.ADDITION,
                AttachmentUpsyncStatusTORTERO.SUCCESS, "srv-11", null), failed), result.getPerAttachment());
        // getFailures holds only the failed row, not the successful one.
        assertEquals(Collections.singletonList(failed),
                ((AttachmentResultTORTERO.PartialSuccess) result).getFailures());
    }

    @Test
    public void withoutTheAppointmentEveryRowFailsAndNothingIsSent() throws Exception {
        // The source finds nothing, and the executor fails the test if it is called, so Error must
        // be decided before anything is sent.
        AttachmentResultTORTERO result = upsync(id -> null, (item, accountId, additions, deletions) -> {
            fail("nothing to send to");
            return null;
        });
        assertTrue(result instanceof AttachmentResultTORTERO.Error);
        assertEquals(2, result.getPerAttachment().size());
        // Row 0 is the addition, the same order as in the mixed-outcome test.
        assertEquals(Kind.ADDITION, result.getPerAttachment().get(0).getAttachmentKind());
        assertEquals(AttachmentUpsyncStatusTORTERO.FAILED, result.getPerAttachment().get(1).getStatus());
    }
}

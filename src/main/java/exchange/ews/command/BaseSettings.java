package exchange.ews.command;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import app.drafts.upsync.MSRalbeNixHandler;
import app.exchange.sync.AppointmentRegistry;
import app.exchange.sync.MSCalendarSyncHandler;
import app.exchange.sync.MSCalendarDownSyncHandler;
import app.exchange.sync.MSCalendarUpSyncHandler;
import app.exchange.sync.MSUpSyncDeleteEventDelegate;
import app.exchange.sync.MSUpsyncMeetingResponseDelegate;
import app.exchange.sync.SyncParams;
import app.ralbenix.KeyedMutex;
import app.routing.ExchangeApiRouter;
import ews.calendar.MSCalendarSyncParser;

/**
 * The graph of one EWS sync: made for one account, mailbox and sync type, it hands out the
 * handlers, parsers and delegates of that sync, each filled with the values it was built with.
 * {@link SyncComponent} is the generated implementation.
 */
public abstract class BaseSettings {

    public abstract MSCalendarDownSyncHandler calendarDownSyncHandler();

    public abstract MSCalendarSyncHandler calendarSyncHandler();

    public abstract MSCalendarSyncParser calendarSyncParser();

    public abstract MSUpSyncDeleteEventDelegate upSyncDeleteEventDelegate();

    public abstract MSCalendarUpSyncHandler calendarUpSyncHandler();

    public abstract MSRalbeNixHandler ralbeNixHandler();

    public abstract MSUpsyncMeetingResponseDelegate meetingResponseDelegate();

    /**
     * Takes the values of one sync; build() fails for a value that was not given.
     */
    public interface Builder {

        Builder context(Context context);

        Builder account(Account account);

        Builder mailbox(Mailbox mailbox);

        Builder androidAccount(android.accounts.Account androidAccount);

        /**
         * The sync type, which is also the priority of the sync's commands.
         */
        Builder syncType(int syncType);

        Builder syncParams(SyncParams syncParams);

        Builder commonProtocolProvider(ExchangeApiRouter commonProtocolProvider);

        Builder appointmentRegistry(AppointmentRegistry registry);

        Builder draftAttachmentSyncLock(KeyedMutex lock);

        BaseSettings build();
    }
}

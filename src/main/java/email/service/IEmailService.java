package email.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.HostAuthPassword;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.service.IEmailServiceCallback;
import com.jalvidor.emailcommon.service.MeetingResponse;
import com.jalvidor.emailcommon.service.SearchParams;

/**
 * The mail service's binder interface: what the sync adapter services hand out on the Exchange bind
 * action (EmailSyncAdapterService's binder implements every call) and what AbstractSyncAdapterService
 * reads back from the bound binder. In the shape the AIDL compiler gives.
 */
public interface IEmailService extends IInterface {

    boolean reportMessage(long messageId) throws RemoteException;

    void deleteAccountPIMData(String emailAddress) throws RemoteException;

    int doSync(long accountId, Bundle syncExtras) throws RemoteException;

    String getOutOfOfficeSettings(long accountId) throws RemoteException;

    Bundle validate(HostAuth hostAuth, Account account) throws RemoteException;

    void startInitialSync(long accountId) throws RemoteException;

    void updateMailbox(Mailbox mailbox) throws RemoteException;

    void sendMail(long accountId) throws RemoteException;

    boolean isPushActive(long accountId) throws RemoteException;

    Bundle autoDiscover(String username, HostAuthPassword password, IEmailServiceCallback callback)
            throws RemoteException;

    void updateFolderList(long accountId) throws RemoteException;

    void sendMeetingResponse(MeetingResponse response, long accountId) throws RemoteException;

    int searchMessages(long accountId, SearchParams searchParams, long destMailboxId) throws RemoteException;

    String getEmailAddressForAccount(long accountId) throws RemoteException;

    void fetchMessageBody(long messageId) throws RemoteException;

    boolean reportJunkMessage(long messageId) throws RemoteException;

    boolean setOutOfOfficeSettings(long accountId, String settings) throws RemoteException;

    void restartPingForAccount(long accountId, int previousErrors) throws RemoteException;

    void loadEventAttachment(IEmailServiceCallback callback, long accountId, long attachmentId,
            boolean background) throws RemoteException;

    void loadAttachment(IEmailServiceCallback callback, long accountId, long attachmentId,
            boolean background) throws RemoteException;

    boolean createFolder(Mailbox mailbox) throws RemoteException;

    /**
     * The serving side: the sync adapter services extend it with the calls above.
     */
    abstract class Stub extends Binder implements IEmailService {

        private static final String DESCRIPTOR = "email.service.IEmailService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return the service behind the binder; the sync adapter services are bound within the app's
         *         own process (the manifest puts them in no other), so that is the binder's local
         *         interface. Null for a null binder or one that serves no IEmailService.
         */
        public static IEmailService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IEmailService ? (IEmailService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

/*
 * Contract for writing sync commands into WBXML requests. Thirteen of its write methods append
 * elements to a caller-supplied WbxmlRequestBuilder and may throw IOException. writeEntity instead
 * works on an Entity with an id and a SyncCallback, and writeModify and writeSend also take
 * callback types declared in EasCalendarSync. Two boolean queries, isEnabled and isSyncReady, sit
 * beside the write methods and take no builder.
 */
package exchange.ops;

import android.content.ContentValues;
import android.content.Entity;

import java.io.IOException;
import java.util.TimeZone;

import annotation.NonNull2;
import annotation.Nullable2;
import app.event.WbxmlRequestBuilder;

public interface ExchangeSyncWriter {
    boolean isEnabled(boolean flag);

    boolean isSyncReady();

    void writeAdd(@NonNull2 WbxmlRequestBuilder wbxmlRequestBuilder, @NonNull2 ContentValues contentValues) throws IOException;

    void writeCancel(@NonNull2 WbxmlRequestBuilder wbxmlRequestBuilder, @NonNull2 String value) throws IOException;

    void writeChange(@NonNull2 WbxmlRequestBuilder wbxmlRequestBuilder, @NonNull2 ContentValues contentValues) throws IOException;

    void writeCreate(@NonNull2 WbxmlRequestBuilder wbxmlRequestBuilder, @NonNull2 ContentValues contentValues, @NonNull2 TimeZone timeZone) throws IOException;

    void writeDelete(@NonNull2 WbxmlRequestBuilder wbxmlRequestBuilder, long id, boolean flag) throws IOException;

    /**
     * This is the only write method that takes no request builder and declares no IOException; it
     * gets a SyncCallback instead.
     */
    void writeEntity(@NonNull2 Entity entity, long id, @NonNull2 EasCalendarSync.SyncCallback syncCallback);

    void writeFetch(@NonNull2 WbxmlRequestBuilder wbxmlRequestBuilder, @NonNull2 String value) throws IOException;

    /**
     * otherEntity is the only nullable Entity argument in this contract, so implementations must
     * accept its absence.
     */
    void writeModify(@NonNull2 WbxmlRequestBuilder wbxmlRequestBuilder, @NonNull2 Entity entity, @Nullable2 Entity otherEntity, @NonNull2 EasCalendarSync.SyncCallback syncCallback) throws IOException;

    void writeMove(@NonNull2 WbxmlRequestBuilder wbxmlRequestBuilder, long id, boolean flag) throws IOException;

    void writeRemove(@NonNull2 WbxmlRequestBuilder wbxmlRequestBuilder, @NonNull2 String value) throws IOException;

    void writeReply(@NonNull2 WbxmlRequestBuilder wbxmlRequestBuilder, @NonNull2 String value, boolean flag) throws IOException;

    /**
     * This is the only method here given two callbacks, a SendCallback and a SyncCallback,
     * alongside three strings, an entity, content values and a flag.
     */
    void writeSend(@NonNull2 WbxmlRequestBuilder wbxmlRequestBuilder, @NonNull2 String value, @NonNull2 String otherValue, @NonNull2 Entity entity, @NonNull2 ContentValues contentValues, @NonNull2 String extraValue, boolean flag, @NonNull2 EasCalendarSync.SendCallback sendCallback, @NonNull2 EasCalendarSync.SyncCallback syncCallback) throws IOException;

    void writeStatus(@NonNull2 WbxmlRequestBuilder wbxmlRequestBuilder, int status) throws IOException;

    /**
     * syncKey is nullable, so implementations must accept a call with no key.
     */
    void writeSyncKey(@NonNull2 WbxmlRequestBuilder wbxmlRequestBuilder, @Nullable2 String syncKey) throws IOException;
}

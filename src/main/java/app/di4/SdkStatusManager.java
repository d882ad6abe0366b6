package app.di4;

import androidx.annotation.NonNull;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

/**
 * The graph's sdkManager(): the SDK's status as the log sender reads it (LogSender.isSdkLogSendingEnabled),
 * from the SDK's data model.
 */
public final class SdkStatusManager {

    @NonNull
    private final SDKDataModel dataModel;

    public SdkStatusManager(@NonNull SDKDataModel dataModel) {
        this.dataModel = dataModel;
    }

    @NonNull
    public Status getStatus() {
        return new Status(dataModel);
    }

    /** The SDK's status. */
    public static final class Status {

        @NonNull
        private final SDKDataModel dataModel;

        Status(@NonNull SDKDataModel dataModel) {
            this.dataModel = dataModel;
        }

        /** Whether the console turned the SDK's application log on (SDKDataModel.isApplicationLogEnabled). */
        public boolean isLogSendingEnabled() {
            return dataModel.isApplicationLogEnabled();
        }
    }
}

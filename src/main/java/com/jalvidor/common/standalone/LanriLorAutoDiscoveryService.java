package com.jalvidor.common.standalone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.sdk.SDKStatusCode;
import com.jalvidor.common.app.locked.LockSafeSMIntentService;
import com.jalvidor.common.app.v26support.ServiceCompat;

import annotation2.Keep;
import annotation2.NonNull;
import annotation2.Nullable;

import app.resolve.ServerUrlByEmailTask;
import app.archive.Pair2;
import app.prefs.HashUtils;

/**
 * Service responsible for auto-discovering the target LanriLor server for an email address.
 *
 */
@ServiceCompat.ServiceDescriptor(serviceImportance = 1, isNetworkDependent = true)
public class LanriLorAutoDiscoveryService extends LockSafeSMIntentService {

    /**
     * The key of the {@link ResultReceiver} extra that receives the result.
     * The result code is 0 if the autodiscovery was successful, -1 otherwise.
     */
    public static final String EXTRA_RESULT_RECEIVER =
            "com.jalvidor.common.standalone.LanriLorAutoDiscoveryService.extra.RESULT_RECEIVER";

    /** The Intent extra key that contains the email address to autodiscover. */
    public static final String EXTRA_EMAIL_ADDRESS = "email_address";

    /** The Bundle extra key that will contain the result of the Autodiscovery task. */
    public static final String EXTRA_AUTODISCOVER_RESULT =
            "com.jalvidor.common.standalone.LanriLorAutoDiscoveryService.bundle.AUTODISCOVER_RESULT";

    /**
     * This is overwritten by each intent. When it is null, sendResult drops the result.
     */
    public ResultReceiver resultReceiver;

    public LanriLorAutoDiscoveryService() {
        super(LanriLorAutoDiscoveryService.class.getSimpleName());
    }

    @NonNull
    @Override
    public ServiceCompat.ServicePriorityInfo getPriorityInfo() {
        // These are the same values as the @ServiceDescriptor annotation on the class, so keep both in
        // step.
        return new ServiceCompat.ServicePriorityInfo(
                1,
                true
        );
    }

    @Override
    public void handleUnlockedIntent(@NonNull final Intent intent) {

        resultReceiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);

        String emailAddress = intent.getStringExtra(EXTRA_EMAIL_ADDRESS);

        // A missing or empty address throws before any work, and no result is sent from this
        // method.
        if (TextUtils.isEmpty(emailAddress)) {
            throw new IllegalArgumentException("Email address cannot be empty");
        }

        // The email is set in both outcomes. serverAddress and serverPath remain null on failure.
        final AutoDiscoverResult autoDiscoverResult = new AutoDiscoverResult(emailAddress);

        TaskResult autoDiscoveryResult =
                new ServerUrlByEmailTask(this, emailAddress).execute();

        // A successful result is expected to hold a Pair2 of (address, path) strings. Any other
        // payload throws ClassCastException here.
        if (autoDiscoveryResult.isSuccess()){
            final Pair2 autoDiscoverServerInfo = (Pair2) autoDiscoveryResult.getPayload();
            autoDiscoverResult.serverAddress = (String) autoDiscoverServerInfo.first;
            autoDiscoverResult.serverPath = (String) autoDiscoverServerInfo.second;
            autoDiscoverResult.status = SDKStatusCode.SDK_RES_SUCCESS;
            sendResult(true, autoDiscoverResult);
        } else {

            final int errorCode = autoDiscoveryResult.getStatus();

            // Only error code 1 maps to no network. Every other code, including unrecognised ones,
            // is reported as an invalid email.
            if (errorCode == 1)  {
                autoDiscoverResult.status = SDKStatusCode.SDK_CONTEXT_NO_NETWORK;
            } else {
                autoDiscoverResult.status = SDKStatusCode.SDK_CONTEXT_EMAIL_NOT_VALID;
            }
            sendResult(false, autoDiscoverResult);
        }
    }

    /**
     * The result code is 0 on success and -1 on failure. The bundle carries the full
     * AutoDiscoverResult either way.
     */
    public final void sendResult(boolean success, @NonNull AutoDiscoverResult result) {
        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_AUTODISCOVER_RESULT, result);
            resultReceiver.send(success ? 0 : -1, bundle);
        }
    }

    /**
     * A class that encapsulates status information about the LanriLor AutoDiscover task.
     */
    public static class AutoDiscoverResult implements Parcelable {
        @Keep public final String email;
        @Keep public String serverAddress;
        @Keep public String serverPath;
        @Keep public SDKStatusCode status;

        /**
         * Default constructor. Initializes all variables to default values.
         *
         * @param email The email address used for the AutoDiscover task. Must not be {@code null}.
         */
        public AutoDiscoverResult(@NonNull String email) {
            this.email = email;
        }

        /**
         * Constructor used for handling parcelable.
         *
         * @param in The parcel wrapped around this {@link AutoDiscoverResult}.
         */
        public AutoDiscoverResult(Parcel in) {
            // The read order must match writeToParcel exactly: email, serverAddress, serverPath,
            // status.
            email = in.readString();
            serverAddress = in.readString();
            serverPath = in.readString();
            status = (SDKStatusCode) in.readSerializable();
        }

        /**
         * Obtain the email address associated with this autodiscover request.
         *
         * @return The email address used for this autodiscover request.
         */
        @NonNull
        public String getEmail() {
            return this.email;
        }

        /**
         * Obtain the LanriLor server path or URL returned by the autodiscover task.
         *
         * @return LanriLor server path or URL.
         */
        @Nullable
        public String getServerPath() {
            return serverPath;
        }

        /**
         * Obtain the {@link SDKStatusCode} returned by the autodiscover task.
         *
         * @return The {@link SDKStatusCode} for the autodiscover task.
         */
        @NonNull
        public SDKStatusCode getStatusCode() {
            return this.status;
        }

        /**
         * Obtain the LanriLor server hostname returned by the autodiscover task.
         *
         * @return The LanriLor server hostname.
         */
        @Nullable
        public String getServerAddress() {
            return serverAddress;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor. A change to either side corrupts
            // every field read after it.
            dest.writeString(email);
            dest.writeString(serverAddress);
            dest.writeString(serverPath);
            dest.writeSerializable(status);
        }

        // CHECKSTYLE:OFF
        public static final Parcelable.Creator<AutoDiscoverResult> CREATOR
                = new Parcelable.Creator<AutoDiscoverResult>() {
            public AutoDiscoverResult createFromParcel(Parcel in) {
                return new AutoDiscoverResult(in);
            }

            public AutoDiscoverResult[] newArray(int size) {
                return new AutoDiscoverResult[size];
            }
        };
        // CHECKSTYLE:ON

        @Override
        public boolean equals(Object o) {
            // instanceof also rejects null. TextUtils.equals tolerates null strings, and status is
            // an enum compared by identity.
            if (!(o instanceof AutoDiscoverResult)) {
                return false;
            }
            AutoDiscoverResult other = ((AutoDiscoverResult)o);
            return TextUtils.equals(this.getEmail(), other.getEmail())
                    && TextUtils.equals(this.getServerAddress(), other.getServerAddress())
                    && TextUtils.equals(this.getServerPath(), other.getServerPath())
                    && this.getStatusCode() == other.getStatusCode();
        }

        @Override
        public int hashCode() {
            // This hashes the same four fields that equals compares, so any field added to one
            // must be added to the other.
            return HashUtils.hash(this.getEmail(), this.getServerAddress(), this.getServerPath(),
                    this.getStatusCode());
        }
    }
}

/*
 * Builds a GET request for a device's status at a path that embeds the device signature, then
 * parses the reply into a Response. onResponse replaces the Response on every reply. It parses
 * only a 200 reply with a non-empty body, and it always records the enrollment status name in
 * lastStatus. The reply is read as a JSON array of DeviceSetting/SettingValue objects, or as one
 * such object that is accepted only for the enrollment status setting. applySetting routes each
 * setting name, case-insensitively, to a Response field. String codes from the server map to enum
 * constants, and unmatched codes fall back to a default and are logged.
 */
package com.lanrilor.net;

import android.text.TextUtils;

import com.lanrilor.util.Logger;
import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.StringRes;
import app.network.ResourceIds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Retrieves information about a device's status state with the MDM server
 */
public class MDMStatusV1Message extends HttpGetMessage {

    /**
     * JSON field names read from each setting object. JSONObject lookups are case-sensitive, so
     * these must match the server's field names exactly.
     */
    public static final String DEVICE_SETTING_KEY = "DeviceSetting";
    public static final String SETTING_VALUE_KEY = "SettingValue";

    /**
     * Setting names compared against the lowercased DeviceSetting value in applySetting. They must
     * stay all lowercase or their switch case can never match.
     */
    public static final String COMPLIANCE_STATUS_KEY = "compliancestatus";
    public static final String DEVICE_LOCATION_GROUP_KEY = "devicelocationgroup";
    public static final String ENROLLMENT_STATUS_KEY = "enrollmentstatus";
    public static final String GROUP_CODE_KEY = "groupcode";
    public static final String IS_DEVICE_STAGING_ENABLED_KEY = "isdevicestagingenabled";
    public static final String IS_MANAGED_KEY = "ismanaged";
    public static final String MANAGED_BY_KEY = "managedby";
    public static final String SHARED_DEVICE_STATUS_KEY = "shareddevicestatus";
    public static final String WIPE_OPTIONS_KEY = "wipeoptions";

    /**
     * The single %s takes the device signature, e.g. signature "abc" gives
     * /deviceservices/awmdmsdk/v6/platform/5/uid/abc/status.
     */
    public static final String STATUS_PATH_FORMAT = "/deviceservices/awmdmsdk/v6/platform/5/uid/%s/status";
    public static final String TAG = "MDMStatusV1Message";
    /**
     * Enrollment status constant name from the latest onResponse, e.g. "Enrolled"; it stays empty
     * until the first response arrives.
     */
    public String lastStatus = "";
    public final String endpoint;
    public final String statusPath;
    /**
     * Starts as a default Response so getResponse returns defaults before any reply; onResponse
     * replaces it with a new instance.
     */
    public MDMStatusV1Message.Response response;

    /**
     * userAgent is passed to the base class as its application name. The status path is fixed
     * here, so a different device signature needs a new message.
     */
    public MDMStatusV1Message(String userAgent, String deviceSignature, String endpoint) {
        super(userAgent);
        this.endpoint = endpoint;
        this.statusPath = String.format(STATUS_PATH_FORMAT, deviceSignature);
        this.response = new MDMStatusV1Message.Response();
    }

    /**
     * Returns the ServerAddress used to build this message request
     */
    @Override
    public ServerAddress2 getServerAddress() {
        // Parses the stored endpoint again on each call, then replaces its path with the device
        // status path.
        ServerAddress2 serverAddress = ServerAddress2.fromConnectionString(endpoint, true);
        serverAddress.setPath(statusPath);
        return serverAddress;
    }

    /**
     * Parses server response and store the data in a object accessible via getResponse() and getLastStatus()
     */
    @Override
    public void onResponse(byte[] postResponse) {
        // Decodes the bytes with the platform default charset.
        String stringResponse = new String(postResponse);
        // A new Response is created before the status check, so a failed or empty reply leaves
        // every field at its default rather than keeping the previous reply's values.
        response = new Response();

        final int statusCode = getResponseStatusCode();

        // TextUtils.isEmpty treats "" as empty, so a 200 reply with an empty body is logged as a
        // failure and nothing is parsed.
        if (statusCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(stringResponse)) {
            parseResponse(stringResponse);
        } else {
            Logger.error(TAG, "server returned http status " + statusCode + " or response was null.");
        }
        // Runs on every path, so a failed request sets lastStatus to "Unknown", the default
        // enrollmentStatus of a new Response.
        lastStatus = response.enrollmentStatus.name();
    }

    /**
     * Returns the response parsed from the server
     */
    public MDMStatusV1Message.Response getResponse() {
        return response;
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public boolean hasVersionHeader() {
        // True only when the x-aw-version header value is non-empty; an empty value counts the
        // same as no header.
        return !getHeaderValue("x-aw-version").isEmpty();
    }

    public final void parseResponse(final String responseString) {
        try {
            // An array such as [{"DeviceSetting":"EnrollmentStatus","SettingValue":"4"}] is
            // applied entry by entry in order, so a setting that appears twice ends with its last
            // value.
            JSONArray jsonArray = new JSONArray(responseString);
            for (int index = 0; index < jsonArray.length(); ++index) {
                JSONObject object = jsonArray.getJSONObject(index);
                // If an entry lacks either field, JSONException ends the loop but keeps settings
                // already applied. Control then falls into the single-object attempt, which fails
                // for an array and logs.
                String key = object.getString(DEVICE_SETTING_KEY);
                String value = object.getString(SETTING_VALUE_KEY);
                applySetting(key, value);
            }
        } catch (JSONException e) {
            // The response may also be a single object instead of an array
            try {
                // A lone object is applied only when its setting is the enrollment status, matched
                // case-insensitively; any other setting is logged together with the first parse
                // error and ignored.
                JSONObject json = new JSONObject(responseString);
                String key = json.getString(DEVICE_SETTING_KEY);
                String value = json.getString(SETTING_VALUE_KEY);
                if (ENROLLMENT_STATUS_KEY.equalsIgnoreCase(key)) {
                    applySetting(key, value);
                } else {
                    Logger.error(TAG, " Could not parse json from status" + e);
                }
            } catch (JSONException exception) {
                Logger.error(TAG, " Could not parse json from status endpoint" + exception);
            }
        }

    }

    public final void applySetting(final String setting, final String value) {
        switch (setting.toLowerCase()) {
            case COMPLIANCE_STATUS_KEY:
                setComplianceStatus(value);
                break;
            case DEVICE_LOCATION_GROUP_KEY:
                response.deviceLocationGroup = value;
                break;
            case ENROLLMENT_STATUS_KEY:
                setEnrollmentStatus(value);
                break;
            case GROUP_CODE_KEY:
                response.groupCode = value;
                break;
            case IS_DEVICE_STAGING_ENABLED_KEY:
                // Boolean.parseBoolean returns true only for "true" in any case, so values such as
                // "1" or "yes" give false.
                Response.setDeviceStagingEnabled(response, Boolean.parseBoolean(value.toLowerCase()));
                break;
            case IS_MANAGED_KEY:
                response.managed = Boolean.parseBoolean(value.toLowerCase());
                break;
            case MANAGED_BY_KEY:
                setManagedBy(value);
                break;
            case SHARED_DEVICE_STATUS_KEY:
                setSharedDeviceStatus(value);
                break;
            case WIPE_OPTIONS_KEY:
                setWipeOptions(value);
                break;
            default:
                // Unrecognised settings are logged at debug level and otherwise ignored.
                Logger.debug(TAG, "key " + setting + " value" + value);
                break;
        }
    }


    public final void setSharedDeviceStatus(final String value) {
        // Exact string comparison: "1" gives CHECKED_IN and "2" gives CHECKED_OUT. Anything else,
        // including "0", " 1" or an unknown code, falls to NOT_AVAILABLE.
        if (Response.SharedDeviceStatus.getValue(Response.SharedDeviceStatus.CHECKED_IN).equals(value)) {
            Response.setSharedDeviceStatus(response, Response.SharedDeviceStatus.CHECKED_IN);
        } else if (Response.SharedDeviceStatus.getValue(Response.SharedDeviceStatus.CHECKED_OUT).equals(value)) {
            Response.setSharedDeviceStatus(response, Response.SharedDeviceStatus.CHECKED_OUT);
        } else {
            Response.setSharedDeviceStatus(response, Response.SharedDeviceStatus.NOT_AVAILABLE);
        }
    }

    public final void setWipeOptions(final String value) {
        try {
            // Whitespace is trimmed before parsing, so " 3 " gives 3. A non-numeric value such as
            // "abc" is logged and stored as 0.
            long wipeOptions = Long.parseLong(value.trim());
            Response.setWipeOptions(response, wipeOptions);
        } catch (NumberFormatException e) {
            Logger.error(TAG, "invalid wipe options from server: " + value);
            Response.setWipeOptions(response, 0);
        }
    }

    public final void setComplianceStatus(final String value) {
        // Exact string match against each code. A value outside "0" to "11", such as "12" or " 3",
        // reaches the final else and is stored as Unknown.
        if (Response.ComplianceStatus.getValue(Response.ComplianceStatus.Unknown).equals(value)) {
            response.complianceStatus = Response.ComplianceStatus.Unknown;
        } else if (Response.ComplianceStatus.getValue(Response.ComplianceStatus.Allowed).equals(value)) {
            response.complianceStatus = Response.ComplianceStatus.Allowed;
        } else if (Response.ComplianceStatus.getValue(Response.ComplianceStatus.Blocked).equals(value)) {
            response.complianceStatus = Response.ComplianceStatus.Blocked;
        } else if (Response.ComplianceStatus.getValue(Response.ComplianceStatus.Compliant).equals(value)) {
            response.complianceStatus = Response.ComplianceStatus.Compliant;
        } else if (Response.ComplianceStatus.getValue(Response.ComplianceStatus.NonCompliant).equals(value)) {
            response.complianceStatus = Response.ComplianceStatus.NonCompliant;
        } else if (Response.ComplianceStatus.getValue(Response.ComplianceStatus.NotAvailable).equals(value)) {
            response.complianceStatus = Response.ComplianceStatus.NotAvailable;
        } else if (Response.ComplianceStatus.getValue(Response.ComplianceStatus.NotApplicable).equals(value)) {
            response.complianceStatus = Response.ComplianceStatus.NotApplicable;
        } else if (Response.ComplianceStatus.getValue(Response.ComplianceStatus.PendingComplianceCheck).equals(value)) {
            response.complianceStatus = Response.ComplianceStatus.PendingComplianceCheck;
        } else if (Response.ComplianceStatus.getValue(Response.ComplianceStatus.PendingComplianceCheckForAPolicy)
                .equals(value)) {
            response.complianceStatus = Response.ComplianceStatus.PendingComplianceCheckForAPolicy;
        } else if (Response.ComplianceStatus.getValue(Response.ComplianceStatus.RegistrationActive).equals(value)) {
            response.complianceStatus = Response.ComplianceStatus.RegistrationActive;
        } else if (Response.ComplianceStatus.getValue(Response.ComplianceStatus.RegistrationExpired).equals(value)) {
            response.complianceStatus = Response.ComplianceStatus.RegistrationExpired;
        } else if (Response.ComplianceStatus.getValue(Response.ComplianceStatus.Quarantined).equals(value)) {
            response.complianceStatus = Response.ComplianceStatus.Quarantined;
        } else {
            // A genuine "0" also yields Unknown, so the stored field cannot tell a bad code from a
            // reported unknown status; only the log shows the difference.
            response.complianceStatus = Response.ComplianceStatus.Unknown;
            Logger.error(TAG, "unknown compliance status from server: " + value);
        }
    }

    @Keep2
    public void setEnrollmentStatus(final String value) {
        Response.EnrollmentStatus statusVal;
        if (Response.EnrollmentStatus.getValue(Response.EnrollmentStatus.Unknown).equals(value)) {
            statusVal = Response.EnrollmentStatus.Unknown;
        } else if (Response.EnrollmentStatus.getValue(Response.EnrollmentStatus.Discovered).equals(value)) {
            statusVal = Response.EnrollmentStatus.Discovered;
        } else if (Response.EnrollmentStatus.getValue(Response.EnrollmentStatus.Registered).equals(value)) {
            statusVal = Response.EnrollmentStatus.Registered;
        } else if (Response.EnrollmentStatus.getValue(Response.EnrollmentStatus.EnrollmentInProgress).equals(value)) {
            statusVal = Response.EnrollmentStatus.EnrollmentInProgress;
        } else if (Response.EnrollmentStatus.getValue(Response.EnrollmentStatus.Enrolled).equals(value)) {
            statusVal = Response.EnrollmentStatus.Enrolled;
        } else if (Response.EnrollmentStatus.getValue(Response.EnrollmentStatus.EnterpriseWipePending).equals(value)) {
            statusVal = Response.EnrollmentStatus.EnterpriseWipePending;
        } else if (Response.EnrollmentStatus.getValue(Response.EnrollmentStatus.DeviceWipePending).equals(value)) {
            statusVal = Response.EnrollmentStatus.DeviceWipePending;
        } else if (Response.EnrollmentStatus.getValue(Response.EnrollmentStatus.Retired).equals(value)) {
            statusVal = Response.EnrollmentStatus.Retired;
        } else if (Response.EnrollmentStatus.getValue(Response.EnrollmentStatus.UnEnrolled).equals(value)) {
            statusVal = Response.EnrollmentStatus.UnEnrolled;
        } else if (Response.EnrollmentStatus.getValue(Response.EnrollmentStatus.StandaloneCatalog).equals(value)) {
            statusVal = Response.EnrollmentStatus.StandaloneCatalog;
        } else if (Response.EnrollmentStatus.getValue(Response.EnrollmentStatus.Blacklisted).equals(value)) {
            statusVal = Response.EnrollmentStatus.Blacklisted;
        } else if (Response.EnrollmentStatus.getValue(Response.EnrollmentStatus.PendingAgent).equals(value)) {
            statusVal = Response.EnrollmentStatus.PendingAgent;
        } else if (Response.EnrollmentStatus.getValue(Response.EnrollmentStatus.PendingEnrollment).equals(value)) {
            statusVal = Response.EnrollmentStatus.PendingEnrollment;
        } else if (Response.EnrollmentStatus.getValue(Response.EnrollmentStatus.UnEnrolledByFeedbackService).equals(value)) {
            statusVal = Response.EnrollmentStatus.UnEnrolledByFeedbackService;
        } else if (Response.EnrollmentStatus.getValue(Response.EnrollmentStatus.DeviceNotFound).equals(value)) {
            statusVal = Response.EnrollmentStatus.DeviceNotFound;
        } else if (Response.EnrollmentStatus.getValue(Response.EnrollmentStatus.RelinquishOwnershipPending).equals(value)) {
            statusVal = Response.EnrollmentStatus.RelinquishOwnershipPending;
        } else {
            statusVal = Response.EnrollmentStatus.Unknown;
            Logger.error(TAG, "unknown enrollment status from server: " + value);
        }

        // Assigned once after the chain, so every path stores a status; onResponse then copies its
        // name into lastStatus.
        response.enrollmentStatus = statusVal;
    }

    public final void setManagedBy(final String value) {
        // Unlike the explicit chains above, this checks every constant's code in values(). With no
        // match the default Unknown is kept and the value is logged, e.g. "7" gives Unknown.
        Response.ManagedBy statusVal = Response.ManagedBy.Unknown;
        boolean found = false;
        for (Response.ManagedBy managedBy : Response.ManagedBy.values()) {
            if (Response.ManagedBy.getValue(managedBy).equals(value)) {
                statusVal = managedBy;
                found = true;
                break;
            }
        }

        if (!found) {
            Logger.error(TAG, "unknown managed by status " + value);
        }

        response.managedBy = statusVal;
    }

    /**
     * Represents the response from the server
     */
    public static class Response {
        /**
         * Defaults when the reply omits a setting: managed and deviceStagingEnabled are false,
         * enrollmentStatus is Unknown, sharedDeviceStatus is NOT_AVAILABLE and wipeOptions is 0,
         * while managedBy, deviceLocationGroup, groupCode and complianceStatus stay null.
         */
        public boolean managed = false;
        public EnrollmentStatus enrollmentStatus = EnrollmentStatus.Unknown;
        public ManagedBy managedBy;
        public String deviceLocationGroup;
        public String groupCode;
        public ComplianceStatus complianceStatus;
        public boolean deviceStagingEnabled;
        public SharedDeviceStatus sharedDeviceStatus = SharedDeviceStatus.NOT_AVAILABLE;
        public long wipeOptions = 0;

        public SharedDeviceStatus getSharedDeviceStatus() {
            return sharedDeviceStatus;
        }

        public long getWipeOptions() {
            return wipeOptions;
        }

        public boolean isDeviceStagingEnabled() {
            return deviceStagingEnabled;
        }

        @Override
        @NonNull2
        public String toString() {
            // enrollmentStatus is printed by its code, while managedBy is printed by constant
            // name, or as "null" when the reply never set it.
            return TAG + " " + Response.EnrollmentStatus.getValue(enrollmentStatus) + " mangedBy:" + managedBy;
        }

        /**
         * These static setters take the target Response explicitly; applySetting passes the
         * message's current response.
         */
        public static void setDeviceStagingEnabled(Response response, boolean enabled) {
            response.deviceStagingEnabled = enabled;
        }

        public static void setSharedDeviceStatus(Response response,
                                                 SharedDeviceStatus sharedDeviceStatus) {
            response.sharedDeviceStatus = sharedDeviceStatus;
        }

        public static void setWipeOptions(Response response, long wipeOptions) {
            response.wipeOptions = wipeOptions;
        }

        /**
         * Each constant carries the code the server sends as a string, and setEnrollmentStatus
         * compares against these codes exactly.
         */
        public enum EnrollmentStatus {
            Unknown("0"),
            Discovered("1"),
            Registered("2"),
            EnrollmentInProgress("3"),
            Enrolled("4"),
            EnterpriseWipePending("5"),
            DeviceWipePending("6"),
            Retired("7"),
            UnEnrolled("8"),
            StandaloneCatalog("9"),
            Blacklisted("10"),
            PendingAgent("11"),
            PendingEnrollment("12"),
            UnEnrolledByFeedbackService("13"),
            DeviceNotFound("14"),
            /**
             * Codes 15 and 16 have no constant, so receiving either one maps to Unknown.
             */
            RelinquishOwnershipPending("17");

            public String value;

            EnrollmentStatus(String configuredValue) {
                value = configuredValue;
            }

            /**
             * Holds the same constants as values() in declaration order; a new constant has to be
             * added here by hand.
             */
            public static EnrollmentStatus[] getAll() {
                return new EnrollmentStatus[]{Unknown, Discovered, Registered, EnrollmentInProgress, Enrolled,
                        EnterpriseWipePending, DeviceWipePending, Retired, UnEnrolled, StandaloneCatalog,
                        Blacklisted, PendingAgent, PendingEnrollment, UnEnrolledByFeedbackService, DeviceNotFound, RelinquishOwnershipPending};
            }

            public static String getValue(EnrollmentStatus enrollmentStatus) {
                return enrollmentStatus.value;
            }

            /**
             * Only checks for explicit active states, not other states that
             * can be considered active
             */
            public boolean isActive() {
                // Only these three states return true; Registered or EnterpriseWipePending, for
                // example, return false.
                switch (this) {
                    case Enrolled:
                    case EnrollmentInProgress:
                    case PendingAgent:
                        return true;
                    default:
                        break;
                }
                return false;
            }
        }

        public enum ManagedBy {
            /**
             * Each constant pairs a server code with a string resource id, returned by
             * getPrintName for display.
             */
            Unknown("0", ResourceIds.Ids.managed_by_unknown),
            MDM("1", ResourceIds.Ids.managed_by_mdm),
            Workspace("2", ResourceIds.Ids.managed_by_workspace),
            AppCatalog("3", ResourceIds.Ids.managed_by_app_catalog),
            AppLevel("4", ResourceIds.Ids.managed_by_app_level),
            VmWorkspace("5", ResourceIds.Ids.managed_by_vm_workspace),
            Offline("6", ResourceIds.Ids.managed_by_offline);

            public int printNameRes;
            public String value;

            /**
             * Delegates to the one-argument constructor for the code, then stores the resource id.
             * A constant built only with that constructor would keep printNameRes at 0.
             */
            ManagedBy(String configuredValue, @StringRes int printName) {
                this(configuredValue);
                this.printNameRes = printName;
            }

            ManagedBy(String configuredValue) {
                value = configuredValue;
            }

            /**
             * Same contents as values(). setManagedBy iterates values() instead, so a new constant
             * is matched even if it is left out of this list.
             */
            public static ManagedBy[] getAll() {
                return new ManagedBy[]{Unknown, MDM, Workspace, AppCatalog, AppLevel, VmWorkspace, Offline};
            }

            public static String getValue(ManagedBy managedBy) {
                return managedBy.value;
            }

            public @StringRes
            int getPrintName() {
                return printNameRes;
            }

            public String getValueString() {
                return value;
            }
        }

        /**
         * Codes "0" to "11" in declaration order. setComplianceStatus tests each constant
         * explicitly, so a new constant also needs a branch there.
         */
        public enum ComplianceStatus {
            Unknown("0"),
            Allowed("1"),
            Blocked("2"),
            Compliant("3"),
            NonCompliant("4"),
            NotAvailable("5"),
            NotApplicable("6"),
            PendingComplianceCheck("7"),
            PendingComplianceCheckForAPolicy("8"),
            RegistrationActive("9"),
            RegistrationExpired("10"),
            Quarantined("11");

            public String value;

            ComplianceStatus(String configuredValue) {
                value = configuredValue;
            }

            public static ComplianceStatus[] getAll() {
                return new ComplianceStatus[]{Unknown, Allowed, Blocked, Compliant, NonCompliant, NotAvailable,
                        NotApplicable, PendingComplianceCheck, PendingComplianceCheckForAPolicy, RegistrationActive,
                        RegistrationExpired, Quarantined};
            }

            public static String getValue(ComplianceStatus complianceStatus) {
                return complianceStatus.value;
            }
        }

        /**
         * Enumeration representing all the possible values for the
         * {@link MDMStatusV1Message#SHARED_DEVICE_STATUS_KEY} configuration message value
         */
        public enum SharedDeviceStatus {
            // value of {@link #NOT_AVAILABLE} should be used when a value of
            // {@link MDMStatusV1Message#SHARED_DEVICE_STATUS_KEY} configuration message is
            // unknown, invalid, or missing.
            NOT_AVAILABLE("0"),
            CHECKED_IN("1"),
            CHECKED_OUT("2");

            public String value;

            SharedDeviceStatus(String configuredValue) {
                value = configuredValue;
            }

            /**
             * Same constants as values(), in declaration order.
             */
            public static SharedDeviceStatus[] getAll() {
                return new SharedDeviceStatus[]{NOT_AVAILABLE, CHECKED_IN, CHECKED_OUT};
            }

            /**
             * Returns the code string that setSharedDeviceStatus compares against the server
             * value.
             */
            public static String getValue(SharedDeviceStatus sharedDeviceStatus) {
                return sharedDeviceStatus.value;
            }
        }
    }
}

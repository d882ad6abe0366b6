package com.jalvidor.exchange.scheduler.throttling;

import com.jalvidor.exchange.scheduler.api.ThrottlePolicy;

import java.util.List;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

/**
 * Represent the throttling policy factory which will be responsible to create scheduler specific
 * throttle policies based on server reported parameters.
 */
public class ThrottlePolicyFactory {
    /**
     * Burst share of the server max request, and the compliance share of each limit actually used,
     * per throttle type.
     */
    @Keep2
    public static final int COMMAND_FREQUENCY_PERCENTAGE = 50;
    @Keep2
    public static final int COMMAND_FREQUENCY_COMPLIANCE = 90;

    @Keep2
    public static final int SYNC_COMMANDS_PERCENTAGE = 25;
    @Keep2
    public static final int SYNC_COMPLIANCE = 95;

    @Keep2
    public static final int RECENT_COMMANDS_PERCENTAGE = 20;
    @Keep2
    public static final int DEFAULT_COMPLIANCE = 95;

    /**
     * Calculates the appropriate maximum burst value for the specified throttle type.
     * @param type Scheduler defined server throttle type values.
     * @param maxRequest MaxRequest value which is reported by server.
     * @return Calculated max burst amount.
     */
    public static int calculateMaxBurst(@NonNull2 String type, int maxRequest) {
        // Float math, then truncation. For example, SyncCommands with maxRequest 30 gives 0.25 *
        // 30 = 7.5, stored as 7. With maxRequest 3 it gives 0.75, so the burst is 0.
        return (int) (getBurstPercentage(type) / 100f * maxRequest);
    }

    /**
     * Creates a {@link ThrottlePolicy} object using the full values.
     * @param throttleType Specified server throttle type name.
     * @param maxRequest Server reported max request in the window.
     * @param interval Window size. (in minute)
     * @return Created ThrottlePolicy object.
     */
    public static ThrottlePolicy createPolicy(@NonNull2 String throttleType, int maxRequest, int interval) {
        // No command type is exempt from delay in a policy built here.
        return createPolicy(throttleType, maxRequest, interval, null);
    }

    /**
     * Creates a {@link  ThrottlePolicy} object using the full values.
     * @param throttleType Scheduler defined server throttle type values.
     * @param maxRequest MaxRequest value which is reported by server.
     * @param interval  Window size. (in minute)
     * @param notAllowedToDelay Command types which must not be delayed.
     * @return Created ThrottlePolicy object.
     */
    public static ThrottlePolicy createPolicy(
        @NonNull2 String throttleType,
        int maxRequest,
        int interval,
        @Nullable List<String> notAllowedToDelay) {

        // Both helpers throw IllegalStateException for an unknown type, so no policy is built for
        // one. maxRequest and interval are not range-checked here.
        int maxBurst = calculateMaxBurst(throttleType, maxRequest);
        int compliance = getCompliancePercentage(throttleType);

        return new SchedulerThrottlePolicy(maxBurst, interval, maxRequest, compliance, notAllowedToDelay);
    }

    /**
     * Factory method to create REST throttle policy from the parameters returned from server.
     *
     * @param throttleType Specified server throttle type name.
     * @param maxRequest Maximum requests allowed in the specified unit window.
     * @param interval Unit of confinements.
     * @return Parsed ThrottlePolicy.
     */
    public static ThrottlePolicy parsePolicy(
        @NonNull2 String throttleType,
        @NonNull2 String maxRequest,
        @NonNull2 String interval) {

        try {
            final int maxRequestInt = Integer.parseInt(maxRequest);
            final int intervalInt = Integer.parseInt(interval);

            return createPolicy(throttleType, maxRequestInt, intervalInt);
        } catch (NumberFormatException e) {
            // Text that is not a number, or does not fit in an int, fails here. The failure is
            // rethrown unchecked with the cause attached.
            throw new RuntimeException("Invalid throttle policy values: " + e.getMessage(), e);
        }
    }

    /**
     * Merge an admin controlled throttle policy with a local default throttle policy. The limits
     * (maximum burst, interval, maximum request and compliance) are taken from the admin policy,
     * while the commands that must not be delayed are taken from the default policy.
     *
     * @param adminPolicy A policy that has been set on the mailbox by a server administrator.
     * @param defaultPolicy The default policy.
     * @return A merged policy if both policies were non-null. It will return whichever policy it finds
     * if only one of the policies is non-null. It will return null if both inputs are null.
     */
    @Nullable
    public static ThrottlePolicy mergePolicies(
        @Nullable ThrottlePolicy adminPolicy,
        @Nullable ThrottlePolicy defaultPolicy) {

        // if there's no admin policy, we apply the defaults.
        if(adminPolicy == null) {
            return defaultPolicy;
        }

        // if there's no default policy, we apply the admin policy.
        if(defaultPolicy == null) {
            return adminPolicy;
        }

        // if they are both non-null we need to merge them.
        return new SchedulerThrottlePolicy(
            adminPolicy.getMaxBurst(),
            adminPolicy.getInterval(),
            adminPolicy.getMaxRequest(),
            adminPolicy.getCompliance(),
            ((SchedulerThrottlePolicy) defaultPolicy).getNotAllowedToDelay());
    }

    /**
     * Generic factory API to generate burst capacity for the throttle configurations.
     *
     * @param type Specified server throttle type name.
     * @return Burst percentage value which is indicated in transaction.
     */
    public static int getBurstPercentage(@NonNull2 String type) {
        // Type names are matched exactly and are case-sensitive. A null type throws
        // NullPointerException from the string switch.
        switch (type) {
            case "SyncCommands":
                return SYNC_COMMANDS_PERCENTAGE;
            case "RecentCommands":
                return RECENT_COMMANDS_PERCENTAGE;
            case "CommandFrequency":
                return COMMAND_FREQUENCY_PERCENTAGE;
            default:
                throw new IllegalStateException("Throttle type must be well defined!");
        }
    }

    /**
     * Generic factory API to generate compliance percentage for the throttle configurations.
     * @param type Specified server throttle type name.
     * @return compliance percentage value which is indicated in transaction.
     */
    public static int getCompliancePercentage(@NonNull2 String type) {
        // SyncCommands and RecentCommands both use SYNC_COMPLIANCE (95).
        switch (type) {
            case "CommandFrequency":
                return COMMAND_FREQUENCY_COMPLIANCE;
            case "SyncCommands":
            case "RecentCommands":
                return SYNC_COMPLIANCE;
            default:
                throw new IllegalStateException("Throttle type must be well defined!");
        }
    }
}

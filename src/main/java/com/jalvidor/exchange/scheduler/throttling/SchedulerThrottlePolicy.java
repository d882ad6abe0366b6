/*
 * Holds one set of throttle limits plus an optional list of command names that are exempt from
 * delay, with Gson field names so it can be serialized. canDelay(Command) reduces to the
 * name-based check. A null list means every command may be delayed. equals, hashCode and toString
 * all cover the same five fields, so two policies with equal numbers and equal lists compare
 * equal.
 */
package com.jalvidor.exchange.scheduler.throttling;

import formatting.ToStringFormatter;

import com.jalvidor.exchange.scheduler.api.Command;
import com.jalvidor.exchange.scheduler.api.ThrottlePolicy;

import app.prefs.HashUtils;

import java.util.Collections;
import java.util.List;

import annotation2.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Throttle policy limits: burst, interval, max request, compliance and the commands that must not
 * be delayed.
 */
public class SchedulerThrottlePolicy implements ThrottlePolicy {
    @SerializedName("MAX_BURST")
    private int    maxBurst;
    @SerializedName("INTERVAL")
    private int    interval;
    @SerializedName("MAX_REQUEST")
    private int    maxRequest;
    @SerializedName("COMPLIANCE")
    private int    compliance;
    /**
     * Null means no command is exempt; when set, names are matched exactly through List.contains.
     */
    @SerializedName("NOT_ALLOWED_TO_DELAY")
    @Nullable
    private List<String> notAllowedToDelay;

    public SchedulerThrottlePolicy(
        int maxBurst,
        int interval,
        int maxRequest,
        int compliance,
        @Nullable List<String> notAllowedToDelay
        ) {
        this.maxBurst = maxBurst;
        this.interval = interval;
        this.maxRequest = maxRequest;
        this.compliance = compliance;

        // make it immutable
        this.notAllowedToDelay = notAllowedToDelay != null ? Collections.unmodifiableList(notAllowedToDelay) : null;
    }

    @Override
    public int getCompliance() {
        return compliance;
    }

    @Override
    public int getMaxBurst() {
        return maxBurst;
    }

    @Override
    public boolean canDelay(Command command) {
        return canDelay(command.getName());
    }

    @Override
    public boolean canDelay(String commandName) {
        // Example: with the list ["Sync"], canDelay("Sync") is false and canDelay("Ping") is true;
        // a null list gives true for any name.
        return notAllowedToDelay == null || !notAllowedToDelay.contains(commandName);
    }

    @Override
    public int getInterval() {
        return interval;
    }

    @Override
    public int getMaxRequest() {
        return maxRequest;
    }

    @Override
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        }

        if(!(o instanceof SchedulerThrottlePolicy)) {
            return false;
        }

        SchedulerThrottlePolicy that = (SchedulerThrottlePolicy) o;

        return maxBurst == that.maxBurst &&
            interval == that.interval &&
            maxRequest == that.maxRequest &&
            compliance == that.compliance &&
            HashUtils.equal(notAllowedToDelay, that.notAllowedToDelay);
    }

    /**
     * Returns the stored read-only view or null, so callers must handle null.
     */
    public List<String> getNotAllowedToDelay() {
        return notAllowedToDelay;
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(maxBurst, interval, maxRequest, compliance, notAllowedToDelay);
    }

    @Override
    public String toString() {
        return ToStringFormatter.of("SchedulerThrottlePolicy")
            .addInt("Max Request", maxRequest)
            .addInt("Interval", interval)
            .addInt("Burst", maxBurst)
            .addInt("Compliance", compliance)
            .addObject("Immediate Cmds", notAllowedToDelay)
            .toString();
    }
}

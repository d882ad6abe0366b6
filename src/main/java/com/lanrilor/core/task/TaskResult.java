/*
 * Mutable holder for a task outcome: a success flag, an int status and an untyped payload. The
 * same two values can be set through plain setters, the getData/getStatusCode alias pairs, or the
 * chaining withPayload/withStatus methods, which change this instance and return it. It implements
 * Parcelable, writing success, status and payload in that order, while the parcel constructor
 * reads back success and status.
 */
package com.lanrilor.core.task;

import android.os.Parcel;
import android.os.Parcelable;

public final class TaskResult implements Parcelable {
    public boolean success;
    public int status;
    /**
     * Must hold a Parcelable or null before writeToParcel runs, because that method casts it to
     * Parcelable.
     */
    public Object payload;

    public Object getPayload() {
        return payload;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The payload and the status under the names other callers use (data, statusCode).
     */
    public Object getData() {
        return payload;
    }

    public void setData(Object data) {
        this.payload = data;
    }

    public int getStatusCode() {
        return status;
    }

    public void setStatusCode(int statusCode) {
        this.status = statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TaskResult() {
    }

    public TaskResult(boolean success, Object payload, int status) {
        this.success = success;
        this.payload = payload;
        this.status = status;
    }

    /**
     * Changes this object in place and returns it, so chained calls all act on one instance;
     * nothing is copied.
     */
    public TaskResult withPayload(Object payload) {
        this.payload = payload;
        return this;
    }

    public TaskResult withStatus(int status) {
        this.status = status;
        return this;
    }

    public static final Parcelable.Creator<TaskResult> CREATOR = new Parcelable.Creator<TaskResult>() {
        public TaskResult createFromParcel(Parcel parcel) {
            return new TaskResult(parcel);
        }

        public TaskResult[] newArray(int size) {
            return new TaskResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Booleans travel as 1 or 0; the read order in the parcel constructor must match this
        // write order.
        out.writeInt(this.success ? 1 : 0);
        out.writeInt(this.status);
        out.writeParcelable((Parcelable) this.payload, flags);
    }

    public TaskResult(Parcel in) {
        // Only the value 1 reads back as true, matching the 1/0 written by writeToParcel.
        this.success = in.readInt() == 1;
        this.status = in.readInt();
    }
}

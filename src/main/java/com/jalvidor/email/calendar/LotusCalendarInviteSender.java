/*
 * Supplies the Lotus-specific hooks for the calendar invite sender: it turns off self-filtering,
 * leaves attachment naming unchanged, gives 0 as the canceled-string resource, and turns access
 * statuses into response codes.
 */
package com.jalvidor.email.calendar;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.jalvidor.emailcommon.provider.EmailContent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * {@link CalendarInviteSender} implementation for Lotus
 */

public class LotusCalendarInviteSender extends CalendarInviteSender {

    public static final int ACCESS_NONE = 0;
    public static final int ACCESS_FULL = 2;

    /**
     * Lint-checked set of legal access statuses; the values are fixed by these constants.
     */
    @IntDef({ACCESS_NONE, ACCESS_FULL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LotusCalendarAccessStatus {}

    @Override
    protected boolean shouldFilterSelf() {
        return false;
    }

    @Override
    protected void nameAttachment(@NonNull EmailContent.Attachment attachment) {
    }

    @Override
    protected int getCanceledStringRes() {
        return 0;
    }

    /**
     * Any other status collapses to "0"; for example, status 1 gives "0" and status 2 gives "2".
     */
    @Override
    @NonNull
    String getResponseCode(int status) {
        // Anything other than full access is reported as no access
        return Integer.toString(status == ACCESS_FULL ? ACCESS_FULL : ACCESS_NONE);
    }

    /**
     * Matches the fallback in getResponseCode, "0".
     */
    @NonNull
    @Override
    String getDefaultResponseCode() {
        return Integer.toString(ACCESS_NONE);
    }
}

/*
 * Filters host rows by equality on the hostname column, binding the name as a selection argument
 * rather than placing it in the SQL text.
 */
package com.lanrilor.solleno.repository;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.lanrilor.storage.schema.CertificatePinningHost;

/**
 * Filter specifications for {@link HostRecord}
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HostSpecification implements Specifications {

    String host;

    public HostSpecification(@NonNull String host) {
        // Non-empty names are lowercased; an empty or null name is bound unchanged.
        this.host = !TextUtils.isEmpty(host) ? host.toLowerCase() : host;
    }

    @Override
    public String getSelection() {
        return CertificatePinningHost.HOST_COLUMN + " = ?" ;
    }

    @Override
    public String[] getSelectionArgs() {
        return new String[] { this.host };
    }
}

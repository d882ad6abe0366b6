/*
 * Supplies a profile reader that wraps a LanriLorFrameworkProfileReader and a
 * LanriLorDeviceProfilesReader, in that order, inside a LanriLorFallbackProfilesReader, each built
 * from the given Context.
 */
package com.jalvidor.sdk;

import android.content.Context;

import com.jalvidor.sdk.api.profile.LanriLorProfileReader;
import com.jalvidor.sdk.api.profile.LanriLorProfileReaderFactory;

/**
 * Default implementation of the {@link LanriLorProfileReaderFactory}.
 */
public class DefaultLanriLorProfileReaderFactory implements LanriLorProfileReaderFactory {

    @Override
    public LanriLorProfileReader createProfileReader(Context context) {
        // Every call builds a new chain of readers.
        return new LanriLorFallbackProfilesReader(
                new LanriLorFrameworkProfileReader(context),
                new LanriLorDeviceProfilesReader(context)
        );
    }
}

/*
 * Builds an entry of the same shape as ValueFieldMapEntryDefaults: string keys mapped to
 * ValueField messages, defaulting to ValueField's default instance.
 */
package com.crittercism.proto;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class ValueFieldMapEntryDefaultsCopy {
    public static final MapEntryLite DEFAULT_ENTRY;

    static {
        DEFAULT_ENTRY = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, EventMessage$ValueField.getDefaultInstance());
    }
}

/*
 * Prototype map entry for string keys and ValueField message values, whose default value is
 * ValueField's default instance; map fields use it to parse and serialize entries.
 */
package com.crittercism.proto;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class ValueFieldMapEntryDefaults {
    public static final MapEntryLite DEFAULT_ENTRY;

    static {
        DEFAULT_ENTRY = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, EventMessage$ValueField.getDefaultInstance());
    }
}

package com.crittercism.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;

import generated.AccessMarker;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class EventMessage$ValueField extends GeneratedMessageLite<EventMessage$ValueField, EventMessage$ValueField.Builder> implements EventMessage$ValueFieldOrBuilder {
    public static final int DEPRECATEDFIELDBINARY_FIELD_NUMBER = 18;
    public static final int DEPRECATEDFIELDBYTE_FIELD_NUMBER = 17;
    public static final int DEPRECATEDFIELDNUMBERSET_FIELD_NUMBER = 20;
    public static final int DEPRECATEDFIELDSTRINGSET_FIELD_NUMBER = 19;
    private static final EventMessage$ValueField DEFAULT_INSTANCE = new EventMessage$ValueField();
    public static final int FIELDATTRIBUTELISTWRAPPER_FIELD_NUMBER = 24;
    public static final int FIELDATTRIBUTEMAPLIST_FIELD_NUMBER = 25;
    public static final int FIELDBOOLEAN_FIELD_NUMBER = 15;
    public static final int FIELDDATETIME_FIELD_NUMBER = 16;
    public static final int FIELDDOUBLE_FIELD_NUMBER = 14;
    public static final int FIELDFLOAT_FIELD_NUMBER = 13;
    public static final int FIELDINTEGER_FIELD_NUMBER = 11;
    public static final int FIELDLONG_FIELD_NUMBER = 12;
    public static final int FIELDNUMBERLIST_FIELD_NUMBER = 22;
    public static final int FIELDSTRINGLIST_FIELD_NUMBER = 21;
    public static final int FIELDSTRING_FIELD_NUMBER = 10;
    public static final int FIELDTEXT_FIELD_NUMBER = 26;
    public static final int FIELDUUID_FIELD_NUMBER = 23;
    private static volatile Parser<EventMessage$ValueField> PARSER;
    private Object fieldType_;
    private int fieldTypeCase_ = 0;

    static {
        GeneratedMessageLite.registerDefaultInstance(EventMessage$ValueField.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<EventMessage$ValueField, EventMessage$ValueField.Builder> implements EventMessage$ValueFieldOrBuilder {
        // Used by dynamicMethod to create a new builder.
        public Builder(AccessMarker marker) {
            this();
        }

        @Override
        public ByteString getFieldStringBytes() {
            return this.instance.getFieldStringBytes();
        }

        private Builder() {
            super(EventMessage$ValueField.defaultInstanceForBuilder());
        }

        @Override
        public FieldTypeCase getFieldTypeCase() {
            return this.instance.getFieldTypeCase();
        }

        public Builder setFieldStringBytes(ByteString value) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldStringBytes(this.instance, value);
            return this;
        }

        public Builder clearFieldString() {
            copyOnWrite();
            EventMessage$ValueField.clearFieldString(this.instance);
            return this;
        }

        @Override
        public String getFieldText() {
            return this.instance.getFieldText();
        }

        @Override
        public ByteString getFieldTextBytes() {
            return this.instance.getFieldTextBytes();
        }

        public Builder setFieldText(String value) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldText(this.instance, value);
            return this;
        }

        public Builder clearFieldText() {
            copyOnWrite();
            EventMessage$ValueField.clearFieldText(this.instance);
            return this;
        }

        public Builder setFieldTextBytes(ByteString value) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldTextBytes(this.instance, value);
            return this;
        }

        @Override
        public boolean hasFieldText() {
            return this.instance.hasFieldText();
        }

        @Override
        public boolean hasFieldString() {
            return this.instance.hasFieldString();
        }

        @Override
        public String getFieldString() {
            return this.instance.getFieldString();
        }

        public Builder setFieldString(String value) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldString(this.instance, value);
            return this;
        }

        @Override
        public boolean hasFieldInteger() {
            return this.instance.hasFieldInteger();
        }

        @Override
        public int getFieldInteger() {
            return this.instance.getFieldInteger();
        }

        public Builder setFieldInteger(int value) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldInteger(this.instance, value);
            return this;
        }

        public Builder clearFieldInteger() {
            copyOnWrite();
            EventMessage$ValueField.clearFieldInteger(this.instance);
            return this;
        }

        @Override
        public boolean hasFieldLong() {
            return this.instance.hasFieldLong();
        }

        @Override
        public long getFieldLong() {
            return this.instance.getFieldLong();
        }

        public Builder setFieldLong(long value) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldLong(this.instance, value);
            return this;
        }

        public Builder clearFieldLong() {
            copyOnWrite();
            EventMessage$ValueField.clearFieldLong(this.instance);
            return this;
        }

        @Override
        public boolean hasFieldFloat() {
            return this.instance.hasFieldFloat();
        }

        @Override
        public float getFieldFloat() {
            return this.instance.getFieldFloat();
        }

        public Builder setFieldFloat(float value) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldFloat(this.instance, value);
            return this;
        }

        public Builder clearFieldFloat() {
            copyOnWrite();
            EventMessage$ValueField.clearFieldFloat(this.instance);
            return this;
        }

        @Override
        public boolean hasFieldDouble() {
            return this.instance.hasFieldDouble();
        }

        @Override
        public double getFieldDouble() {
            return this.instance.getFieldDouble();
        }

        public Builder setFieldDouble(double value) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldDouble(this.instance, value);
            return this;
        }

        public Builder clearFieldDouble() {
            copyOnWrite();
            EventMessage$ValueField.clearFieldDouble(this.instance);
            return this;
        }

        @Override
        public boolean hasFieldBoolean() {
            return this.instance.hasFieldBoolean();
        }

        @Override
        public boolean getFieldBoolean() {
            return this.instance.getFieldBoolean();
        }

        public Builder setFieldBoolean(boolean value) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldBoolean(this.instance, value);
            return this;
        }

        public Builder clearFieldBoolean() {
            copyOnWrite();
            EventMessage$ValueField.clearFieldBoolean(this.instance);
            return this;
        }

        @Override
        public boolean hasFieldDateTime() {
            return this.instance.hasFieldDateTime();
        }

        @Override
        public Timestamp getFieldDateTime() {
            return this.instance.getFieldDateTime();
        }

        public Builder setFieldDateTime(Timestamp value) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldDateTime(this.instance, value);
            return this;
        }

        public Builder setFieldDateTime(Timestamp.Builder builderForValue) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldDateTime(this.instance, builderForValue.build());
            return this;
        }

        public Builder mergeFieldDateTime(Timestamp value) {
            copyOnWrite();
            EventMessage$ValueField.mergeFieldDateTime(this.instance, value);
            return this;
        }

        public Builder clearFieldDateTime() {
            copyOnWrite();
            EventMessage$ValueField.clearFieldDateTime(this.instance);
            return this;
        }

        @Override
        public boolean hasDeprecatedFieldByte() {
            return this.instance.hasDeprecatedFieldByte();
        }

        @Override
        public ByteString getDeprecatedFieldByte() {
            return this.instance.getDeprecatedFieldByte();
        }

        public Builder setDeprecatedFieldByte(ByteString value) {
            copyOnWrite();
            EventMessage$ValueField.applyDeprecatedFieldByte(this.instance, value);
            return this;
        }

        public Builder clearDeprecatedFieldByte() {
            copyOnWrite();
            EventMessage$ValueField.clearDeprecatedFieldByte(this.instance);
            return this;
        }

        @Override
        public boolean hasDeprecatedFieldBinary() {
            return this.instance.hasDeprecatedFieldBinary();
        }

        @Override
        public ByteString getDeprecatedFieldBinary() {
            return this.instance.getDeprecatedFieldBinary();
        }

        public Builder setDeprecatedFieldBinary(ByteString value) {
            copyOnWrite();
            EventMessage$ValueField.applyDeprecatedFieldBinary(this.instance, value);
            return this;
        }

        public Builder clearDeprecatedFieldBinary() {
            copyOnWrite();
            EventMessage$ValueField.clearDeprecatedFieldBinary(this.instance);
            return this;
        }

        @Override
        public boolean hasDeprecatedFieldStringSet() {
            return this.instance.hasDeprecatedFieldStringSet();
        }

        @Override
        public EventMessage$StringSetWrapper getDeprecatedFieldStringSet() {
            return this.instance.getDeprecatedFieldStringSet();
        }

        public Builder setDeprecatedFieldStringSet(EventMessage$StringSetWrapper value) {
            copyOnWrite();
            EventMessage$ValueField.applyDeprecatedFieldStringSet(this.instance, value);
            return this;
        }

        public Builder setDeprecatedFieldStringSet(EventMessage$StringSetWrapper.Builder builderForValue) {
            copyOnWrite();
            EventMessage$ValueField.applyDeprecatedFieldStringSet(this.instance, builderForValue.build());
            return this;
        }

        public Builder mergeDeprecatedFieldStringSet(EventMessage$StringSetWrapper value) {
            copyOnWrite();
            EventMessage$ValueField.mergeDeprecatedFieldStringSet(this.instance, value);
            return this;
        }

        public Builder clearDeprecatedFieldStringSet() {
            copyOnWrite();
            EventMessage$ValueField.clearDeprecatedFieldStringSet(this.instance);
            return this;
        }

        @Override
        public boolean hasDeprecatedFieldNumberSet() {
            return this.instance.hasDeprecatedFieldNumberSet();
        }

        @Override
        public EventMessage$NumberSetWrapper getDeprecatedFieldNumberSet() {
            return this.instance.getDeprecatedFieldNumberSet();
        }

        public Builder setDeprecatedFieldNumberSet(EventMessage$NumberSetWrapper value) {
            copyOnWrite();
            EventMessage$ValueField.applyDeprecatedFieldNumberSet(this.instance, value);
            return this;
        }

        public Builder setDeprecatedFieldNumberSet(EventMessage$NumberSetWrapper.Builder builderForValue) {
            copyOnWrite();
            EventMessage$ValueField.applyDeprecatedFieldNumberSet(this.instance, builderForValue.build());
            return this;
        }

        public Builder mergeDeprecatedFieldNumberSet(EventMessage$NumberSetWrapper value) {
            copyOnWrite();
            EventMessage$ValueField.mergeDeprecatedFieldNumberSet(this.instance, value);
            return this;
        }

        public Builder clearDeprecatedFieldNumberSet() {
            copyOnWrite();
            EventMessage$ValueField.clearDeprecatedFieldNumberSet(this.instance);
            return this;
        }

        @Override
        public boolean hasFieldStringList() {
            return this.instance.hasFieldStringList();
        }

        @Override
        public EventMessage$StringListWrapper getFieldStringList() {
            return this.instance.getFieldStringList();
        }

        public Builder setFieldStringList(EventMessage$StringListWrapper value) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldStringList(this.instance, value);
            return this;
        }

        public Builder setFieldStringList(EventMessage$StringListWrapper.Builder builderForValue) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldStringList(this.instance, builderForValue.build());
            return this;
        }

        public Builder mergeFieldStringList(EventMessage$StringListWrapper value) {
            copyOnWrite();
            EventMessage$ValueField.mergeFieldStringList(this.instance, value);
            return this;
        }

        public Builder clearFieldStringList() {
            copyOnWrite();
            EventMessage$ValueField.clearFieldStringList(this.instance);
            return this;
        }

        @Override
        public boolean hasFieldNumberList() {
            return this.instance.hasFieldNumberList();
        }

        @Override
        public EventMessage$NumberListWrapper getFieldNumberList() {
            return this.instance.getFieldNumberList();
        }

        public Builder setFieldNumberList(EventMessage$NumberListWrapper value) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldNumberList(this.instance, value);
            return this;
        }

        public Builder setFieldNumberList(EventMessage$NumberListWrapper.Builder builderForValue) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldNumberList(this.instance, builderForValue.build());
            return this;
        }

        public Builder mergeFieldNumberList(EventMessage$NumberListWrapper value) {
            copyOnWrite();
            EventMessage$ValueField.mergeFieldNumberList(this.instance, value);
            return this;
        }

        public Builder clearFieldNumberList() {
            copyOnWrite();
            EventMessage$ValueField.clearFieldNumberList(this.instance);
            return this;
        }

        @Override
        public boolean hasFieldUUID() {
            return this.instance.hasFieldUUID();
        }

        @Override
        public EventMessage$UUIDWrapper getFieldUUID() {
            return this.instance.getFieldUUID();
        }

        public Builder setFieldUUID(EventMessage$UUIDWrapper value) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldUUID(this.instance, value);
            return this;
        }

        public Builder setFieldUUID(EventMessage$UUIDWrapper.Builder builderForValue) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldUUID(this.instance, builderForValue.build());
            return this;
        }

        public Builder mergeFieldUUID(EventMessage$UUIDWrapper value) {
            copyOnWrite();
            EventMessage$ValueField.mergeFieldUUID(this.instance, value);
            return this;
        }

        public Builder clearFieldUUID() {
            copyOnWrite();
            EventMessage$ValueField.clearFieldUUID(this.instance);
            return this;
        }

        @Override
        public boolean hasFieldAttributeListWrapper() {
            return this.instance.hasFieldAttributeListWrapper();
        }

        @Override
        public EventMessage$AttributeListWrapper getFieldAttributeListWrapper() {
            return this.instance.getFieldAttributeListWrapper();
        }

        public Builder setFieldAttributeListWrapper(EventMessage$AttributeListWrapper value) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldAttributeListWrapper(this.instance, value);
            return this;
        }

        public Builder setFieldAttributeListWrapper(EventMessage$AttributeListWrapper.Builder builderForValue) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldAttributeListWrapper(this.instance, builderForValue.build());
            return this;
        }

        public Builder mergeFieldAttributeListWrapper(EventMessage$AttributeListWrapper value) {
            copyOnWrite();
            EventMessage$ValueField.mergeFieldAttributeListWrapper(this.instance, value);
            return this;
        }

        public Builder clearFieldAttributeListWrapper() {
            copyOnWrite();
            EventMessage$ValueField.clearFieldAttributeListWrapper(this.instance);
            return this;
        }

        @Override
        public boolean hasFieldAttributeMapList() {
            return this.instance.hasFieldAttributeMapList();
        }

        @Override
        public EventMessage$AttributeMapListWrapper getFieldAttributeMapList() {
            return this.instance.getFieldAttributeMapList();
        }

        public Builder setFieldAttributeMapList(EventMessage$AttributeMapListWrapper value) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldAttributeMapList(this.instance, value);
            return this;
        }

        public Builder setFieldAttributeMapList(EventMessage$AttributeMapListWrapper.Builder builderForValue) {
            copyOnWrite();
            EventMessage$ValueField.applyFieldAttributeMapList(this.instance, builderForValue.build());
            return this;
        }

        public Builder mergeFieldAttributeMapList(EventMessage$AttributeMapListWrapper value) {
            copyOnWrite();
            EventMessage$ValueField.mergeFieldAttributeMapList(this.instance, value);
            return this;
        }

        public Builder clearFieldAttributeMapList() {
            copyOnWrite();
            EventMessage$ValueField.clearFieldAttributeMapList(this.instance);
            return this;
        }

        public Builder clearFieldType() {
            copyOnWrite();
            EventMessage$ValueField.clearFieldType(this.instance);
            return this;
        }
    }

    private EventMessage$ValueField() {
    }

    public static void applyDeprecatedFieldBinary(EventMessage$ValueField field, ByteString value) {
        field.setDeprecatedFieldBinary(value);
    }

    public static void applyDeprecatedFieldByte(EventMessage$ValueField field, ByteString value) {
        field.setDeprecatedFieldByte(value);
    }

    public static void applyDeprecatedFieldNumberSet(EventMessage$ValueField field, EventMessage$NumberSetWrapper value) {
        field.setDeprecatedFieldNumberSet(value);
    }

    public static void applyDeprecatedFieldStringSet(EventMessage$ValueField field, EventMessage$StringSetWrapper value) {
        field.setDeprecatedFieldStringSet(value);
    }

    public static void applyFieldAttributeListWrapper(EventMessage$ValueField field, EventMessage$AttributeListWrapper value) {
        field.setFieldAttributeListWrapper(value);
    }

    public static void applyFieldAttributeMapList(EventMessage$ValueField field, EventMessage$AttributeMapListWrapper value) {
        field.setFieldAttributeMapList(value);
    }

    public static void applyFieldBoolean(EventMessage$ValueField field, boolean value) {
        field.setFieldBoolean(value);
    }

    public static void applyFieldDateTime(EventMessage$ValueField field, Timestamp value) {
        field.setFieldDateTime(value);
    }

    public static void applyFieldDouble(EventMessage$ValueField field, double value) {
        field.setFieldDouble(value);
    }

    public static void applyFieldFloat(EventMessage$ValueField field, float value) {
        field.setFieldFloat(value);
    }

    public static void applyFieldInteger(EventMessage$ValueField field, int value) {
        field.setFieldInteger(value);
    }

    public static void applyFieldLong(EventMessage$ValueField field, long value) {
        field.setFieldLong(value);
    }

    public static void applyFieldNumberList(EventMessage$ValueField field, EventMessage$NumberListWrapper value) {
        field.setFieldNumberList(value);
    }

    public static void applyFieldString(EventMessage$ValueField field, String value) {
        field.setFieldString(value);
    }

    public static void applyFieldStringBytes(EventMessage$ValueField field, ByteString value) {
        field.setFieldStringBytes(value);
    }

    public static void applyFieldStringList(EventMessage$ValueField field, EventMessage$StringListWrapper value) {
        field.setFieldStringList(value);
    }

    public static void applyFieldText(EventMessage$ValueField field, String value) {
        field.setFieldText(value);
    }

    public static void applyFieldTextBytes(EventMessage$ValueField field, ByteString value) {
        field.setFieldTextBytes(value);
    }

    public static void applyFieldUUID(EventMessage$ValueField field, EventMessage$UUIDWrapper value) {
        field.setFieldUUID(value);
    }

    public static EventMessage$ValueField defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public static void clearDeprecatedFieldBinary(EventMessage$ValueField field) {
        field.clearDeprecatedFieldBinary();
    }

    public static void clearDeprecatedFieldByte(EventMessage$ValueField field) {
        field.clearDeprecatedFieldByte();
    }

    public static void clearDeprecatedFieldNumberSet(EventMessage$ValueField field) {
        field.clearDeprecatedFieldNumberSet();
    }

    public static void clearDeprecatedFieldStringSet(EventMessage$ValueField field) {
        field.clearDeprecatedFieldStringSet();
    }

    public static void clearFieldAttributeListWrapper(EventMessage$ValueField field) {
        field.clearFieldAttributeListWrapper();
    }

    public static void clearFieldAttributeMapList(EventMessage$ValueField field) {
        field.clearFieldAttributeMapList();
    }

    public static void clearFieldBoolean(EventMessage$ValueField field) {
        field.clearFieldBoolean();
    }

    public static void clearFieldDateTime(EventMessage$ValueField field) {
        field.clearFieldDateTime();
    }

    public static void clearFieldDouble(EventMessage$ValueField field) {
        field.clearFieldDouble();
    }

    public static void clearFieldFloat(EventMessage$ValueField field) {
        field.clearFieldFloat();
    }

    public static void clearFieldInteger(EventMessage$ValueField field) {
        field.clearFieldInteger();
    }

    public static void clearFieldLong(EventMessage$ValueField field) {
        field.clearFieldLong();
    }

    public static void clearFieldNumberList(EventMessage$ValueField field) {
        field.clearFieldNumberList();
    }

    public static void clearFieldString(EventMessage$ValueField field) {
        field.clearFieldString();
    }

    public static void clearFieldStringList(EventMessage$ValueField field) {
        field.clearFieldStringList();
    }

    public static void clearFieldText(EventMessage$ValueField field) {
        field.clearFieldText();
    }

    public static void clearFieldType(EventMessage$ValueField field) {
        field.clearFieldType();
    }

    public static void clearFieldUUID(EventMessage$ValueField field) {
        field.clearFieldUUID();
    }

    public static void mergeDeprecatedFieldNumberSet(EventMessage$ValueField field, EventMessage$NumberSetWrapper value) {
        field.mergeDeprecatedFieldNumberSet(value);
    }

    public static void mergeDeprecatedFieldStringSet(EventMessage$ValueField field, EventMessage$StringSetWrapper value) {
        field.mergeDeprecatedFieldStringSet(value);
    }

    public static void mergeFieldAttributeListWrapper(EventMessage$ValueField field, EventMessage$AttributeListWrapper value) {
        field.mergeFieldAttributeListWrapper(value);
    }

    public static void mergeFieldAttributeMapList(EventMessage$ValueField field, EventMessage$AttributeMapListWrapper value) {
        field.mergeFieldAttributeMapList(value);
    }

    public static void mergeFieldDateTime(EventMessage$ValueField field, Timestamp value) {
        field.mergeFieldDateTime(value);
    }

    public static void mergeFieldNumberList(EventMessage$ValueField field, EventMessage$NumberListWrapper value) {
        field.mergeFieldNumberList(value);
    }

    public static void mergeFieldStringList(EventMessage$ValueField field, EventMessage$StringListWrapper value) {
        field.mergeFieldStringList(value);
    }

    public static void mergeFieldUUID(EventMessage$ValueField field, EventMessage$UUIDWrapper value) {
        field.mergeFieldUUID(value);
    }

    private void setFieldString(String value) {
        if (value != null) {
            this.fieldTypeCase_ = 10;
            this.fieldType_ = value;
            return;
        }
        throw null;
    }

    private void setFieldStringBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.fieldType_ = value.toStringUtf8();
        this.fieldTypeCase_ = 10;
    }

    private void clearFieldString() {
        if (this.fieldTypeCase_ == 10) {
            this.fieldTypeCase_ = 0;
            this.fieldType_ = null;
        }
    }

    private void setFieldText(String value) {
        if (value != null) {
            this.fieldTypeCase_ = 26;
            this.fieldType_ = value;
            return;
        }
        throw null;
    }

    private void setFieldTextBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.fieldType_ = value.toStringUtf8();
        this.fieldTypeCase_ = 26;
    }

    private void clearFieldText() {
        if (this.fieldTypeCase_ == 26) {
            this.fieldTypeCase_ = 0;
            this.fieldType_ = null;
        }
    }

    private void setFieldInteger(int value) {
        this.fieldTypeCase_ = 11;
        this.fieldType_ = Integer.valueOf(value);
    }

    private void clearFieldInteger() {
        if (this.fieldTypeCase_ == 11) {
            this.fieldTypeCase_ = 0;
            this.fieldType_ = null;
        }
    }

    private void setFieldLong(long value) {
        this.fieldTypeCase_ = 12;
        this.fieldType_ = Long.valueOf(value);
    }

    private void clearFieldLong() {
        if (this.fieldTypeCase_ == 12) {
            this.fieldTypeCase_ = 0;
            this.fieldType_ = null;
        }
    }

    private void setFieldFloat(float value) {
        this.fieldTypeCase_ = 13;
        this.fieldType_ = Float.valueOf(value);
    }

    private void clearFieldFloat() {
        if (this.fieldTypeCase_ == 13) {
            this.fieldTypeCase_ = 0;
            this.fieldType_ = null;
        }
    }

    private void setFieldDouble(double value) {
        this.fieldTypeCase_ = 14;
        this.fieldType_ = Double.valueOf(value);
    }

    private void clearFieldDouble() {
        if (this.fieldTypeCase_ == 14) {
            this.fieldTypeCase_ = 0;
            this.fieldType_ = null;
        }
    }

    private void setFieldBoolean(boolean value) {
        this.fieldTypeCase_ = 15;
        this.fieldType_ = Boolean.valueOf(value);
    }

    private void clearFieldBoolean() {
        if (this.fieldTypeCase_ == 15) {
            this.fieldTypeCase_ = 0;
            this.fieldType_ = null;
        }
    }

    private void setFieldDateTime(Timestamp value) {
        if (value != null) {
            this.fieldType_ = value;
            this.fieldTypeCase_ = 16;
            return;
        }
        throw null;
    }

    private void mergeFieldDateTime(Timestamp value) {
        if (value != null) {
            if (this.fieldTypeCase_ != 16 || this.fieldType_ == Timestamp.getDefaultInstance()) {
                this.fieldType_ = value;
            } else {
                this.fieldType_ = ((Timestamp.Builder) Timestamp.newBuilder((Timestamp) this.fieldType_).mergeFrom(value)).buildPartial();
            }
            this.fieldTypeCase_ = 16;
            return;
        }
        throw null;
    }

    private void clearFieldDateTime() {
        if (this.fieldTypeCase_ == 16) {
            this.fieldTypeCase_ = 0;
            this.fieldType_ = null;
        }
    }

    private void setDeprecatedFieldByte(ByteString value) {
        if (value != null) {
            this.fieldTypeCase_ = 17;
            this.fieldType_ = value;
            return;
        }
        throw null;
    }

    private void clearDeprecatedFieldByte() {
        if (this.fieldTypeCase_ == 17) {
            this.fieldTypeCase_ = 0;
            this.fieldType_ = null;
        }
    }

    private void setDeprecatedFieldBinary(ByteString value) {
        if (value != null) {
            this.fieldTypeCase_ = 18;
            this.fieldType_ = value;
            return;
        }
        throw null;
    }

    private void clearDeprecatedFieldBinary() {
        if (this.fieldTypeCase_ == 18) {
            this.fieldTypeCase_ = 0;
            this.fieldType_ = null;
        }
    }

    private void setDeprecatedFieldStringSet(EventMessage$StringSetWrapper value) {
        if (value != null) {
            this.fieldType_ = value;
            this.fieldTypeCase_ = 19;
            return;
        }
        throw null;
    }

    private void mergeDeprecatedFieldStringSet(EventMessage$StringSetWrapper value) {
        if (value != null) {
            if (this.fieldTypeCase_ != 19 || this.fieldType_ == EventMessage$StringSetWrapper.getDefaultInstance()) {
                this.fieldType_ = value;
            } else {
                this.fieldType_ = ((EventMessage$StringSetWrapper.Builder) EventMessage$StringSetWrapper.newBuilder((EventMessage$StringSetWrapper) this.fieldType_).mergeFrom(value)).buildPartial();
            }
            this.fieldTypeCase_ = 19;
            return;
        }
        throw null;
    }

    private void clearDeprecatedFieldStringSet() {
        if (this.fieldTypeCase_ == 19) {
            this.fieldTypeCase_ = 0;
            this.fieldType_ = null;
        }
    }

    private void setDeprecatedFieldNumberSet(EventMessage$NumberSetWrapper value) {
        if (value != null) {
            this.fieldType_ = value;
            this.fieldTypeCase_ = 20;
            return;
        }
        throw null;
    }

    private void mergeDeprecatedFieldNumberSet(EventMessage$NumberSetWrapper value) {
        if (value != null) {
            if (this.fieldTypeCase_ != 20 || this.fieldType_ == EventMessage$NumberSetWrapper.getDefaultInstance()) {
                this.fieldType_ = value;
            } else {
                this.fieldType_ = ((EventMessage$NumberSetWrapper.Builder) EventMessage$NumberSetWrapper.newBuilder((EventMessage$NumberSetWrapper) this.fieldType_).mergeFrom(value)).buildPartial();
            }
            this.fieldTypeCase_ = 20;
            return;
        }
        throw null;
    }

    private void clearDeprecatedFieldNumberSet() {
        if (this.fieldTypeCase_ == 20) {
            this.fieldTypeCase_ = 0;
            this.fieldType_ = null;
        }
    }

    private void setFieldStringList(EventMessage$StringListWrapper value) {
        if (value != null) {
            this.fieldType_ = value;
            this.fieldTypeCase_ = 21;
            return;
        }
        throw null;
    }

    private void mergeFieldStringList(EventMessage$StringListWrapper value) {
        if (value != null) {
            if (this.fieldTypeCase_ != 21 || this.fieldType_ == EventMessage$StringListWrapper.getDefaultInstance()) {
                this.fieldType_ = value;
            } else {
                this.fieldType_ = ((EventMessage$StringListWrapper.Builder) EventMessage$StringListWrapper.newBuilder((EventMessage$StringListWrapper) this.fieldType_).mergeFrom(value)).buildPartial();
            }
            this.fieldTypeCase_ = 21;
            return;
        }
        throw null;
    }

    private void clearFieldStringList() {
        if (this.fieldTypeCase_ == 21) {
            this.fieldTypeCase_ = 0;
            this.fieldType_ = null;
        }
    }

    private void setFieldNumberList(EventMessage$NumberListWrapper value) {
        if (value != null) {
            this.fieldType_ = value;
            this.fieldTypeCase_ = 22;
            return;
        }
        throw null;
    }

    private void mergeFieldNumberList(EventMessage$NumberListWrapper value) {
        if (value != null) {
            if (this.fieldTypeCase_ != 22 || this.fieldType_ == EventMessage$NumberListWrapper.getDefaultInstance()) {
                this.fieldType_ = value;
            } else {
                this.fieldType_ = ((EventMessage$NumberListWrapper.Builder) EventMessage$NumberListWrapper.newBuilder((EventMessage$NumberListWrapper) this.fieldType_).mergeFrom(value)).buildPartial();
            }
            this.fieldTypeCase_ = 22;
            return;
        }
        throw null;
    }

    private void clearFieldNumberList() {
        if (this.fieldTypeCase_ == 22) {
            this.fieldTypeCase_ = 0;
            this.fieldType_ = null;
        }
    }

    private void setFieldUUID(EventMessage$UUIDWrapper value) {
        if (value != null) {
            this.fieldType_ = value;
            this.fieldTypeCase_ = 23;
            return;
        }
        throw null;
    }

    private void mergeFieldUUID(EventMessage$UUIDWrapper value) {
        if (value != null) {
            if (this.fieldTypeCase_ != 23 || this.fieldType_ == EventMessage$UUIDWrapper.getDefaultInstance()) {
                this.fieldType_ = value;
            } else {
                this.fieldType_ = ((EventMessage$UUIDWrapper.Builder) EventMessage$UUIDWrapper.newBuilder((EventMessage$UUIDWrapper) this.fieldType_).mergeFrom(value)).buildPartial();
            }
            this.fieldTypeCase_ = 23;
            return;
        }
        throw null;
    }

    private void clearFieldUUID() {
        if (this.fieldTypeCase_ == 23) {
            this.fieldTypeCase_ = 0;
            this.fieldType_ = null;
        }
    }

    private void setFieldAttributeListWrapper(EventMessage$AttributeListWrapper value) {
        if (value != null) {
            this.fieldType_ = value;
            this.fieldTypeCase_ = 24;
            return;
        }
        throw null;
    }

    private void mergeFieldAttributeListWrapper(EventMessage$AttributeListWrapper value) {
        if (value != null) {
            if (this.fieldTypeCase_ != 24 || this.fieldType_ == EventMessage$AttributeListWrapper.getDefaultInstance()) {
                this.fieldType_ = value;
            } else {
                this.fieldType_ = ((EventMessage$AttributeListWrapper.Builder) EventMessage$AttributeListWrapper.newBuilder((EventMessage$AttributeListWrapper) this.fieldType_).mergeFrom(value)).buildPartial();
            }
            this.fieldTypeCase_ = 24;
            return;
        }
        throw null;
    }

    private void clearFieldAttributeListWrapper() {
        if (this.fieldTypeCase_ == 24) {
            this.fieldTypeCase_ = 0;
            this.fieldType_ = null;
        }
    }

    private void setFieldAttributeMapList(EventMessage$AttributeMapListWrapper value) {
        if (value != null) {
            this.fieldType_ = value;
            this.fieldTypeCase_ = 25;
            return;
        }
        throw null;
    }

    private void mergeFieldAttributeMapList(EventMessage$AttributeMapListWrapper value) {
        if (value != null) {
            if (this.fieldTypeCase_ != 25 || this.fieldType_ == EventMessage$AttributeMapListWrapper.getDefaultInstance()) {
                this.fieldType_ = value;
            } else {
                this.fieldType_ = ((EventMessage$AttributeMapListWrapper.Builder) EventMessage$AttributeMapListWrapper.newBuilder((EventMessage$AttributeMapListWrapper) this.fieldType_).mergeFrom(value)).buildPartial();
            }
            this.fieldTypeCase_ = 25;
            return;
        }
        throw null;
    }

    private void clearFieldAttributeMapList() {
        if (this.fieldTypeCase_ == 25) {
            this.fieldTypeCase_ = 0;
            this.fieldType_ = null;
        }
    }

    private void clearFieldType() {
        this.fieldTypeCase_ = 0;
        this.fieldType_ = null;
    }

    @Override
    public boolean hasFieldText() {
        return this.fieldTypeCase_ == 26;
    }

    @Override
    public String getFieldText() {
        if (this.fieldTypeCase_ == 26) {
            return (String) this.fieldType_;
        }
        return "";
    }

    @Override
    public ByteString getFieldTextBytes() {
        return ByteString.copyFromUtf8(this.fieldTypeCase_ == 26 ? (String) this.fieldType_ : "");
    }

    @Override
    public boolean hasFieldString() {
        return this.fieldTypeCase_ == 10;
    }

    @Override
    public String getFieldString() {
        if (this.fieldTypeCase_ == 10) {
            return (String) this.fieldType_;
        }
        return "";
    }

    @Override
    public ByteString getFieldStringBytes() {
        return ByteString.copyFromUtf8(this.fieldTypeCase_ == 10 ? (String) this.fieldType_ : "");
    }

    @Override
    public boolean hasFieldInteger() {
        return this.fieldTypeCase_ == 11;
    }

    @Override
    public int getFieldInteger() {
        if (this.fieldTypeCase_ == 11) {
            return ((Integer) this.fieldType_).intValue();
        }
        return 0;
    }

    @Override
    public boolean hasFieldLong() {
        return this.fieldTypeCase_ == 12;
    }

    @Override
    public long getFieldLong() {
        if (this.fieldTypeCase_ == 12) {
            return ((Long) this.fieldType_).longValue();
        }
        return 0;
    }

    @Override
    public boolean hasFieldFloat() {
        return this.fieldTypeCase_ == 13;
    }

    @Override
    public float getFieldFloat() {
        if (this.fieldTypeCase_ == 13) {
            return ((Float) this.fieldType_).floatValue();
        }
        return 0.0f;
    }

    @Override
    public boolean hasFieldDouble() {
        return this.fieldTypeCase_ == 14;
    }

    @Override
    public double getFieldDouble() {
        if (this.fieldTypeCase_ == 14) {
            return ((Double) this.fieldType_).doubleValue();
        }
        return 0.0d;
    }

    @Override
    public boolean hasFieldBoolean() {
        return this.fieldTypeCase_ == 15;
    }

    @Override
    public boolean getFieldBoolean() {
        if (this.fieldTypeCase_ == 15) {
            return ((Boolean) this.fieldType_).booleanValue();
        }
        return false;
    }

    @Override
    public boolean hasFieldDateTime() {
        return this.fieldTypeCase_ == 16;
    }

    @Override
    public Timestamp getFieldDateTime() {
        if (this.fieldTypeCase_ == 16) {
            return (Timestamp) this.fieldType_;
        }
        return Timestamp.getDefaultInstance();
    }

    @Override
    public boolean hasDeprecatedFieldByte() {
        return this.fieldTypeCase_ == 17;
    }

    @Override
    public ByteString getDeprecatedFieldByte() {
        if (this.fieldTypeCase_ == 17) {
            return (ByteString) this.fieldType_;
        }
        return ByteString.EMPTY;
    }

    @Override
    public boolean hasDeprecatedFieldBinary() {
        return this.fieldTypeCase_ == 18;
    }

    @Override
    public ByteString getDeprecatedFieldBinary() {
        if (this.fieldTypeCase_ == 18) {
            return (ByteString) this.fieldType_;
        }
        return ByteString.EMPTY;
    }

    @Override
    public boolean hasDeprecatedFieldStringSet() {
        return this.fieldTypeCase_ == 19;
    }

    @Override
    public EventMessage$StringSetWrapper getDeprecatedFieldStringSet() {
        if (this.fieldTypeCase_ == 19) {
            return (EventMessage$StringSetWrapper) this.fieldType_;
        }
        return EventMessage$StringSetWrapper.getDefaultInstance();
    }

    @Override
    public boolean hasDeprecatedFieldNumberSet() {
        return this.fieldTypeCase_ == 20;
    }

    @Override
    public EventMessage$NumberSetWrapper getDeprecatedFieldNumberSet() {
        if (this.fieldTypeCase_ == 20) {
            return (EventMessage$NumberSetWrapper) this.fieldType_;
        }
        return EventMessage$NumberSetWrapper.getDefaultInstance();
    }

    @Override
    public boolean hasFieldStringList() {
        return this.fieldTypeCase_ == 21;
    }

    @Override
    public EventMessage$StringListWrapper getFieldStringList() {
        if (this.fieldTypeCase_ == 21) {
            return (EventMessage$StringListWrapper) this.fieldType_;
        }
        return EventMessage$StringListWrapper.getDefaultInstance();
    }

    @Override
    public boolean hasFieldNumberList() {
        return this.fieldTypeCase_ == 22;
    }

    @Override
    public EventMessage$NumberListWrapper getFieldNumberList() {
        if (this.fieldTypeCase_ == 22) {
            return (EventMessage$NumberListWrapper) this.fieldType_;
        }
        return EventMessage$NumberListWrapper.getDefaultInstance();
    }

    @Override
    public boolean hasFieldUUID() {
        return this.fieldTypeCase_ == 23;
    }

    @Override
    public EventMessage$UUIDWrapper getFieldUUID() {
        if (this.fieldTypeCase_ == 23) {
            return (EventMessage$UUIDWrapper) this.fieldType_;
        }
        return EventMessage$UUIDWrapper.getDefaultInstance();
    }

    @Override
    public boolean hasFieldAttributeListWrapper() {
        return this.fieldTypeCase_ == 24;
    }

    @Override
    public EventMessage$AttributeListWrapper getFieldAttributeListWrapper() {
        if (this.fieldTypeCase_ == 24) {
            return (EventMessage$AttributeListWrapper) this.fieldType_;
        }
        return EventMessage$AttributeListWrapper.getDefaultInstance();
    }

    @Override
    public boolean hasFieldAttributeMapList() {
        return this.fieldTypeCase_ == 25;
    }

    @Override
    public EventMessage$AttributeMapListWrapper getFieldAttributeMapList() {
        if (this.fieldTypeCase_ == 25) {
            return (EventMessage$AttributeMapListWrapper) this.fieldType_;
        }
        return EventMessage$AttributeMapListWrapper.getDefaultInstance();
    }

    @Override
    public FieldTypeCase getFieldTypeCase() {
        switch (this.fieldTypeCase_) {
            case 0:
                return FieldTypeCase.FIELDTYPE_NOT_SET;
            case 10:
                return FieldTypeCase.FIELDSTRING;
            case 11:
                return FieldTypeCase.FIELDINTEGER;
            case 12:
                return FieldTypeCase.FIELDLONG;
            case 13:
                return FieldTypeCase.FIELDFLOAT;
            case 14:
                return FieldTypeCase.FIELDDOUBLE;
            case 15:
                return FieldTypeCase.FIELDBOOLEAN;
            case 16:
                return FieldTypeCase.FIELDDATETIME;
            case 17:
                return FieldTypeCase.DEPRECATEDFIELDBYTE;
            case 18:
                return FieldTypeCase.DEPRECATEDFIELDBINARY;
            case 19:
                return FieldTypeCase.DEPRECATEDFIELDSTRINGSET;
            case 20:
                return FieldTypeCase.DEPRECATEDFIELDNUMBERSET;
            case 21:
                return FieldTypeCase.FIELDSTRINGLIST;
            case 22:
                return FieldTypeCase.FIELDNUMBERLIST;
            case 23:
                return FieldTypeCase.FIELDUUID;
            case 24:
                return FieldTypeCase.FIELDATTRIBUTELISTWRAPPER;
            case 25:
                return FieldTypeCase.FIELDATTRIBUTEMAPLIST;
            case 26:
                return FieldTypeCase.FIELDTEXT;
            default:
                return null;
        }
    }

    public static EventMessage$ValueField parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventMessage$ValueField parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EventMessage$ValueField parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventMessage$ValueField parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EventMessage$ValueField parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EventMessage$ValueField parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EventMessage$ValueField parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EventMessage$ValueField parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EventMessage$ValueField parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static EventMessage$ValueField parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EventMessage$ValueField parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EventMessage$ValueField parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(EventMessage$ValueField prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EventMessage$ValueField();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0011\u0001\0\n\u001a\u0011\0\0\0\n\u023b\0\u000b7\0\f5\0\r4\0\u000e3\0\u000f:\0\u0010<\0\u0011=\0\u0012=\0\u0013<\0\u0014<\0\u0015<\0\u0016<\0\u0017<\0\u0018<\0\u0019<\0\u001a\u023b\0", new Object[]{"fieldType_", "fieldTypeCase_", Timestamp.class, EventMessage$StringSetWrapper.class, EventMessage$NumberSetWrapper.class, EventMessage$StringListWrapper.class, EventMessage$NumberListWrapper.class, EventMessage$UUIDWrapper.class, EventMessage$AttributeListWrapper.class, EventMessage$AttributeMapListWrapper.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<EventMessage$ValueField> parser = PARSER;
                if (parser == null) {
                    synchronized (EventMessage$ValueField.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            default:
                throw null;
        }
    }

    public static EventMessage$ValueField getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<EventMessage$ValueField> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}

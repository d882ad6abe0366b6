package com.vmware.roswell.framework.model;

import android.text.TextUtils;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

/**
 * A required field for a card request.
 *
 */
public class CardRequestField {

    //valid fieldType values
    public static final String FIELD_TYPE_REGEX = "regex";
    public static final String FIELD_TYPE_ENV = "env";

    //common fields and literals in the JSON message model
    @SerializedName(FIELD_TYPE_REGEX)
    private final String fieldType;
    private final String fieldValue;

    /**
     * Gson reads and writes this field under the JSON key "capture_group".
     */
    @SerializedName("capture_group")
    private final int captureGroup;

    //package-private ctor for all instances
    CardRequestField(String fieldType, String fieldValue, int captureGroup) {
        this.fieldType = fieldType;
        this.fieldValue = fieldValue;
        this.captureGroup = captureGroup;
    }

    /**
     * Ctor for fields without a capture group; the capture group defaults to 0.
     * @param fieldType A {@code String} representing the type of field.
     * @param fieldValue A {@code String} representing the field value.
     */
    CardRequestField(String fieldType, String fieldValue) {
        // Group 0 in a Java regular expression is the whole match, so a regex field built here
        // yields the entire matched text.
        this(fieldType, fieldValue, 0);
    }

    /**
     *
     * @return A {@code String} representation of the field type, such as
     *          {@link #FIELD_TYPE_REGEX} or {@link #FIELD_TYPE_ENV}.
     */
    public String getFieldType() {
        return fieldType;
    }

    /**
     *
     * @return A {@code String} representing a field value.
     */
    public String getFieldValue() {
        return fieldValue;
    }

    /**
     * If this field is of type {@link #FIELD_TYPE_REGEX}, the capture group
     * of the expression that holds the value.
     *
     * @return An {@code int} representing the capture group.
     */
    public int getCaptureGroup() {
        return captureGroup;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (this == obj) {
            result = true;
        } else if (obj instanceof CardRequestField) {
            CardRequestField other = (CardRequestField) obj;

            // TextUtils.equals treats two nulls as equal, so fields with a null type or value
            // still compare by content.
            result = TextUtils.equals(this.getFieldType(), other.getFieldType())
                    && TextUtils.equals(this.getFieldValue(), other.getFieldValue())
                    && this.getCaptureGroup() == other.getCaptureGroup();
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, so equal fields land in the same
        // HashMap bucket.
        return Objects.hashCode(fieldType, fieldValue, captureGroup);
    }
}

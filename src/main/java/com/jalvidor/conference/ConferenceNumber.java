package com.jalvidor.conference;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalvidor.common.utils.Objects;
import com.google.gson.annotations.Expose;

/**
 * A class to hold information identifying a conference dial in number
 */
public class ConferenceNumber
{
    @Expose
    @NonNull
    private String number;
    @Nullable
    private String accessCode;
    @Nullable
    private final String tag;

    /**
     * Constructor.
     *
     * @param number a conference telephone dial-in number
     * @param tag an optional label/tag string associated with the number
     */
    ConferenceNumber(@NonNull String number, @Nullable String tag)
    {
        this.number = number;
        // The tag is fixed at construction, but number and access code stay mutable through their
        // setters.
        this.tag = tag;
    }

    /**
     * Retrieve the conference dial-in number
     * @return a conference dial-in number
     */
    @NonNull
    public String getNumber()
    {
        return this.number;
    }

    /**
     * Set the dial-in number.
     *
     * @param number a normalized number.
     */
    public void setNumber(@NonNull String number) {
        this.number = number;
    }

    /**
     * Retrieve any label assigned to the conference dial-in number
     * @return a label/tag used to identify the number within the conference set
     */
    @Nullable
    public String getTag()
    {
        return tag;
    }

    /**
     * Retrieve the dial-in access code if any.
     * @return a string containing an access code to be used once a connection to {@link #getNumber} has been established
     */
    @Nullable
    public String getAccessCode()
    {
        return accessCode;
    }

    /**
     * Store the dial-in access code.
     * @param accessCode an access-code to be entered after the call has been established with the dial-in number
     */
    public void setAccessCode(@Nullable String accessCode) {
        this.accessCode = accessCode;
    }

    @Override
    public String toString() {
        return "ConferenceNumber: " + number + " accessCode: " + accessCode + " tag: " + tag;
    }
    /**
     * Equality covers number, tag and access code. TextUtils.equals counts two nulls as equal, so
     * a missing access code matches only another missing one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConferenceNumber)) {
            return false;
        }
        ConferenceNumber that = (ConferenceNumber) o;
        return  TextUtils.equals(number, that.getNumber()) &&
                TextUtils.equals(tag, that.getTag()) &&
                TextUtils.equals(accessCode, that.getAccessCode());

    }
    /**
     * Hashes the same three fields that equals compares, so change both together. Mutating number
     * or access code while the object sits in a hash-based collection leaves it under its old
     * hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(number, tag, accessCode);
    }
}

/*
 * Carries four boxed Boolean policy flags that Gson reads from the ALLOW_LOGGING, ALLOW_METRICS,
 * ALLOW_PRINT and ALLOW_ACTION_EVERNOTE keys. Each BoxerPolicy getter returns one of them, and the
 * package-private setters replace them. The copy constructor, equals, hashCode and toString each
 * cover all four.
 */
package com.jalvidor.model;

import android.support.annotation.NonNull;

import com.jalvidor.common.utils.Objects;
import com.jalvidor.model.api.BoxerPolicy;
import com.google.gson.annotations.SerializedName;

/**
 * An immutable instance of Boxer Policy.
 */
final class ImmutableBoxerPolicy implements BoxerPolicy {

    /**
     * Boxed, so an absent key leaves null rather than false. All four flags behave this way.
     */
    @SerializedName(value = "ALLOW_LOGGING")
    private Boolean allowLogging;

    @SerializedName(value = "ALLOW_METRICS")
    private Boolean allowMetrics;

    @SerializedName(value = "ALLOW_PRINT")
    private Boolean allowPrint;

    @SerializedName(value = "ALLOW_ACTION_EVERNOTE")
    private Boolean allowActionEvernote;

    /**
     * Gson creates instances through this constructor. The setters are package-private, so only
     * com.jalvidor.model can change values.
     */
    ImmutableBoxerPolicy() {
    }

    /**
     * Boxer Policy immutable copy constructor.
     * @param other the immutable container to copy values from.
     */
    ImmutableBoxerPolicy(@NonNull ImmutableBoxerPolicy other) {
        // Shares the Boolean references, which is enough because a Boolean value cannot change.
        allowLogging = other.allowLogging;
        allowMetrics = other.allowMetrics;
        allowPrint = other.allowPrint;
        allowActionEvernote = other.allowActionEvernote;
    }

    @Override
    public boolean equals(final Object other) {
        // Checks null, then identity, then exact class. The class is final, so this behaves like
        // an instanceof test.
        if (other == null) {
            return false;
        } else if (this == other) {
            return true;
        } else if (getClass().equals(other.getClass())) {
            final ImmutableBoxerPolicy that = (ImmutableBoxerPolicy) other;
            return Objects.equal(this.allowLogging, that.allowLogging) &&
                   Objects.equal(this.allowMetrics, that.allowMetrics) &&
                   Objects.equal(this.allowPrint, that.allowPrint) &&
                   Objects.equal(this.allowActionEvernote, that.allowActionEvernote);

        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the four flags that equals compares, so equal policies get equal hash codes.
        return Objects.hash(allowLogging, allowMetrics, allowPrint, allowActionEvernote);
    }

    /**
     * Returns ALLOW_LOGGING. A null result unboxed into a boolean throws NullPointerException.
     */
    @Override
    public Boolean isAttachmentsAllowed() {
        return allowLogging;
    }

    void setAllowLogging(Boolean allowLogging) {
        this.allowLogging = allowLogging;
    }

    /**
     * Returns ALLOW_METRICS, which may be null.
     */
    @Override
    public Boolean isForwardingAllowed() {
        return allowMetrics;
    }

    void setAllowMetrics(Boolean allowMetrics) {
        this.allowMetrics = allowMetrics;
    }

    /**
     * Returns ALLOW_PRINT, which may be null.
     */
    @Override
    public Boolean isCopyPasteAllowed() {
        return allowPrint;
    }

    void setAllowPrint(Boolean allowPrint) {
        this.allowPrint = allowPrint;
    }

    /**
     * Returns ALLOW_ACTION_EVERNOTE, which may be null.
     */
    @Override
    public Boolean isScreenshotAllowed() {
        return allowActionEvernote;
    }

    void setAllowActionEvernote(Boolean allowActionEvernote) {
        this.allowActionEvernote = allowActionEvernote;
    }


    @Override
    @NonNull
    public String toString() {
        // Null flags are written as the text null.
        return new StringBuilder("--------------------------------------------------------------\n")
                .append("\tBOXER POLICY\n")
                .append("--------------------------------------------------------------\n")
                .append("ALLOW_LOGGING = ").append(allowLogging)
                .append("\nALLOW_METRICS = ").append(allowMetrics)
                .append("\nALLOW_PRINT = ").append(allowPrint)
                .append("\nALLOW_ACTION_EVERNOTE = ").append(allowActionEvernote).
                        toString();
    }
}

/*
 * Holds the parameters for one SCEP certificate enrollment: server URL, challenge, subject names,
 * key usage flags, key size and key type. Instances come only from the nested Builder, because the
 * constructor is private. There are no setters, so values fixed at build() stay for the life of
 * the object. The native wrapper reads the getters to fill its enrollment request.
 */
package com.lanrilor.sdk.certificate.scep;

import v.n0_2;

public class SCEPEnrollmentDataModel {

    private String enrollmentUrl;
    private String challenge;
    private String subjectName;
    private String subjectAlternativeName;
    private int keyUsageFlags;
    private int keySize;
    private String keyType;

    /**
     * Private so that the Builder is the only way in; arguments are stored as given, with no
     * checks, so nulls reach the getters unchanged.
     */
    private SCEPEnrollmentDataModel(String enrollmentUrl, String challenge, String subjectName, String subjectAlternativeName,
                                    int keyUsageFlags, int keySize, String keyType) {
        this.enrollmentUrl = enrollmentUrl;
        this.challenge = challenge;
        this.subjectName = subjectName;
        this.subjectAlternativeName = subjectAlternativeName;
        this.keyUsageFlags = keyUsageFlags;
        this.keySize = keySize;
        this.keyType = keyType;
    }

    public @n0_2
    String getChallenge() {
        return challenge;
    }

    public @n0_2
    String getEnrollmentUrl() {
        return enrollmentUrl;
    }

    public int getKeySize() {
        return keySize;
    }

    public String getKeyType() {
        return keyType;
    }

    @n0_2
    public int getKeyUsageFlags() {
        return keyUsageFlags;
    }

    @n0_2
    public String getSubjectAlternativeName() {
        return subjectAlternativeName;
    }

    @n0_2
    public String getSubjectName() {
        return subjectName;
    }

    /**
     * Takes the three values that have no default in its constructor. A builder with no setter
     * calls yields an empty alternative name, flags 0, a 2048-bit key and "RSA".
     */
    public static class Builder {

        private String enrollmentUrl;
        private String challenge;
        private String subjectName;
        private String subjectAlternativeName = "";
        private int keyUsageFlags = 0;
        private int keySize = 2048;
        private String keyType = "RSA";

        public Builder(String enrollmentUrl, String challenge, String subjectName) {
            this.enrollmentUrl = enrollmentUrl;
            this.challenge = challenge;
            this.subjectName = subjectName;
        }

        /**
         * Safe to call more than once: each call copies the builder's current values into a new
         * model, so later setter calls leave models already built unchanged.
         */
        public SCEPEnrollmentDataModel build() {
            return new SCEPEnrollmentDataModel(enrollmentUrl, challenge, subjectName, subjectAlternativeName,
                    keyUsageFlags, keySize, keyType);
        }

        /**
         * Each setter returns this so calls can be chained before build(); no range or null check
         * is made.
         */
        public Builder setKeySize(int keySize) {
            this.keySize = keySize;
            return this;
        }

        public Builder setKeyType(String keyType) {
            this.keyType = keyType;
            return this;
        }

        public Builder setKeyUsageFlags(int keyUsageFlags) {
            this.keyUsageFlags = keyUsageFlags;
            return this;
        }

        public Builder setSubjectAlternativeName(String subjectAlternativeName) {
            this.subjectAlternativeName = subjectAlternativeName;
            return this;
        }
    }

}

/*
 * Holds three certificate rotation settings that are set once through the nested builder. The
 * builder's fields start at the DEFAULT_ values, so any setter that is not called keeps its
 * default. The class has no setters, so a built policy does not change. equals and hashCode
 * compare only two of the three fields.
 */
package app.tls;

public class CertificateRenewalPolicy {
    /**
     * 15552000000 ms / 86400000 ms per day = 180 days.
     */
    public static final long DEFAULT_MIN_CERT_VALIDITY_PERIOD_MILLIS = 15552000000L;
    /**
     * 7776000000 ms / 86400000 ms per day = 90 days.
     */
    public static final long DEFAULT_ROTATE_CERT_BEFORE_EXP_MILLIS = 7776000000L;
    public static final int DEFAULT_ROTATE_PERCENTAGE = 67;
    private long minCertValidityPeriodMillis;
    private long rotateCertBeforeExpMillis;
    private int rotatePercentage;
    public static class CertificateRenewalPolicyBuilder {
        /**
         * These defaults repeat the literals rather than referring to the DEFAULT_ constants, so
         * changing a constant does not change the builder's defaults.
         */
        private long rotateCertBeforeExpMillis = 7776000000L;
        private int rotatePercentage = 67;
        private long minCertValidityPeriodMillis = 15552000000L;
        public CertificateRenewalPolicy build() {
            return new CertificateRenewalPolicy(this);
        }
        public CertificateRenewalPolicyBuilder minCertValidityPeriodMillis(long minimumCertValidityPeriodMillis) {
            this.minCertValidityPeriodMillis = minimumCertValidityPeriodMillis;
            return this;
        }
        public CertificateRenewalPolicyBuilder rotateCertBeforeExpMillis(long rotateCertBeforeExpMillis) {
            this.rotateCertBeforeExpMillis = rotateCertBeforeExpMillis;
            return this;
        }
        public CertificateRenewalPolicyBuilder rotatePercentage(int rotatePercentage) {
            this.rotatePercentage = rotatePercentage;
            return this;
        }
    }
    private CertificateRenewalPolicy(CertificateRenewalPolicyBuilder builder) {
        this.rotateCertBeforeExpMillis = builder.rotateCertBeforeExpMillis;
        this.rotatePercentage = builder.rotatePercentage;
        this.minCertValidityPeriodMillis = builder.minCertValidityPeriodMillis;
    }
    public long getMinCertValidityPeriodMillis() {
        return this.minCertValidityPeriodMillis;
    }
    public long getRotateCertBeforeExpMillis() {
        return this.rotateCertBeforeExpMillis;
    }
    /**
     * The stored int is widened to float, so the default 67 is returned as 67.0f.
     */
    public float getRotatePercentage() {
        return this.rotatePercentage;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CertificateRenewalPolicy renewalPolicy = (CertificateRenewalPolicy)o;
        // minCertValidityPeriodMillis is not compared, so two policies that differ only in that
        // field are equal.
        return this.rotateCertBeforeExpMillis == renewalPolicy.rotateCertBeforeExpMillis && this.rotatePercentage == renewalPolicy.rotatePercentage;
    }
    @Override
    public int hashCode() {
        // XOR folds the long's high 32 bits into its low 32 bits; the result is then multiplied by
        // 31 and the percentage is added. It uses the same two fields as equals, which keeps the
        // two methods consistent.
        return (int)(this.rotateCertBeforeExpMillis ^ this.rotateCertBeforeExpMillis >>> 32) * 31 + this.rotatePercentage;
    }
    @Override
    public String toString() {
        return "CertificateRenewalPolicy{rotateCertBeforeExpMillis=" + this.rotateCertBeforeExpMillis + ", minCertValidityPeriodMillis=" + this.minCertValidityPeriodMillis + ", rotatePercentage=" + this.rotatePercentage + '}';
    }
}
